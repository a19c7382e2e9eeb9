/*
 * Shows the settings page as a fragment, inflating the same activity_setting layout. Once the view
 * exists it fills the avatar, mobile and nickname from AccountManager2. It repaints the avatar and
 * nickname when AccountManager reports a user update. The update listener is added in onCreate and
 * removed in onDestroyView, where the ButterKnife unbinder saved in onCreateView is also released.
 * Clicks open the nickname or avatar editor through the host activity, and the exit row confirms
 * before logging out.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.dialog.ConfirmDialogListener;
import com.talrira.youxuan.widget.dialog.V2AlertDialogFragment;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.CircleImageView;

public class SettingFragment extends BaseFragment implements AccountManager.UserUpdateListener{
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    Unbinder unbinder;

    /**
     * Sets an empty Bundle as arguments. No code here reads anything from it.
     */
    public static SettingFragment newInstance() {
        
        Bundle args = new Bundle();
        
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting, container, false);
        // The returned Unbinder is kept so that onDestroyView can clear the bindings for this
        // particular view.
        unbinder = ButterKnife.bind(this, view);
        // BaseFragment's attachToSwipeBack wraps the inflated layout, and its result becomes the
        // fragment's root view.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views exist when initView writes to them.
        initView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Override
    public void initParam() {
        AccountManager.getInstance().addUserUpdateListener(this);
    }

    @Override
    public void initView(View view) {
        AccountManager2 accountManager2 = AccountManager2.getInstance();
        MxImageUtils.display(civAvatar,accountManager2.getAvatar());
        tvMobile.setText(accountManager2.getMobile());
        tvNickName.setText(accountManager2.getNickName());

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onUpdateUser(MxYouXuanUser user, UserUpdateType updateType) {
        // Uses the same filter as the activity: only full user updates with non-null user info
        // repaint, and only the avatar and nickname change.
        if (updateType != UserUpdateType.USER_UPDATE_TYPE) {
            return ;
        }
        if (null == user.getUser_info()) {
            return ;
        }
        MxImageUtils.display(civAvatar,user.getUser_info().getAvatar());
        tvNickName.setText(user.getUser_info().getNick_name());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so any code that touches them after this point gets
        // null views.
        unbinder.unbind();
        AccountManager.getInstance().removeUserUpdateListener(this);
    }

    @OnClick({R.id.cl_nick_name, R.id.cl_avatar, R.id.cl_mobile,R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_nick_name:
                startActivity(IntentFactory.editIntent(_mActivity, 0, AccountManager2.getInstance().getNickName()));
                break;
            case R.id.cl_avatar:
                startActivity(IntentFactory.editAvatarIntent(_mActivity));
                break;
            case R.id.tv_exit:
                // Uses getFragmentManager, the manager this fragment is attached to, to host the
                // confirmation dialog. Logout runs only on confirm.
                new V2AlertDialogFragment.AlertDialogBuilder()
                        .setFragmentManager(getFragmentManager())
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
                break;
        }
    }
}
