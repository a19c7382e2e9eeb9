/*
 * Fragment form of the single-video player: arguments from newInstance are parsed in onCreate, the
 * view is inflated and the player found in onCreateView, and setup, listeners and the playback
 * start follow in onViewCreated. Rejected arguments show a toast and pop the fragment, and
 * onViewCreated skips setup when no model was read. With the transition flag on Lollipop or later,
 * playback waits for the host window's shared-element enter transition to end; otherwise it starts
 * at once. Pause, resume and view destruction are forwarded to the player, VideoManager and the
 * orientation helper.
 */
package com.talrira.youxuan.widget.video;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrira.videoplayer.VideoManager;
import com.talrira.videoplayer.utils.OrientationUtils;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.image.MxImageUtils;

public class MxPlayerFragment extends BaseFragment {

	private static final String TAG = "MxPlayerActivity";

	public static final String VIDEO_INFO = "video_info";

	public static final String TRANSITION = "TRANSITION";
	public static final String IMG_TRANSITION = "IMG_TRANSITION";

	private SampleCoverVideo videoPlayer;
	private OrientationUtils orientationUtils;

	private WrapperMediaModel mVideoInfo;
	private boolean isTransition;

	private static String mTransitionName;
	private Transition transition;

	/**
	 * The Bundle is expected to hold a WrapperMediaModel under VIDEO_INFO and may hold the
	 * TRANSITION flag; parseArgs rejects it otherwise.
	 */
	public static MxPlayerFragment newInstance(Bundle args) {
		MxPlayerFragment fragment = new MxPlayerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parsing runs before any view exists, so a rejected Bundle calls pop() before
		// onCreateView; when the VIDEO_INFO key is missing, mVideoInfo stays null.
		parseArgs();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_simple_play, container, false);
		// Only finds the player here; everything that reads mVideoInfo waits for onViewCreated and
		// its null check.
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// invalid arguments: the fragment is already being popped
		if (mVideoInfo == null) {
			return;
		}
		initParam();
		initListener();
		initTransition();
	}

	private void parseArgs() {
		Bundle args = getArguments();
		// Without the VIDEO_INFO key, TRANSITION is never read; getBoolean returns false when
		// TRANSITION is absent.
		if (args != null && args.containsKey(VIDEO_INFO)) {
			mVideoInfo = args.getParcelable(VIDEO_INFO);
			isTransition = args.getBoolean(TRANSITION);
			if (mVideoInfo != null && StringUtils.isNotEmpty(mVideoInfo.getVideo_url())) {
				return;
			}
			// 处理播放条目为空
		}
		ToastUtils.showShort(R.string.param_exception);
		pop();
	}

	@Override
	public void initParam() {
		String coverUrl = MxImageUtils.getResizedUrl(mVideoInfo.getUrl(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		videoPlayer.loadCoverImage(coverUrl, R.drawable.bg_default_thumb);
		videoPlayer.setUp(mVideoInfo.getVideo_url(), false, " ");
		videoPlayer.setUp(mVideoInfo.getVideo_url(), false, " ");

		videoPlayer.getBackButton().setVisibility(View.VISIBLE);
		// Built after the player is set up; the fullscreen click handler and onDestroyView use it.
		orientationUtils = new OrientationUtils(_mActivity, videoPlayer);

		videoPlayer.setIsTouchWiget(true);
	}

	@Override
	public void initView(View view) {
		videoPlayer = (SampleCoverVideo) view.findViewById(R.id.video_player);
	}

	@Override
	public void initListener() {
		videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressedSupport();
			}
		});
		videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientationUtils.toggleOrientation();
			}
		});
	}

	public static String getmTransitionName() {
		return mTransitionName;
	}

	public static void setmTransitionName(String mTransitionName) {
		MxPlayerFragment.mTransitionName = mTransitionName;
	}

	private void initTransition() {
		// Two start paths: with the flag on Lollipop or later, the start is deferred to
		// onTransitionEnd, and the listener is added before startPostponedEnterTransition so the
		// end event is not missed; with isTransition false, or on an older API, startPlayLogic
		// runs immediately.
		if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			postponeEnterTransition();
			ViewCompat.setTransitionName(videoPlayer, mTransitionName);
			addTransitionListener();
			startPostponedEnterTransition();
		} else {
			videoPlayer.startPlayLogic();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addTransitionListener() {
		// Reads the host activity window's shared-element enter transition, not one owned by the
		// fragment; when it is null, no listener is added.
		transition = _mActivity.getWindow().getSharedElementEnterTransition();
		if (transition != null) {
			transition.addListener(new Transition.TransitionListener() {
				@Override
				public void onTransitionStart(Transition transition) {
					LogUtils.d(TAG, "onTransitionStart");
				}

				@Override
				public void onTransitionEnd(Transition transition) {
					LogUtils.d(TAG, "onTransitionEnd");
					// Playback starts here, and the listener then removes itself so a later run of
					// the same transition does not start playback again.
					videoPlayer.startPlayLogic();
					transition.removeListener(this);
				}

				@Override
				public void onTransitionCancel(Transition transition) {
					LogUtils.d(TAG, "onTransitionCancel");
				}

				@Override
				public void onTransitionPause(Transition transition) {
					LogUtils.d(TAG, "onTransitionPause");
				}

				@Override
				public void onTransitionResume(Transition transition) {
					LogUtils.d(TAG, "onTransitionResume");
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		videoPlayer.onVideoPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		videoPlayer.onVideoResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Released when the view is destroyed rather than the fragment, so a fragment kept on the
		// back stack releases its player with its view; orientationUtils is null when
		// onViewCreated returned early.
		VideoManager.releaseAllVideos();
		if (orientationUtils != null)
			orientationUtils.releaseListener();
	}
}
