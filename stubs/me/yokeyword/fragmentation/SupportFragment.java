// Stand-in for Fragmentation's (me.yokeyword.fragmentation) SupportFragment: a fragment of the
// stack that loads, shows and hides child fragments, starts a fragment over itself in its own
// container (on the back stack) and pops it again. It tracks whether the user can see it (resumed,
// not hidden, visible hint, parent visible): onLazyInitView on the first time, onSupportVisible
// each time.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        _mActivity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    /** Called once, when the fragment is first visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time the fragment becomes visible. */
    public void onSupportVisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Fragmentation.find(getChildFragmentManager(), fragmentClass);
    }

    /** Adds the children to containerId; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragmentation.add(ft, containerId, toFragments[i]);
            if (i != showPosition) {
                ft.hide((Fragment) toFragments[i]);
            }
        }
        Fragmentation.commit(fm, ft);
    }

    /** Shows one child and hides the other (all others when hideFragment is null); nothing when they are the same. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != showFragment) {
                    ft.hide(f);
                }
            }
        }
        Fragmentation.commit(fm, ft);
    }

    /** Puts toFragment over this one in the same container; pop() or back brings this one back. */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        Fragmentation.add(ft, getId(), toFragment);
        ft.hide(this).addToBackStack(tag);
        Fragmentation.commit(fm, ft);
    }

    /** Leaves the top of the stack this fragment belongs to. */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).mSupportVisible : !parent.isHidden());
        dispatchSupportVisible(isResumed() && !isHidden() && getUserVisibleHint() && parentVisible);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }
}
