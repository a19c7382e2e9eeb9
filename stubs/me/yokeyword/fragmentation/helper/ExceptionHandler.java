// Stand-in for Fragmentation's (me.yokeyword.fragmentation) helper.ExceptionHandler: receives the
// errors the fragment stack swallows outside debug mode.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
