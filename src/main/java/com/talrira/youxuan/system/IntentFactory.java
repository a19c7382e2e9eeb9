/*
 * Builds explicit Intents for the app's screens and starts a few flows directly. Most methods set
 * the target Activity class and copy arguments into string-keyed extras. The target must read each
 * extra back with the same key and type. EXTRA_INFO and EXTRA_FROM are reused by several screens
 * with different value types, so a reader must use the getter that matches its builder. Thin
 * wrappers fill in defaults and delegate to a fuller builder. The image helpers launch the
 * selector and cropper themselves instead of returning an Intent.
 */
package com.talrira.youxuan.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.belnovia.imageselctor.crop.CropRequest;
import com.belnovia.imageselctor.view.ImageSelectorActivity;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.auth.AuthRealNameActivity;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.model.pay.TransferPercentageInfo;
import com.talrira.youxuan.model.pay.TransferResultBean;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.ui.detail.CommodityDetailActivity;
import com.talrira.youxuan.ui.login.BindPhoneConfirmActivity;
import com.talrira.youxuan.ui.login.CheckLoginActivity;
import com.talrira.youxuan.ui.login.LoginActivity;
import com.talrira.youxuan.ui.login.PhoneNumFirstStepActivity;
import com.talrira.youxuan.ui.login.PhoneNumSecondStepActivity;
import com.talrira.youxuan.ui.mine.EditActivity;
import com.talrira.youxuan.ui.mine.EditAvatarActivity;
import com.talrira.youxuan.ui.mine.OrderIncomeDetailActivity;
import com.talrira.youxuan.ui.mine.TimeSelectActivity;
import com.talrira.youxuan.ui.mine.WholesaleIncomeDetailActivity;
import com.talrira.youxuan.ui.tab.MainActivityV2;
import com.talrira.youxuan.ui.topic.TopicActivity;
import com.talrira.youxuan.ui.web.WebViewActivity;
import com.talrira.youxuan.ui.withdrawals.BalanceTransferInputActivity;
import com.talrira.youxuan.ui.withdrawals.BalanceTransferPreviewActivity;
import com.talrira.youxuan.ui.withdrawals.BalanceTransferSuccessActivity;
import com.talrira.youxuan.ui.withdrawals.WatercourseActivity;
import com.talrira.youxuan.widget.video.MxPlayerActivity;

import java.io.File;

public class IntentFactory {

