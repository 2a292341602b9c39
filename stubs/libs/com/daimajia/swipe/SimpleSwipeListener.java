/*
 * Stand-in for AndroidSwipeLayout's SimpleSwipeListener (com.daimajia.swipe, not served by any
 * registry here): a SwipeLayout listener that does nothing unless overridden.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
