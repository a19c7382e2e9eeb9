/*
 * Boots the app under Robolectric against a local backend. The static hooks start BackendServer
 * before the test and publish its base URL in the youxuan.server system property, then stop it
 * afterwards. The test applies hostSetUp, builds the launch intent, creates and resumes that
 * activity, and pumps the main looper so responses arrive. It then walks the decor view for
 * visible texts and renders the same view to a PNG file. The static server field is the only state
 * shared between the hooks and the test.
 */
package com.talrira.youxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The start: runs the backend replacement on a free loopback port, points the app at it, boots
 * the app as Android would (the Application from the manifest, then the manifest's launcher
 * activity, or -Dactivity=<class> with -Dextras=key=value,key:int=1,key:long=2,key:bool=true),
 * lets the requests settle, prints the texts on screen and writes target/screenshots/<activity>.png.
 * Run: mvn -q test -Dtest=AppStart [-Dactivity=...] [-Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        // Set once per class, ahead of the test method, so the app reads the loopback server's URL
        // instead of its configured one.
        System.setProperty("youxuan.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // If start() threw in startServer the field stays null, and stopping it would raise a
        // NullPointerException that hides the real failure.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the activity is built, because it installs the media store provider and
        // patches the package manager that the activity start path consults.
        hostSetUp();
        System.out.println("server: " + server.baseUrl());
        System.out.println("application: " + app.getClass().getName());
        Intent intent = launchIntent(app);
        System.out.println("activity: " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the screen is in its shown state.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Requests made during onCreate and onResume get time to come back before the screen is
        // read.
        settle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("--- texts on screen ---");
        printTexts(decor);
        // Files are named by simple class name, so two activities with the same simple name in
        // different packages write to the same PNG.
        File png = screenshot(decor, cls.getSimpleName());
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Host set-up, shared by the start and the tests (with ShadowInetAddresses, which
     * robolectric.properties applies): the device's media store is DeviceMediaStore; on SDK 35
     * LocalActivityManager asks the system context's package manager for the SDK sandbox package,
     * which Robolectric's package manager does not answer: answer "none".
     */
    public static void hostSetUp() throws Exception {
        // Registers DeviceMediaStore under MediaStore's authority, so the app's media inserts and
        // queries reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // mPM is the package manager binder that every call on pm forwards to; the original is
        // kept so the proxy can delegate all other methods to it.
        final Object original = ReflectionHelpers.getField(pm, "mPM");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        // IPackageManager is a hidden interface, so it is loaded by name and implemented with a
        // dynamic proxy.
        Object proxy = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[]{ipm}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                if ("getSdkSandboxPackageName".equals(method.getName())) {
                    return null;
                }
                try {
                    return method.invoke(original, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the exception the real package
                    // manager threw, such as a RemoteException.
                    throw e.getCause();
                }
            }
        });
        ReflectionHelpers.setField(pm, "mPM", proxy);
        // Points the activity thread's system context at the application's base context, the one
        // whose package manager was just patched, so system-context lookups also go through the
        // proxy.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
                ((ContextWrapper) app).getBaseContext());
    }

    private static Intent launchIntent(Application app) {
        // An empty property means no override, and the manifest's launcher intent is used.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A leading dot is resolved against the package, e.g. ".ui.MainActivity" becomes
            // "<package>.ui.MainActivity".
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        String extras = System.getProperty("extras", "");
        // Values cannot contain commas; splitting the empty default yields one empty pair, which
        // the check below skips.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // Skips pairs without "=" or with an empty key; the split is at the first "=", so
            // "a=b=c" gives key "a" and value "b=c".
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            // The suffix is stripped by length, 4 for ":int" and 5 for ":long" and ":bool", so
            // "count:int=3" puts int 3 under "count"; an unparsable number throws
            // NumberFormatException.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                // Boolean.parseBoolean gives false for anything but "true" in any case.
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Runs the main looper (and its delayed tasks) while the app's requests come back. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 100 ms advance the looper clock by 4 s in total; the 30 ms real sleep in
        // each round gives background threads time to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped; texts print trimmed in depth-first tree order,
            // not in on-screen position.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static File screenshot(View decor, String name) throws Exception {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        // Measures and lays out at exactly the display size before drawing, so the bitmap and the
        // view hierarchy share one size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // Real pixels come from the class's native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, the module directory under Maven; the
        // mkdirs result is ignored because an existing directory is fine.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
