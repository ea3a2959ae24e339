/*
 * Holds the card root and the tips text view of the progress layout for direct access.
 */
package binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

/**
 * The view binding of layout view_progress.
 */
public final class ProgressBinding {
    public final CardView root;
    public final AppCompatTextView tips;

    public ProgressBinding(CardView root, AppCompatTextView tips, int ignored) {
        this.root = root;
        this.tips = tips;
    }
}
