/*
 * Runs the device start-up steps in one ordered pass on Robolectric's device, with later checks
 * reading what earlier steps set up. External storage is marked mounted and ConstantsHelper
 * initialised before any path is asked for, because the path assertions compare against the
 * external root. The uid check comes last and compares DeviceConstants with UidTools after
 * UidTools has been initialised and filled.
 */
package com.talrira.video.sdk.android.storage;

import android.app.Application;
import android.os.Environment;

import com.talrira.video.sdk.android.constant.ConstantsHelper;
import com.talrira.video.sdk.android.deviceinfo.UidTools;
import com.talrira.video.sdk.android.tools.DeviceConstants;
import com.talrira.video.sdk.android.tools.PropertiesHelper;
import com.talrira.youxuan.model.constants.BaseAppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device start-up of the application (App:77-93): storage paths, log switches, partner number,
 * app version and uid, as they come out on Robolectric's device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalriRaStorageManagerTest {

    @Test
    public void givesPathsAndDeviceValuesOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted before any path is requested, so the sdcard and cache
        // paths resolve under the external root read just below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConstantsHelper.getInstance().initHelper(app);
        String root = Environment.getExternalStorageDirectory().getPath();

        TalriRaStorageManager storage = TalriRaStorageManager.getInstance(app);
        assertEquals(root, storage.getSdcardPath(app));
        String cache = storage.getCachePath(app);
        // The path is also the failure message; the assertion needs the directory to exist once
        // getCachePath has returned.
        assertTrue(cache, cache.startsWith(root) && cache.endsWith("videoCache") && new File(cache).isDirectory());

        File logSwitch = new File(BaseAppConstants.APP_TRACE_DIRECTORY, "applog.on");
        // Deletes the switch first so the false check holds even if an earlier run left the file
        // behind; the result is ignored because the file may not exist.
        logSwitch.delete();
        assertFalse(TalriRaStorageManager.isLogFileExists());
        // mkdirs returns false when the directory already exists, hence the isDirectory fallback.
        assertTrue(logSwitch.getParentFile().mkdirs() || logSwitch.getParentFile().isDirectory());
        // createNewFile returns false for an existing file, which the delete above rules out.
        assertTrue(logSwitch.createNewFile());
        assertTrue(TalriRaStorageManager.isLogFileExists());

        PropertiesHelper.getInstance().initPartnerNo(app);
        // With no partner number configured the helper reports its defaultPartnerNo, and the log
        // flag comes back as the string "false", not a boolean.
        assertEquals(PropertiesHelper.defaultPartnerNo, PropertiesHelper.getInstance().getPartnerNo());
        assertEquals("false", PropertiesHelper.getInstance().getShowLog());

        DeviceConstants device = DeviceConstants.getInstance();
        device.initInstance(app);
        // On this device configuration DeviceConstants reports partner number "101" and version
        // "1.0".
        assertEquals("101", device.getPartnerNo());
        assertEquals("1.0", device.getAppVersion(app));

        UidTools.getInstance().init(app);
        UidTools.getInstance().initData();
        // The uid is 32 characters long, and DeviceConstants hands out the same value UidTools
        // produced once init and initData had run.
        assertEquals(32, device.getUID().length());
        assertEquals(device.getUID(), UidTools.getInstance().getUid());
    }
}
