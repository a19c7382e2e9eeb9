/*
 * Shows the signed-in user's avatar, nickname, mobile number and WeChat value, and keeps the
 * avatar and nickname current. initView fills every field once from AccountManager2. Later changes
 * arrive through the AccountManager listener, which is registered in initListener and removed in
 * onDestroy. Row clicks open the nickname or avatar editor, and the exit row asks for confirmation
 * before logging out.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.dialog.ConfirmDialogListener;
import com.talrira.youxuan.widget.dialog.V2AlertDialogFragment;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.CircleImageView;

public class SettingActivity extends BaseActivity implements AccountManager.UserUpdateListener {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_we_chat)
    TextView tvWeChat;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to come before initView, which writes to the annotated view fields.
        ButterKnife.bind(this);
        initWindowBackground();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        AccountManager2 accountManager2 = AccountManager2.getInstance();
        MxImageUtils.display(civAvatar,accountManager2.getAvatar());
        tvMobile.setText(accountManager2.getMobile());
        tvNickName.setText(accountManager2.getNickName());
        tvWeChat.setText(accountManager2.getWeChat());
    }

    @Override
    protected void initListener() {
        AccountManager.getInstance().addUserUpdateListener(this);
    }

    @OnClick({R.id.cl_nick_name, R.id.cl_avatar, R.id.cl_we_chat,R.id.cl_mobile,R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_nick_name:
                // Passes the current nickname so the editor opens with it.
                startActivity(IntentFactory.editIntent(this, 0, AccountManager2.getInstance().getNickName()));
                break;
            case R.id.cl_avatar:
                startActivity(IntentFactory.editAvatarIntent(this));
                break;
            case R.id.tv_exit:
                logOut();
                break;
        }
    }

    /**
     * Logout runs only from the dialog's confirm callback. Cancel just closes the dialog.
     */
    private void logOut() {
        new V2AlertDialogFragment.AlertDialogBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setMessage(R.string.account_logout_tip)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.confirm)
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        AccountManager.getInstance().logout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build().display();
    }

    @Override
    public void onUpdateUser(MxYouXuanUser user, UserUpdateType updateType) {
        // Only full user updates repaint the screen. Other update types are ignored, and a user
        // without user info leaves the screen unchanged.
        if (updateType != UserUpdateType.USER_UPDATE_TYPE) {
            return ;
        }
        if (null == user.getUser_info()) {
            return ;
        }
        // Only the avatar and nickname are refreshed here. Mobile and WeChat keep the values that
        // initView read.
        MxImageUtils.display(civAvatar,user.getUser_info().getAvatar());
        tvNickName.setText(user.getUser_info().getNick_name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener, so updates stop reaching this activity once
        // it is destroyed.
        AccountManager.getInstance().removeUserUpdateListener(this);
    }
}
