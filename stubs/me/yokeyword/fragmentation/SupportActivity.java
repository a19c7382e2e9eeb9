// Stand-in for Fragmentation's (me.yokeyword.fragmentation) SupportActivity: an activity hosting a
// fragment stack in its FragmentManager. A back press goes to the innermost visible support
// fragment, then to its parents (onBackPressedSupport), and when none consumes it to the
// activity's onBackPressedSupport, which pops the stack or finishes.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Fragmentation.find(getSupportFragmentManager(), fragmentClass);
    }

    /** Adds the stack's root; it is not on the back stack, so a back press there finishes. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragmentation.add(ft, containerId, toFragment);
        Fragmentation.commit(fm, ft);
    }

    @Override
    public void onBackPressed() {
        Fragment active = activeFragment(getSupportFragmentManager());
        while (active != null) {
            if (active instanceof ISupportFragment && ((ISupportFragment) active).onBackPressedSupport()) {
                return;
            }
            active = active.getParentFragment();
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * The innermost shown support fragment: the last added, unhidden one, followed into its
     * children. Other fragments (such as Glide's headless one) take no back presses.
     */
    private static Fragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                Fragment child = activeFragment(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }
}
