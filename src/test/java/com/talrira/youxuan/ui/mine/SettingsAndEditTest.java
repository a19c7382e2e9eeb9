/*
 * Robolectric tests for the settings screen, nickname editing and avatar changing, each run with
 * the seed user signed in by setUp. Tests that need answers start a local BackendServer through
 * HomeTestSupport.startServer. They drive the screens directly and poll the main looper with
 * MineTestSupport.await or settle until the asynchronous answers have been handled. They read the
 * server's store only after stopping the server. Activity results are handed from one activity to
 * the next with receiveResult, because Robolectric only records the intents it is asked to start
 * and runs none of them.
 */
package com.talrira.youxuan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.imageselctor.crop.CusBusinessCropActivity;
import com.belnovia.imageselctor.view.ImageSelectorActivity;
import com.talrira.backend.BackendServer;
import com.talrira.backend.MineRoutes;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.home.HomeTestSupport;
import com.talrira.youxuan.widget.dialog.V2AlertDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every test gets a fresh Robolectric application, so the sign-in in setUp is repeated before each
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndEditTest {

    @Before
    public void setUp() {
        // The token is also the key the server store is searched by in later assertions, and the
        // cached nickname "cached" is what the screens show before any server answer changes it.
        MineTestSupport.signIn("demo-token-1001");
    }

    @Test
    public void settingsShowTheAccountAndSignOutOnConfirm() {
        // setup() drives the activity to resumed, so its views are bound from the signed-in
        // account before any assertion reads them.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        assertEquals("cached", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        // The first tap on the exit row only shows a confirmation dialog; idling the main looper
        // lets the dialog fragment transaction commit.
        activity.onViewClicked(activity.findViewById(R.id.tv_exit));
        shadowOf(Looper.getMainLooper()).idle();
        // the question does not outlive a rotation, as no one would hear its answer; it is asked again
        activity = controller.recreate().get();
        // After the activity is recreated, no V2AlertDialogFragment is found by its tag, so the
        // question is not restored with the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(V2AlertDialogFragment.TAG));
        // Asking again on the new activity builds a fresh dialog, and ShadowDialog.getLatestDialog
        // returns that one rather than the first.
        activity.onViewClicked(activity.findViewById(R.id.tv_exit));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is the confirmation; the idle after it runs the sign-out
        // and the start of the login screen it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccountManager2.getInstance().getUser());
        // The login start is recorded on the application, and only the component is compared, so
        // flags or extras on either intent do not affect the result.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntentFactory.loginIntent(activity).getComponent(), login.getComponent());
    }

    @Test
    public void nickNameIsFilteredLimitedAndSaved() throws Exception {
        BackendServer server = HomeTestSupport.startServer();
        // The settings activity is built first and left resumed under the edit screen, so the last
        // assertion can check that it picked up the new nickname.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent intent = IntentFactory.editIntent(RuntimeEnvironment.getApplication(), 0, "cached");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_content);
        // punctuation is stripped as it is typed
        input.setText("Mo,e!");
        // The comma and the exclamation mark of "Mo,e!" are removed by the input filter, leaving
        // the three letters.
        assertEquals("Moe", input.getText().toString());
        // more than 16 characters is refused and the previous text stays
        input.setText("abcdefghijklmnopq");
        // "abcdefghijklmnopq" has 17 characters, one over the limit, so the change is rejected as
        // a whole and the field keeps "Moe".
        assertEquals("Moe", input.getText().toString());
        assertEquals(activity.getString(R.string.input_info_limit), ShadowToast.getTextOfLatestToast());

        // Tapping ll_right_texts saves; the edit screen finishes only after the server has
        // answered, so await polls for up to about ten seconds.
        activity.findViewById(R.id.ll_right_texts).performClick();
        assertTrue(MineTestSupport.await(activity::isFinishing));
        server.stop();
        assertEquals("Moe", AccountManager2.getInstance().getNickName());
        // The store keeps user_info as JSON, and its nick_name now carries the saved value,
        // proving the request reached the server and was not only applied locally.
        assertEquals("Moe", server.store().userByToken("demo-token-1001").getJSONObject("user_info").getString("nick_name"));
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        // the settings page under it shows the new nickname
        assertEquals("Moe", ((TextView) setting.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    /**
     * With an empty field, saving must neither close the screen nor change either copy of the
     * nickname.
     */
    @Test
    public void anEmptyNickNameIsRefusedAndTheScreenStays() throws Exception {
        BackendServer server = HomeTestSupport.startServer();
        Intent intent = IntentFactory.editIntent(RuntimeEnvironment.getApplication(), 0, "cached");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("");
        activity.findViewById(R.id.ll_right_texts).performClick();
        // There is no event to wait for when nothing should happen, so settle gives any answer
        // about half a second to arrive before the checks.
        MineTestSupport.settle();
        server.stop();
        assertFalse(activity.isFinishing());
        assertEquals("cached", AccountManager2.getInstance().getNickName());
        // The seed store holds the nickname "Lin" while the local account says "cached"; both
        // staying as they were shows no update went out and nothing was copied back.
        assertEquals("Lin", server.store().userByToken("demo-token-1001").getJSONObject("user_info").getString("nick_name"));
    }

    @Test
    public void avatarAlbumAsksForMissingPermissionsFirst() {
        // No permissions are granted at this point, so the album row must first route through the
        // permission screen.
        EditAvatarActivity activity = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
        activity.onViewClicked(activity.findViewById(R.id.rl_open_album));
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), asked.getComponent().getClassName());
        // The permission screen is asked for three permissions at once, the same three granted
        // below.
        assertEquals(3, asked.getStringArrayExtra("EXTRA_PERMISSIONS").length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.onViewClicked(activity.findViewById(R.id.rl_open_album));
        // With all three granted the same tap goes straight to the image selector, without another
        // permission check.
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // saving without a new picture just closes
        activity.findViewById(R.id.ll_right_texts).performClick();
        // No picture was chosen, so saving finishes at once without any server call, which is why
        // no await is needed.
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics mode makes Bitmap encoding, cropping and decoding work on real pixels, which
     * the size checks at the end depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        BackendServer server = HomeTestSupport.startServer();
        // All of EditAvatarActivity.PERMISSIONS are granted up front, so the album tap opens the
        // selector directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EditAvatarActivity.PERMISSIONS);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The source picture is 300 by 200 pixels, wider than high, so a square crop is
            // expected to be 200 by 200.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditAvatarActivity activity = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
        activity.onViewClicked(activity.findViewById(R.id.rl_open_album));
        Intent select = shadowOf(activity).getNextStartedActivity();
        // the selector asks the system picker, then crops the one picture 1:1
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, select).setup().get();
        // The selector's own intent to the system picker is captured here instead of being run.
        Intent pick = shadowOf(selector).getNextStartedActivity();
        // The default true in getBooleanExtra means the check fails both when multiple selection
        // is allowed and when the extra is missing.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent cropRequest = shadowOf(selector).getNextStartedActivity();
        CusBusinessCropActivity crop = Robolectric.buildActivity(CusBusinessCropActivity.class, cropRequest).setup().get();
        // The crop activity has already set its result during setup, so that result is passed back
        // to the selector, whose result in turn goes to the avatar screen.
        shadowOf(selector).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(activity).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // a profile update that fails leaves the picture to be saved again
        AtomicBoolean refused = new AtomicBoolean();
        // This route replaces the profile update handler with one that flags the call and throws a
        // BAD_PARAM error, so the first save is refused by the server.
        server.route("/api/user/profile/update", request -> {
            refused.set(true);
            throw new BackendServer.ApiError(BackendServer.STATUS_BAD_PARAM, "busy");
        });
        activity.findViewById(R.id.ll_right_texts).performClick();
        // Awaiting the flag proves the request was sent; settle then lets the error answer be
        // handled before checking that the screen stays open.
        assertTrue(MineTestSupport.await(refused::get));
        MineTestSupport.settle();
        assertFalse(activity.isFinishing());
        // Registering MineRoutes on the server again makes the profile update answer normally, and
        // the second save must succeed with the same picture.
        new MineRoutes().register(server);
        activity.findViewById(R.id.ll_right_texts).performClick();
        assertTrue(MineTestSupport.await(activity::isFinishing));
        String url = AccountManager2.getInstance().getAvatarUrl();
        // The uploaded object lives under the passport "u1001" set by MineTestSupport.signIn.
        assertTrue(url, url.startsWith(server.baseUrl() + "/oss/primary/u1001/"));
        Bitmap uploaded;
        // The picture is downloaded before the server is stopped, because the stopped server could
        // no longer serve it.
        try (InputStream in = new URL(url).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        server.stop();
        assertEquals(url, server.store().userByToken("demo-token-1001").getJSONObject("user_info").getString("avatar"));
        // the picture that went up is the 1:1 crop
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
    }
}
