/*
 * Checks the coupon list screen for a signed-in seed user, and the screen that asks for runtime
 * permissions and finishes with a result code. The coupon test switches ViewPager tabs and waits
 * through MineTestSupport.await for each tab's coupon codes to appear. The tabs load from a local
 * backend, so the test cannot read them right after switching. The permission tests launch
 * PermissionCheckActivity with the intent its own static starter builds, captured by askFor. They
 * then feed it granted, denied or empty permission results and read the dialog it shows and the
 * code it finishes with.
 */
package com.talrira.youxuan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.home.HomeTestSupport;

import com.talrira.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponsAndPermissionTest {

    @Test
    public void couponTabsListTheUsersCoupons() throws Exception {
        BackendServer server = HomeTestSupport.startServer();
        try {
            // Signing in before the activity is built means its first load already runs as the
            // demo user.
            MineTestSupport.signIn("demo-token-1001");
            Activity activity = Robolectric.buildActivity(MyCouponListActivity.class).setup().get();
            // the first tab lists the unreceived coupons that have not expired
            assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).contains("YX-HONEY-5")));
            // Snapshot of the first tab's texts, taken only after await has seen that tab's first
            // code.
            List<String> texts = MineTestSupport.texts(activity.getWindow().getDecorView());
            assertTrue(texts.contains("YX-TEA-10"));
            // An expired unreceived coupon must not be on the first tab.
            assertFalse(texts.contains("YX-OLD-2"));
            // the received tab loads when it is shown
            ((ViewPager) activity.findViewById(R.id.vw_viewpager)).setCurrentItem(1);
            assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).contains("YX-RICE-3")));
            // texts is still the list read on the first tab, so this check runs against that
            // earlier snapshot, not the received tab.
            assertFalse(texts.contains("YX-NEW-5"));
            // the expired tab lists those past their time, received or not
            ((ViewPager) activity.findViewById(R.id.vw_viewpager)).setCurrentItem(2);
            // containsAll requires both expired codes on the third tab at once.
            assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).containsAll(List.of("YX-OLD-8", "YX-OLD-2"))));
        } finally {
            server.stop();
        }
    }

    /**
     * Has a plain host activity call PermissionCheckActivity's starter and returns the intent it
     * launched. Tests then start the screen with exactly the extras the starter puts in. No test
     * here checks the request code 7.
     */
    private static Intent askFor(String... permissions) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionCheckActivity.startActivityForResult(from, 7, permissions);
        // Robolectric records the started intent instead of running it, so the next started
        // activity is the permission screen's launch intent.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void grantedPermissionsFinishWithOk() {
        // With camera already granted before launch, the screen has nothing to ask and finishes
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, askFor(Manifest.permission.CAMERA)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionCheckActivity.PERMISSIONS_GRANTED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theTipNamesOnlyTheMissingPermissions() {
        // Camera is granted, so only audio and storage are missing when the screen asks for all
        // three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class,
                askFor(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)).setup().get();
        // Simulates the system's answer: both missing permissions denied.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected tip is built from the same string resources. It joins the names of the two
        // denied permissions with the list separator, then joins the live and gift unit names the
        // same way with a suffix. Camera, already granted, must not appear in it.
        String tip = activity.getString(R.string.permission_tip_format, activity.getString(R.string.permission_name_audio) + "、"
                + activity.getString(R.string.permission_name_storage), activity.getString(R.string.permission_unit_live) + "、"
                + activity.getString(R.string.permission_unit_gift) + "等");
        assertTrue(MineTestSupport.texts(dialog.getWindow().getDecorView()).contains(tip));
    }

    @Test
    public void deniedPermissionsOfferQuitWithDenied() {
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, askFor(Manifest.permission.CAMERA)).setup().get();
        // Denying the only requested permission must bring up the dialog checked below.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the quit choice.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets work posted by the click happen before the finish state and
        // result code are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionCheckActivity.PERMISSIONS_DENIED, shadowOf(activity).getResultCode());
    }

    @Test
    public void anInterruptedRequestGrantsNothing() {
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, askFor(Manifest.permission.CAMERA)).setup().get();
        // Empty arrays are what an interrupted request delivers; the screen must stay open instead
        // of finishing.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
    }
}