    /**
     * app默认的登陆activity intent
     */
    public static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        return intent;
    }

    public static Intent mainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivityV2.class);
        return intent;
    }

    public static void startMain(Context context) {
        Intent intent = mainIntent(context);
        // NEW_TASK lets a non-Activity context start it, and CLEAR_TASK, which only takes effect
        // together with NEW_TASK, empties the existing task first, so Back cannot return to the
        // screens that were open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        Intent intent = loginIntent(context);
        // Same flags as startMain, so the login screen becomes the only Activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static Intent topicIntent(Context context, long id) {
        Intent intent = new Intent();
        intent.setClass(context, TopicActivity.class);
        // Stored as a long; reading it with getIntExtra would return the default value instead.
        intent.putExtra("EXTRA_ID", id);
        return intent;
    }

    public static Intent commodityDetailIntent(Context context, long id) {
        // Opens the detail screen on tab index 0.
        return commodityDetailIntentWithTab(context, id, 0);
    }

    public static Intent commodityDetailIntentWithTab(Context context, long id, int tabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, CommodityDetailActivity.class);
        // The tab index is an int and the id a long, so the receiver needs getIntExtra and
        // getLongExtra respectively.
        intent.putExtra("EXTRA_TAB_INDEX", tabIndex);
        intent.putExtra("EXTRA_ID", id);
        return intent;
    }

    public static Intent commodityDetailIntentFrom(Context context, long id, int tabIndex, int openFrom) {
        Intent intent = new Intent();
        intent.setClass(context, CommodityDetailActivity.class);
        intent.putExtra("EXTRA_TAB_INDEX", tabIndex);
        intent.putExtra("EXTRA_ID", id);
        // Only this variant adds EXTRA_FROM; the other detail builders leave it absent, so the
        // receiver gets its default value.
        intent.putExtra("EXTRA_FROM",openFrom);
        return intent;
    }

    public static Intent loginIntentForApp() {
        Intent intent = new Intent();
        // Built from the Application instance, so callers need no context. CLEAR_TOP closes the
        // Activities above an existing LoginActivity in the task instead of stacking another on
        // top.
        intent.setClass(MxYouXuanApplication.getInstance(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent checkLoginAppIntent() {
        Intent intent = new Intent();
        // Same pattern as loginIntentForApp, targeting CheckLoginActivity.
        intent.setClass(MxYouXuanApplication.getInstance(), CheckLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent webViewIntent(Context context, int from, String title, String url, boolean supportShare) {
        Intent intent = new Intent();
        // All four extras are always written, so WebViewActivity can read each one without
        // checking whether it is present.
        intent.putExtra("EXTRA_WEBVIEW_FROM", from);
        intent.putExtra("EXTRA_URL_WEBVIEW", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_SUPPORT_SHARE", supportShare);
        intent.setClass(context, WebViewActivity.class);
        return intent;
    }

    public static Intent webViewIntentWithTitle(Context context, String title, String url) {
        // Defaults to from 0 with sharing off; the caller supplies the title.
        return webViewIntent(context, 0, title, url, false);
    }

    public static Intent webViewIntentForUrl(Context context, String url) {
        // Same defaults as webViewIntentWithTitle, but with an empty title.
        return webViewIntent(context, 0, "", url, false);
    }


    public static Intent phoneNumFirstStepByType(Context context, int type) {
        // The null key is skipped by phoneNumFirstStepIntent, so this Intent carries only
        // EXTRA_TYPE.
        return phoneNumFirstStepIntent(context, null, type);
    }

    public static Intent phoneNumFirstStepIntent(Context context, String key, int type) {
        Intent intent = new Intent(context, PhoneNumFirstStepActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        // EXTRA_KEY is added only for a non-empty key, so the receiver must cope with it being
        // absent.
        if (StringUtils.isNotEmpty(key)) {
            intent.putExtra("EXTRA_KEY", key);
        }
        return intent;
    }

    public static Intent phoneNumSecondStepIntent(Context context, int type, String code, String phoneNumber) {
        Intent intent = new Intent(context, PhoneNumSecondStepActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_CODE", code);
        intent.putExtra("EXTRA_PHONE", phoneNumber);
        return intent;
    }

    public static Intent bindPhoneConfirmIntent(Context context, String nationCode, String phoneNumber, String autoLoginCode) {
        Intent intent = new Intent(context, BindPhoneConfirmActivity.class);
        intent.putExtra("EXTRA_BIND_PHONE_NATION", nationCode);
        intent.putExtra("EXTRA_BIND_PHONE_MOBILE", phoneNumber);
        intent.putExtra("EXTRA_BIND_PHONE_AUTO_CODE", autoLoginCode);
        return intent;
    }

    public static Intent timeSelectIntent(Context context, TimeSelectInfo timeSelectInfo) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_INFO", timeSelectInfo);
        intent.setClass(context, TimeSelectActivity.class);
        return intent;
    }

    public static Intent checkLoginIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CheckLoginActivity.class);
        return intent;
    }

    public static Intent editIntent(Context context, int fromByte , String info) {
        Intent intent = new Intent();
        intent.setClass(context, EditActivity.class);
        // Stored as an int under EXTRA_FROM, so the screen reads it with getIntExtra.
        intent.putExtra("EXTRA_FROM", fromByte);
        intent.putExtra("EXTRA_INFO", info);
        return intent;
    }

    public static void startImageSelector(Activity activity, int selectCount, float aspectX, float aspectY, int mode) {
        // Only the count, aspect ratio and mode come from the caller; every other launch argument
        // is fixed here.
        ImageSelectorActivity.activityStart(activity, selectCount, 1, 2,
                false, true, true, -1L, aspectX, aspectY, true, mode);
    }

    public static void startCropImage(Activity activity, int titleRes, Uri sourceUri, float aspectX, float aspectY){
        // Keeps the timestamp prefix, so each crop gets its own output file name.
        startCropImageWithTimestamp(activity, titleRes, sourceUri, aspectX, aspectY, true);
    }

    public static void startCropImageWithTimestamp(Activity activity, int titleRes, Uri sourceUri, float aspectX, float aspectY, boolean keepTimeStamp){
        String uname = "templeCropImage.jpg";
        // With keepTimeStamp, the name gets a millisecond prefix: a clock value of 12345 gives
        // "12345_templeCropImage.jpg". Without it, every crop reuses the same file name in the
        // cache directory.
        String timestamp = keepTimeStamp ?  System.currentTimeMillis() + "_" : "";
        uname = timestamp + uname;
        // Output goes under the Activity's cache directory, and the crop frame is held to the
        // aspectX:aspectY ratio.
        CropRequest cropRequest = CropRequest.of(sourceUri, Uri.fromFile(new File(activity.getCacheDir(), uname))).withAspectRatio(aspectX, aspectY);
        CropRequest.CropOptions cropOptions = new CropRequest.CropOptions();
        // A titleRes of 0 or less keeps the cropper's default toolbar title; a positive id is
        // resolved through the Application.
        if(titleRes > 0){
            cropOptions.setToolbarTitle(MxYouXuanApplication.getInstance().getString(titleRes));
        }
        // The result is saved as JPEG at quality 90.
        cropOptions.setCompressionQuality(90);
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        cropOptions.setHideBottomControls(true);
        // Free-style cropping is off, so the frame keeps the requested ratio; zero grid rows and
        // columns draw no grid.
        cropOptions.setFreeStyleCrop(false);
        cropOptions.setCropGridColumnCount(0);
        cropOptions.setCropGridRowCount(0);
        cropOptions.setCropFrameColor(ContextCompat.getColor(activity, R.color.c_20_ffffff));
        cropOptions.setCropFrameStrokeWidth(1);
        cropRequest.withOptions(cropOptions);
        cropRequest.start(activity);
    }

    public static Intent editAvatarIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EditAvatarActivity.class);
        return intent;
    }

    public static Intent watercourseIntent(Context context, int fromByte) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FROM", fromByte);
        intent.setClass(context, WatercourseActivity.class);
        return intent;
    }

    public static Intent balanceTransferInputIntent(Context context, long amount) {
        Intent intent = new Intent();
        // Here EXTRA_INFO holds a long amount, while other builders put objects or strings under
        // the same key.
        intent.putExtra("EXTRA_INFO", amount);
        intent.setClass(context, BalanceTransferInputActivity.class);
        return intent;
    }

    public static Intent balanceTransferPreviewIntent(Context context, TransferPercentageInfo transferPercentageInfo) {
        Intent intent = new Intent();
        // The preview and success screens each read their own model type back from EXTRA_INFO.
        intent.putExtra("EXTRA_INFO", transferPercentageInfo);
        intent.setClass(context, BalanceTransferPreviewActivity.class);
        return intent;
    }

    public static Intent balanceTransferSuccessIntent(Context context, TransferResultBean transferResultBean) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_INFO", transferResultBean);
        intent.setClass(context, BalanceTransferSuccessActivity.class);
        return intent;
    }

    public static Intent authRealNameIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AuthRealNameActivity.class);
        return intent;
    }

    public static Intent orderIncomeDetailIntent(Context context, String orderNumber) {
        Intent intent = new Intent();
        // For both income-detail screens, EXTRA_INFO holds the order number as a String.
        intent.putExtra("EXTRA_INFO", orderNumber);
        intent.setClass(context, OrderIncomeDetailActivity.class);
        return intent;
    }

    public static Intent wholesaleIncomeDetailIntent(Context context, String orderNumber) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_INFO", orderNumber);
        intent.setClass(context, WholesaleIncomeDetailActivity.class);
        return intent;
    }

    public static Intent playerIntent(Context context, WrapperMediaModel wrapperMediaModel, boolean transition) {
        Intent intent = new Intent();
        // This builder uses the keys "video_info" and "TRANSITION" instead of the EXTRA_ prefix,
        // so the player must read these exact names.
        intent.putExtra("video_info", wrapperMediaModel);
        intent.putExtra("TRANSITION", transition);
        intent.setClass(context, MxPlayerActivity.class);
        return intent;
    }
}
