/*
 * Runs a blank screen with no transition animation that asks for the permission list passed in its
 * intent and reports back through setResult. Callers must start it with one of the static
 * startActivityForResult helpers, because onCreate rejects an intent without the permissions
 * extra. Each onResume works out which permissions are missing and requests only those. The
 * system's answer arrives in onRequestPermissionsResult, which either finishes with
 * PERMISSIONS_GRANTED or shows a non-cancelable tip that offers to quit with PERMISSIONS_DENIED or
 * to open the app's settings page. The isRequireCheck flag links the two callbacks.
 */
package com.talrira.youxuan.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DensityUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.utils.PermissionTip;
import com.talrira.youxuan.permission.PermissionsChecker;
import com.talrira.youxuan.system.PermissionTipBuilder;

/**
 * PermissionCheckActivity
 *
 * @desc 申请传入的权限，全部授权后返回PERMISSIONS_GRANTED；被拒绝时提示用户退出（返回PERMISSIONS_DENIED）或前往设置界面开启所需权限
 */

public class PermissionCheckActivity extends AppCompatActivity {
    private static final String TAG = "PermissionCheckActivity";

    /**
     * Holds the full list from the intent. permissionsTemp holds the subset still missing, which
     * is what gets requested and named in the tip.
     */
    private String[] permissions;
    private String[] permissionsTemp;
    /**
     * Starts true. After each check it decides whether buildMissingPermissionDialog builds a new
     * dialog or shows the cached one again.
     */
    private boolean isPermissionArrayChanged = true;
    private AlertDialog mPermissionTip;

    private PermissionsChecker mPermissionsChecker;
    /**
     * Same value as Activity.RESULT_OK, so a caller that tests for RESULT_OK in onActivityResult
     * treats this outcome as success.
     */
    public static final int PERMISSIONS_GRANTED = -1; // 权限授权
    public static final int PERMISSIONS_DENIED = 2; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    private static final String EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"; // 权限参数

    public static final int REQUEST_SELF_CODE = 1024;

    /**
     * Cleared after a denial so that the onResume following the system permission dialog skips one
     * check and leaves the tip on screen. That onResume sets it back to true, so the next resume,
     * for example after a visit to settings, checks again.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测

    /**
     * Puts the varargs array into the intent and turns off the opening animation. The result is
     * delivered to this activity's onActivityResult with requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionCheckActivity.class);
        intent.putExtra(PermissionCheckActivity.EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Works like the activity variant, but the result goes to the fragment's onActivityResult. The
     * fragment must be attached, since its host activity supplies the intent context and the
     * transition.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String... permissions) {
        Intent intent = new Intent(fragment.getActivity(), PermissionCheckActivity.class);
        intent.putExtra(PermissionCheckActivity.EXTRA_PERMISSIONS, permissions);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(PermissionCheckActivity.EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionCheckActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.view_blank);
        initParam();
        initListener();
    }

    private void initParam() {
        permissions = getPermissions();
        permissionsTemp = permissions.clone();
        mPermissionsChecker = new PermissionsChecker(this);
        isRequireCheck = true;
        LogUtils.d(TAG, "initParam permissions hash is : ===== " + permissions.hashCode() + "  ======== and permissionsTemp hash is : ====== "+permissionsTemp.hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG,"onResume isRequireCheck is : ====  "+isRequireCheck + " ==== permissions is : === ");
        if (isRequireCheck) {
            // When a request is needed, only the missing subset is requested. Otherwise the screen
            // closes at once with PERMISSIONS_GRANTED.
            if (mPermissionsChecker.needsPermissionRequest(permissions)) {
                permissionsTemp = mPermissionsChecker.getMissingPermissions(permissions);
                isPermissionArrayChanged = mPermissionsChecker.isPermissionListChanged(permissions, permissionsTemp);
                requestPermissions(permissionsTemp); // 请求权限
            } else {
                allPermissionsGranted(); // 全部权限都已获取
            }
        } else {
            isRequireCheck = true;
        }
    }

    private void initListener() {

    }

    // 返回传递的权限参数
    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.d(TAG,"onRequestPermissionsResult requestCode is : ====== "+requestCode);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                isRequireCheck = true;
                allPermissionsGranted();
            } else {
                // Set before the tip is shown, so the resume that follows the system dialog does
                // not fire another request over the tip.
                isRequireCheck = false;
                permissionsTemp = mPermissionsChecker.getMissingPermissions(permissions);
                isPermissionArrayChanged = mPermissionsChecker.isPermissionListChanged(permissions,permissionsTemp);
                showMissingPermissionDialog();
            }
        }
    }

    /**
     * 判断是否缺少权限 请在权限回调中调用
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single denied entry fails the whole request. For example, {PERMISSION_GRANTED,
        // PERMISSION_DENIED} returns false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        LogUtils.d(TAG,"showMissingPermissionDialog");
        buildMissingPermissionDialog();
        if (null != mPermissionTip && !mPermissionTip.isShowing()) {
            mPermissionTip.show();
            // Applied after show(), because the dialog window sets its own layout when it is
            // shown. The width is fixed at 310dp converted to pixels and the height wraps the
            // message.
            mPermissionTip.getWindow().setLayout(DensityUtils.dp2px(this, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void buildMissingPermissionDialog() {
        LogUtils.d(TAG, "buildMissingPermissionDialog");
        // The message text depends on permissionsTemp, so the cached dialog is reused only when
        // one exists and the missing set was not reported as changed.
        if (mPermissionTip == null || isPermissionArrayChanged) {
            // 引导用户到设置中去进行设置
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView titleView = new TextView(this);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            titleView.setText(R.string.help);
            titleView.setTextColor(getResources().getColor(R.color.black));
            titleView.setPadding(DensityUtils.dp2px(this, 29), DensityUtils.dp2px(this, 24), 0, 0);
            builder.setCustomTitle(titleView);
            TextView messageView = new TextView(this);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setLineSpacing(10,1.0f);
            messageView.setText(buildTipMessage());
            messageView.setTextColor(getResources().getColor(R.color.black));
            messageView.setPadding(DensityUtils.dp2px(this, 29), DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 29), DensityUtils.dp2px(this, 10));
            builder.setView(messageView);
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(PERMISSIONS_DENIED);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            // This leaves the screen open. When the user comes back, onResume checks the
            // permissions again because isRequireCheck is already true.
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
            // Without this, back or an outside tap would close the tip and leave a blank screen
            // with no result set.
            builder.setCancelable(false);
            mPermissionTip = builder.create();
        }
    }

    /**
     * 构建提示消息
     */
    private String buildTipMessage() {
        // Built from the still-missing permissions. The format string takes the name first and the
        // affect text second, and a null or invalid tip falls back to the default message.
        PermissionTip permissionTip = PermissionTipBuilder.buildPermissionTip(this,permissionsTemp);
        if (null != permissionTip && permissionTip.isValid()) {
            String message = String.format(getString(R.string.permission_tip_format),permissionTip.getName(),
                    permissionTip.getAffect());
            return message;
        }
        return getString(R.string.permission_tip_default);
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus this app's package name opens the system details screen for
        // this app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked-window error when the activity is destroyed while the
        // tip is still showing.
        if (mPermissionTip != null) {
            mPermissionTip.dismiss();
            mPermissionTip = null;
        }
    }
}
