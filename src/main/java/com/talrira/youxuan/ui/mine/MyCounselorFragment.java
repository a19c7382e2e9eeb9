/*
 * Shows the member's consultant: avatar, nickname and mobile number, plus a button that copies the
 * number. Views are looked up while the view is being inflated. onViewCreated then creates the
 * presenter, wires listeners and requests the consultant. A mask controller over the content
 * switches between loading, blank, retry and hidden states according to the outcome, and its retry
 * button repeats the request.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.util.clipboard.ClipboardHelper;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.CustomErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.CircleImageView;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

/**
 * 我的优选顾问页面入口
 */

public class MyCounselorFragment extends BaseFragment implements MineProfileView.ConsultantCallback {
    private TitleBar vwTitlebar;
    private RelativeLayout rlContent;
    private CircleImageView vwAvatarAvatar;
    private TextView tvNickName;
    private TextView tvPhoneNumber;
    private TextView tvCopyClip;

    /** 业务逻辑P层 */
    private MinePresenter mMineProfileInfoPresenter;
    private CustomErrorMaskViewController mViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_you_xuan_consultant, container, false);
        // initView runs here, before onViewCreated, because initListener and startRequest there
        // use the views and the mask controller it creates.
        initView(view);
        return attachToSwipeBack(view);
    }

    public static MyCounselorFragment newInstance() {
        Bundle args = new Bundle();
        MyCounselorFragment fragment = new MyCounselorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParam();
        initListener();
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setConsultantView(this);
    }

    @Override
    public void initView(View view) {
        vwTitlebar = view.findViewById(R.id.vw_titlebar);
        rlContent = view.findViewById(R.id.rl_content);
        CustomErrorMaskView maskView = view.findViewById(R.id.vw_maskView);
        // The controller toggles between rlContent and the mask view; it must exist before
        // initListener sets its retry listener.
        mViewController = new CustomErrorMaskViewController(rlContent, maskView);
        vwAvatarAvatar = (CircleImageView) view.findViewById(R.id.vw_avatar_avatar);
        tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
        tvCopyClip = (TextView) view.findViewById(R.id.tv_copy_clip);
    }

    @Override
    public void initListener() {
        tvCopyClip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the shown number, but not the "none phone" placeholder text shown when the
                // mobile number is empty.
                String phone = tvPhoneNumber.getText().toString();
                if (!phone.equals(getString(R.string.label_none_phone))) {
                    ClipboardHelper.copyToClipboard(getContext(), phone);
                }
            }
        });

        mViewController.setOnRetryClickListener(new PullRefreshRetryClickListener() {
            @Override
            public void onRetryClick() {
                startRequest(HTTP_REQUEST_OPTION.DEFAULT);
            }
        });

    }

    /**
     * Only DEFAULT requests cover the content with the loading mask; any other option leaves the
     * screen as it is while the presenter fetches.
     */
    private void startRequest(HTTP_REQUEST_OPTION request_option) {
        if (request_option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }
        mMineProfileInfoPresenter.fetchConsultant(request_option);
    }

    @Override
    public void fetchYouXuanConsultantResult(HTTP_REQUEST_OPTION request_option, boolean isSucc, UserInfoModel data, StatusError error) {
        if (isSucc) {
            if (data != null) {
                assembleData(data);
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            } else {
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
            }
        } else {
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
        }
    }

    /**
     * An empty nickname or mobile falls back to placeholder strings, and the copy button compares
     * against the mobile placeholder so the placeholder is never copied.
     */
    private void assembleData(UserInfoModel data) {
        MxImageUtils.loadImage(vwAvatarAvatar, data.getAvatar());
        tvNickName.setText(StringUtils.isNotEmpty(data.getNick_name()) ? data.getNick_name() : getString(R.string.label_none_data));
        tvPhoneNumber.setText(StringUtils.isNotEmpty(data.getMobile()) ? data.getMobile() : getString(R.string.label_none_phone));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the presenter created in initParam.
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}
