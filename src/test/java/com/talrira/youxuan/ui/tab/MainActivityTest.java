package com.talrira.youxuan.ui.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.mine.MineTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Host set-up: on SDK 35 LocalActivityManager asks the system context's package manager for the
     * SDK sandbox package, which Robolectric's package manager does not answer; answer "none".
     */
    private static void allowEmbeddedActivities() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        final Object original = ReflectionHelpers.getField(pm, "mPM");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object proxy = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[]{ipm}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                if ("getSdkSandboxPackageName".equals(method.getName())) {
                    return null;
                }
                try {
                    return method.invoke(original, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
        ReflectionHelpers.setField(pm, "mPM", proxy);
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
                ((ContextWrapper) app).getBaseContext());
    }

    @Test
    public void opensTheTabNamedByTheIntentAndBackGoesHomeThenAsksTwice() throws Exception {
        allowEmbeddedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_TAB_INDEX", MainActivity.TAB_INDEX_MINE_ACTIVITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mine)).isChecked());
        assertNotNull(activity.getLocalActivityManager().getActivity(MineTabActivity.class.getSimpleName()));

        back(activity);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_homepage)).isChecked());

        back(activity);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
