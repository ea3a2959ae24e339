/*
 * Every method has an empty default body, so implementers override only the events they use; they
 * must be classes rather than lambdas, since nothing is abstract.
 */
package com.linklib.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * Item events of the app's adapters; each listener overrides the ones it needs.
 */
public interface OnAdapterItemListener {
    default void onItemClick(View v, int pos) {
    }

    default void onItemLongClick(View v, int pos) {
    }

    default void onItemSelected(View v, int pos) {
    }

    default void onItemKeyCode(View v, int keyCode, KeyEvent event, int pos) {
    }
}
