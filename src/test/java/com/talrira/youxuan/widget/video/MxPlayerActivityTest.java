/*
 * Starts MxPlayerActivity with a WrapperMediaModel that has no url and checks that it finishes
 * during onCreate and leaves the param_exception toast.
 */
package com.talrira.youxuan.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.system.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MxPlayerActivityTest {

    @Test
    public void aVideoWithoutUrlClosesWithTheToast() {
        WrapperMediaModel video = new WrapperMediaModel();
        // finish() inside onCreate: Android goes straight on to onDestroy.
        ActivityController<MxPlayerActivity> controller = Robolectric.buildActivity(MxPlayerActivity.class,
                IntentFactory.playerIntent(RuntimeEnvironment.getApplication(), video, false)).create();
        MxPlayerActivity player = controller.get();

        assertTrue(player.isFinishing());
        // The toast is checked after destroy, so it must still be the latest toast once the player
        // is gone.
        controller.destroy();
        assertEquals(player.getString(R.string.param_exception), ShadowToast.getTextOfLatestToast());
    }
}
