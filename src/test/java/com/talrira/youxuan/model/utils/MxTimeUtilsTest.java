/*
 * Checks the relative creation-time text and the width-aware length count. ModelsLibDelegate is
 * initialised first with a messenger that returns only the Robolectric application and null for
 * the user and settings, so the time formatting runs with only an application available. All
 * offsets come from one now taken before the calls.
 */
package com.talrira.youxuan.model.utils;

import android.app.Application;

import com.talrira.youxuan.model.control.ServerSettingData;
import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;
import com.talrira.youxuan.model.delegate.ModelsLibDelegate;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserSettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.talrira.youxuan.model.utils.MxTimeUtils.ONE_DAY;
import static com.talrira.youxuan.model.utils.MxTimeUtils.ONE_HOUR;
import static com.talrira.youxuan.model.utils.MxTimeUtils.ONE_MINUTE;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MxTimeUtilsTest {

    /** The material card's relative time: just now, minutes, hours, up to 7 days, then MM-dd. */
    @Test
    public void relativeCreateTime() {
        ModelsLibDelegate.getInstance().initialize(new IBaseModuleMesseger() {
            public MxYouXuanUser getTalriRaUser() { return null; }
            public UserSettingInfo getUserSetting() { return null; }
            public ServerSettingData getServerSetting() { return null; }
            public void serverSettingUpdateFromServer() { }
            public Application getApplication() { return RuntimeEnvironment.getApplication(); }
        });
        long now = System.currentTimeMillis();
        // Ten seconds old reads as just now.
        assertEquals("刚刚", MxTimeUtils.getMiPostRelativeCreateTime(now - 10_000));
        // Each case sits one second past a whole unit, e.g. 5 × ONE_MINUTE + 1000 ms, so the count
        // is 5 whichever way the boundary falls, and the milliseconds before the call cannot reach
        // the next unit.
        assertEquals("5分钟前", MxTimeUtils.getMiPostRelativeCreateTime(now - 5 * ONE_MINUTE - 1000));
        assertEquals("3小时前", MxTimeUtils.getMiPostRelativeCreateTime(now - 3 * ONE_HOUR - 1000));
        // Seven days and a second still read as days; at eight days the month-day form takes over.
        assertEquals("7天前", MxTimeUtils.getMiPostRelativeCreateTime(now - 7 * ONE_DAY - 1000));
        long old = now - 8 * ONE_DAY - 1000;
        // The expected text uses the same pattern in the default zone, so the check holds in any
        // time zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(old)), MxTimeUtils.getMiPostRelativeCreateTime(old));
    }

    /** The nickname limit counts a Chinese character as two. */
    @Test
    public void lengthCountsWideCharactersTwice() {
        // a and b count one each and 中 counts two, giving 4; null gives 0 instead of throwing.
        assertEquals(4, MxStringUtils.caculateLength("ab中"));
        assertEquals(0, MxStringUtils.caculateLength(null));
    }
}
