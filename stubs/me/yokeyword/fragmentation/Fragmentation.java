// Stand-in for Fragmentation's (me.yokeyword.fragmentation) Fragmentation: the global settings
// set up once through builder()...install(), and the transaction helpers the activity and
// fragment stand-ins share.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    private static volatile Fragmentation sDefault = new Fragmentation(new FragmentationBuilder());

    private final boolean mDebug;
    private final ExceptionHandler mHandler;

    private Fragmentation(FragmentationBuilder builder) {
        mDebug = builder.debug;
        mHandler = builder.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** Commits even after the state was saved; the loss is thrown in debug mode, else handed to the handler. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            IllegalStateException e = new IllegalStateException("Fragment transaction after onSaveInstanceState");
            if (sDefault.mDebug) {
                throw e;
            }
            if (sDefault.mHandler != null) {
                sDefault.mHandler.onException(e);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Fragments are added under their class name, so a class finds its instance by tag. */
    @SuppressWarnings("unchecked")
    static <T> T find(FragmentManager fm, Class<T> cls) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        return cls.isInstance(fragment) ? (T) fragment : null;
    }

    static void add(FragmentTransaction ft, int containerId, ISupportFragment fragment) {
        ft.add(containerId, (Fragment) fragment, fragment.getClass().getName());
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;
        private ExceptionHandler handler;

        /** 0 none, 1 shake, 2 bubble: how the stack view is opened in debug builds (none is drawn here). */
        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(this);
            return sDefault;
        }
    }
}
