// Stand-in for Fragmentation's (me.yokeyword.fragmentation) anim.DefaultHorizontalAnimator:
// horizontal page transitions (not animated on the JVM host, see FragmentAnimator).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
