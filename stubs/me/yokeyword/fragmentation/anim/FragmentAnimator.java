// Stand-in for Fragmentation's (me.yokeyword.fragmentation) anim.FragmentAnimator: the kind of
// transition an activity asks for. Transitions are not animated on the JVM host (it has no frame
// clock, so animated pops would keep the leaving fragment on screen).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
