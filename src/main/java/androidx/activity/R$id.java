/*
 * Generated resource ID constants; the private constructor blocks instantiation.
 */
package androidx.activity;

public final class R$id {
    public static final int report_drawn = 2131362763;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362989;

    private R$id() {
    }
}
