/*
 * Lets the user pick a new avatar from the album or the camera, preview it, and save it as their
 * profile picture. Camera shots are written to a file made by createCoverUri and then sent to a
 * square cropper. Album picks come back from the image selector at a 1:1 ratio and skip that crop.
 * Either way the chosen image ends up in iconCrop. The right title button uploads iconCrop through
 * UploadImagesPresenter, whose success callback sends a profile update to AccountManager2, and
 * onProfileUpdateSucc deletes the local files and closes the screen.
 */
package com.talrira.youxuan.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.DeviceUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.video.sdk.utils.FileOperateUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.permission.PermissionsChecker;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.mine.view.UploadImagesCallback;
import com.talrira.youxuan.ui.mine.presenter.AvatarPresenter;
import com.talrira.youxuan.ui.mine.presenter.UploadImagesPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.hud.MxProgressHUD;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditAvatarActivity extends BaseActivity implements AccountManager2.ProfileUpdateListener, UploadImagesCallback {
    private static final String TAG = "EditAvatarActivity";
    /**
     * Size limit in bytes: 10 * 1024 * 1024 = 10,485,760.
     */
    public final static int MAX_IMAGE_SIZE = 10 * 1024 * 1024;//10M
    /**
     * 拍照返回
     **/
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    /**
     * 剪切返回
     **/
    private static final int CROP_CHOOSE = 10;
    /**
     * 相册选择
     **/
    private static final int IMAGE_STORE = 200;
    /**
     * 权限申请
     **/
    private static final int PERMISSION_CHECK = 400;

    /**
     * Name inputs for the upload, holding only the current user id, read once in initParam.
     */
    private String[] mNameFactors;

    private UploadImagesPresenter mUploadHelper;

    private PermissionsChecker mPermissionsChecker;

    /**
     * Permissions checked with lacksPermissions each time the album or the camera is about to
     * open.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Last file name built by createCoverUri.
     */
    private String filename;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * Screen width in pixels, used as both width and height so every preview loads as a square.
     */
    private int mImageWidth;
    /**
     * iconUrl is the file the camera writes into; iconCrop is the image that will be uploaded, set
     * from the album path or from the crop output. Until one of those succeeds, iconCrop is null
     * and the save button just closes the screen.
     */
    private Uri iconUrl, iconCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        setContentView(R.layout.activity_edit_avatar);
        ButterKnife.bind(this);

        initWindowBackground();
        // initParam must run before initView, because the avatar preview loaded in initView uses
        // mImageWidth.
        initParam();
        initView();
        initListener();
    }

    @Override
    protected void initParam() {
        mImageWidth = DeviceUtils.getScreenWidth(this);
        mUploadHelper = new UploadImagesPresenter(this);
        mPermissionsChecker = new PermissionsChecker(this);
        mNameFactors = new String[]{AccountManager2.getInstance().getUserId()};
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                LogUtils.d(TAG, "onRightButtonClick!");
                // Nothing new was chosen, so save closes the screen without uploading or setting a
                // result.
                if (iconCrop == null) {
                    LogUtils.d(TAG, "onRightButtonClick iconCrop is null!");
                    finish();
                    return;
                }
                if (null != mUploadHelper) {
                    // This loading view stays up until an upload failure, an upload cancel or a
                    // profile callback dismisses it.
                    showLoadingView(R.string.edit_avatar_saving);
                    // Uploads the local path of iconCrop: the crop output for camera shots, the
                    // selector's file for album picks.
                    mUploadHelper.uploadImages(mNameFactors, iconCrop.getPath());
                }
            }
        });
        mLoadingView.setStyle(MxProgressHUD.Style.SPIN_GRAY_INDETERMINATE);
        // Shows the current avatar until a new image is chosen.
        MxImageUtils.loadUrl(ivAvatar, AccountManager2.getInstance().getAvatarUrl(), mImageWidth, mImageWidth, MxImageUtils.IMAGE_TYPE.BANNER);
    }

    private void cancelLogic() {
        // Reports cancellation to the caller; the title bar's back button finishes without setting
        // any result.
        setResult(Activity.RESULT_CANCELED);
        EditAvatarActivity.this.finish();
    }

    @OnClick({R.id.rl_open_album, R.id.rl_open_camera, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the avatar itself does nothing.
            case R.id.iv_avatar:
                break;
            case R.id.rl_open_album:
                getPicFrom(Type.ALBUM);
                break;
            case R.id.rl_open_camera:
                getPicFrom(Type.CAMERA);
            default:
                break;
        }

    }

    @Override
    public void onBackPressedSupport() {
        cancelLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getPicFrom(Type type) {
        // With permissions missing nothing opens; getPicFrom is not called again when the checker
        // answers, so the user has to tap the row a second time.
        if ((mPermissionsChecker != null  && mPermissionsChecker.lacksPermissions(this, PERMISSION_CHECK, PERMISSIONS))) {
            LogUtils.d(TAG, "getPicFrom" + getString(R.string.tip_no_permission));
            return;
        }
        switch (type) {
            case ALBUM:
                // Asks the selector for one image at a 1:1 aspect ratio, answered under
                // IMAGE_STORE.
                IntentFactory.startImageSelector(EditAvatarActivity.this, 1, 1f, 1f, IMAGE_STORE);
                break;
            case CAMERA:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // createCoverUri returns null when write permission is missing; the capture result
                // is then not cropped because iconUrl is null.
                iconUrl = createCoverUri("_icon");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUrl);
                startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_CHECK:
                if (mPermissionsChecker != null) {
                    mPermissionsChecker.onPermissionResult(resultCode);
                }
                break;
            case CAPTURE_IMAGE_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (null != iconUrl) {
                        // Sends the captured file to the square cropper; its result arrives under
                        // request code 69.
                        IntentFactory.startCropImage(EditAvatarActivity.this, R.string.edit_setting_avatar, iconUrl, 1f, 1f);
                    }
                }
                break;
            case IMAGE_STORE:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("outputList")) {
                        // The selector returns its picks as a serialized list of file paths; only
                        // the first one is used, and a blank path is ignored.
                        List<String> pathList = (ArrayList) data.getSerializableExtra("outputList");
                        if (CollectionUtils.isNotEmpty(pathList) && StringUtils.isNotBlank(pathList.get(0))) {
                            LogUtils.d(TAG, "onActivityResult IMAGE_STORE pathList IS : ==== " + pathList.get(0));
                            iconCrop = Uri.fromFile(new File(pathList.get(0)));
                            // Clears the old avatar before the newly chosen file loads into the
                            // same view.
                            ivAvatar.setImageBitmap(null);
                            MxImageUtils.loadUri(ivAvatar, iconCrop, mImageWidth, mImageWidth, MxImageUtils.IMAGE_TYPE.BANNER);
                        }
                    }

                }
                break;
            // crop result
            case 69:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey("com.yalantis.ucrop.OutputUri")) {
                            Uri outputUri = data.getExtras().getParcelable("com.yalantis.ucrop.OutputUri");
                            if (null != outputUri) {
                                // The cropped image replaces any earlier album pick as the one to
                                // upload.
                                iconCrop = outputUri;
                                ivAvatar.setImageBitmap(null);
                                MxImageUtils.loadUri(ivAvatar, iconCrop, mImageWidth, mImageWidth, MxImageUtils.IMAGE_TYPE.BANNER);
                            }
                        }
                    }
                } else if (resultCode == 96) {
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey("com.yalantis.ucrop.Error")) {
                            Throwable error = (Throwable) data.getExtras().getSerializable("com.yalantis.ucrop.Error");
                            if (error != null) {
                                ToastUtils2.showText(MxYouXuanApplication.getInstance(), error.getMessage());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private Uri createCoverUri(String type) {
        // Camera shots pass "_icon" here; the resulting name is placed under SD_CARD_DIRECTORY.
        filename = AvatarPresenter.getAvatarPath(type);
        File outputImage = new File(BaseAppConstants.SD_CARD_DIRECTORY, filename);
        final int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We do not have this permission. Let's ask the user
            ActivityCompat.requestPermissions(EditAvatarActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            // Returns null after asking for the permission, so this capture gets no output file.
            return null;
        }
        try {
            // An existing file of the same name is replaced by an empty one for the camera to
            // fill; an IOException is only printed and the URI is still returned.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(outputImage);
    }

    @Override
    public void onImagesUploadSuccess(List<String> urls) {
        LogUtils.w(TAG, "onUploadResult->:   urls   ===  " + urls.toString());
        try {
            // Sets the first uploaded URL as the avatar on the clone() result and sends it as JSON
            // to updateProfile, with this activity as the listener that later receives
            // onProfileUpdateSucc or onProfileUpdateFail.
            UserInfoModel userInfoModel = AccountManager2.getInstance().getProfile().getUser_info().clone();
            userInfoModel.setAvatar(urls.get(0));
            AccountManager2.getInstance().updateProfile(JSON.toJSONString(userInfoModel), EditAvatarActivity.this);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImagesUploadFailure() {
        LogUtils.d(TAG, "onUploadResult->failed");
        ToastUtils2.showText(MxYouXuanApplication.getInstance(), getString(R.string.upload_failure));
        dismissLoadingView();
    }

    @Override
    public void onImageUploadProgress(int percent) {
    }

    @Override
    public void onImagesUploadCanceled() {
        dismissLoadingView();
    }


    @Override
    public void onProfileUpdateSucc() {
        // The local files are removed once the profile has the new avatar, so a failed update can
        // still be saved again.
        FileOperateUtils.deleteFile(iconUrl);
        FileOperateUtils.deleteFile(iconCrop);
        dismissLoadingView();
        ToastUtils2.showRes(EditAvatarActivity.this, R.string.update_success);
        finish();
    }

    @Override
    public void onProfileUpdateFail(Object... reasons) {
        // The screen stays open with iconCrop still set.
        dismissLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the upload helper together with the screen.
        if (mUploadHelper != null) {
            mUploadHelper.onDestroy();
        }
    }

    public enum Type {
        ALBUM(0), CAMERA(1);

        Type(int code) {
            this.code = code;
        }

        int code;

        public int getCode() {
            return code;
        }

        /**
         * Maps a code back to a Type; getInstance(1) gives CAMERA, while an unknown code such as 7
         * falls back to ALBUM.
         */
        public static Type getInstance(int code) {
            for (Type type : Type.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return ALBUM;
        }
    }
}
