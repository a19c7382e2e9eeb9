// Stand-in for Fragmentation's (me.yokeyword.fragmentation) ISupportFragment: a fragment of the stack.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** @return true when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
