/*
 * Activity that plays one video described by a WrapperMediaModel read from its launching intent.
 * onCreate validates the intent first, then finds the player, loads its cover image, creates the
 * orientation helper, attaches the fullscreen and back button handlers, and starts playback.
 * Pause, resume and destroy are forwarded to the player, VideoManager and the orientation helper,
 * and while the helper reports screen type 0 the back key becomes a fullscreen-button click. The
 * shared-element transition name is held in a static field that callers set through the static
 * setter.
 */
package com.talrira.youxuan.widget.video;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.blankj.utilcode.util.ScreenUtils;
import com.talrira.videoplayer.VideoManager;
import com.talrira.videoplayer.utils.OrientationUtils;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.image.MxImageUtils;

public class MxPlayerActivity extends BaseActivity {

	private static final String TAG = "MxPlayerActivity";

	public static final String VIDEO_INFO = "video_info";

	public static final String TRANSITION = "TRANSITION";
	public static final String IMG_TRANSITION = "IMG_TRANSITION";

	private SampleCoverVideo videoPlayer;
	private OrientationUtils orientationUtils;

	private WrapperMediaModel mVideoInfo;
	private boolean isTransition;

	/**
	 * Static, so one value is shared by every instance and can be set before the activity is
	 * started.
	 */
	private static String mTransitionName;
	private Transition transition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_play);

		parseIntent();
		// invalid intent: the activity is already finishing
		if (isFinishing()) {
			return;
		}

		initView();

		initListener();

		// Reached only when parseIntent accepted the intent, and only after both click listeners
		// are attached.
		videoPlayer.startPlayLogic();
	}

	/**
	 * Accepts the intent only when it carries a WrapperMediaModel under VIDEO_INFO whose video URL
	 * is non-empty; a missing intent, a missing model or an empty URL all fall through to the
	 * toast and finish(). TRANSITION defaults to false when absent.
	 */
	protected void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			this.mVideoInfo = intent.getParcelableExtra(VIDEO_INFO);
			this.isTransition = intent.getBooleanExtra(TRANSITION, false);
			if (this.mVideoInfo != null && StringUtils.isNotEmpty(this.mVideoInfo.getVideo_url())) {
				return;
			}
			// 处理播放条目为空
		}
		ToastUtils2.showToast(this, R.string.param_exception);
		finish();
	}

	public static String getmTransitionName() {
		return mTransitionName;
	}

	public static void setmTransitionName(String mTransitionName) {
		MxPlayerActivity.mTransitionName = mTransitionName;
	}

	@Override
	protected void initView() {
		videoPlayer = (SampleCoverVideo) findViewById(R.id.video_player);
		// The cover URL is resized to the screen's width and height, and bg_default_thumb is
		// passed as the default drawable.
		String coverUrl = MxImageUtils.getResizedUrl(mVideoInfo.getUrl(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		videoPlayer.loadCoverImage(coverUrl, R.drawable.bg_default_thumb);
		videoPlayer.setUp(mVideoInfo.getVideo_url(), false, " ");
		videoPlayer.setUp(mVideoInfo.getVideo_url(), false, " ");

		videoPlayer.getBackButton().setVisibility(View.VISIBLE);
		// Created after the player is found because it takes the player view; the fullscreen
		// listener and onBackPressedSupport both read it.
		orientationUtils = new OrientationUtils(this, videoPlayer);

		videoPlayer.setIsTouchWiget(true);

		setSwipeBackEnable(false);
	}

	@Override
	protected void initListener() {
		videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientationUtils.toggleOrientation();
			}
		});

		videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressedSupport();
			}
		});
	}

	@Override
	public void onBackPressedSupport() {
		// While getScreenType() returns 0, back is turned into a fullscreen-button click, which
		// runs toggleOrientation through the listener from initListener, and the activity stays
		// open; any other value clears the player callback and leaves normally.
		if (orientationUtils.getScreenType() == 0) {
			videoPlayer.getFullscreenButton().performClick();
		} else {
			videoPlayer.setVideoAllCallBack(null);
			super.onBackPressedSupport();
		}
	}

	/**
	 * Only on Lollipop or later with isTransition set: postpones the enter transition, tags the
	 * player view with the static mTransitionName, then lets the transition continue.
	 */
	private void initTransition() {
		if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			postponeEnterTransition();
			ViewCompat.setTransitionName(videoPlayer, mTransitionName);
			startPostponedEnterTransition();
		}
	}

	/**
	 * Logs each phase of the window's shared-element enter transition and removes the listener at
	 * its end; returns false and adds nothing when the window has no such transition.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean addTransitionListener() {
		transition = getWindow().getSharedElementEnterTransition();
		if (transition != null) {
			transition.addListener(new Transition.TransitionListener() {
				@Override
				public void onTransitionStart(Transition transition) {
					LogUtils.d(TAG, "onTransitionStart");
				}

				@Override
				public void onTransitionEnd(Transition transition) {
					LogUtils.d(TAG, "onTransitionEnd");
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
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoPlayer.onVideoPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoPlayer.onVideoResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A static call not tied to this activity's player instance.
		VideoManager.releaseAllVideos();
		// orientationUtils stays null when parseIntent finished the activity before initView ran,
		// so the check lets onDestroy complete in that case.
		if (orientationUtils != null)
			orientationUtils.releaseListener();
	}
}
