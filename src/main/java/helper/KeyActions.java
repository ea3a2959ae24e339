/*
 * Holds the action string of the broadcast that carries forwarded key events; the private
 * constructor prevents instances.
 */
package helper;

/**
 * Broadcast actions the home screen listens for.
 */
public final class KeyActions {
    /** A key event forwarded by broadcast; the KeyEvent is the "keyevent" extra. */
    public static final String ACTION_KEY_EVENT = "com.android.abang.tv.ACTION_KEY_EVENT";

    private KeyActions() {
    }
}
