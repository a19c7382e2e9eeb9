/*
 * Shows one consultant's avatar, nickname and phone number, fetched through MinePresenter, and
 * lets the user copy the phone number. A CustomErrorMaskViewController wraps the content layout.
 * Each default request shows the loading mask. fetchYouXuanConsultantResult then hides the mask
 * after filling the views, shows blank for a null result, or shows retry on failure. Retry re-runs
 * the default request. onCreate must build the presenter and the views before startRequest, which
 * uses both.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.util.clipboard.ClipboardHelper;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.CustomErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.CircleImageView;
import com.net.daylily.http.error.StatusError;

public class MyYouXuanConsultantActivity extends BaseActivity implements MineProfileView.ConsultantCallback {

    private RelativeLayout rlContent;

    /**
     * 头像
     */
    private CircleImageView vwAvatarAvatar;
    /**
     * 昵称
     */
    private TextView tvNickName;
    /**
     * 电话号码
     */
    private TextView tvPhoneNumber;
    /**
     * 复制电话号码
     */
    private TextView tvCopyClip;


    private CustomErrorMaskViewController mViewController;

    private MinePresenter mMineProfileInfoPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_you_xuan_consultant);

        initWindowBackground();
        initParam();
        initView();
        initListener();
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);

    }


    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        // Routes consultant results back to fetchYouXuanConsultantResult.
        mMineProfileInfoPresenter.setConsultantView(this);
    }

    @Override
    protected void initView() {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        CustomErrorMaskView customErrorMaskView = (CustomErrorMaskView) findViewById(R.id.vw_maskView);
        // The controller switches between rl_content and the mask view according to the state set
        // below.
        mViewController = new CustomErrorMaskViewController(rlContent, customErrorMaskView);

        vwAvatarAvatar = (CircleImageView) findViewById(R.id.vw_avatar_avatar);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvCopyClip = (TextView) findViewById(R.id.tv_copy_clip);

    }

    @Override
    protected void initListener() {
        tvCopyClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently displayed, so when no mobile number came back the
                // placeholder string is what gets copied.
                ClipboardHelper.copyToClipboard(MyYouXuanConsultantActivity.this, tvPhoneNumber.getText().toString());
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
     * Only DEFAULT shows the loading mask; every option is forwarded unchanged to the presenter.
     */
    private void startRequest(HTTP_REQUEST_OPTION option) {
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }
        mMineProfileInfoPresenter.fetchConsultant(option);
    }

    /**
     * Empty nickname or mobile values are replaced by placeholder strings; the avatar value is
     * passed through as given.
     */
    private void assembleData(UserInfoModel model) {
        MxImageUtils.displayAvatar(vwAvatarAvatar, model.getAvatar());
        tvNickName.setText(StringUtils.isNotEmpty(model.getNick_name()) ? model.getNick_name() : getString(R.string.label_none_data));
        tvPhoneNumber.setText(StringUtils.isNotEmpty(model.getMobile()) ? model.getMobile() : getString(R.string.label_none_phone));

    }


    @Override
    public void fetchYouXuanConsultantResult(HTTP_REQUEST_OPTION option, boolean isSucc, final UserInfoModel result, StatusError e) {
        if (isSucc) {
            if (result != null) {
                // Views are filled before the mask is hidden, so the content never shows stale
                // text.
                assembleData(result);
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            } else {
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
            }
        } else {
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter together with the activity.
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}
