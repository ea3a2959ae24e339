/*
 * Checks ClickableDialog's two routes. bindClick wires a view so that its click calls
 * onButtonClick with the owning activity and that view. regListener and notifyListeners fan a card
 * id and code out to each registered PayCardListener. The dialog is shown first, and the button is
 * made from its context.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pay.PayCardListener;

@RunWith(RobolectricTestRunner.class)
public class ClickableDialogTest {
    @Test
    public void clicksReachOnButtonClickAndCardsReachEachListenerOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> clicks = new ArrayList<>();
        ClickableDialog dialog = new ClickableDialog(activity) {
            @Override
            public void onButtonClick(Activity act, View view) {
                clicks.add(act);
                clicks.add(view);
            }
        };
        dialog.show();

        View button = new View(dialog.getContext());
        dialog.bindClick(button);
        button.performClick();
        assertEquals(2, clicks.size());
        assertSame(activity, clicks.get(0));
        assertSame(button, clicks.get(1));

        List<String> cards = new ArrayList<>();
        PayCardListener first = (id, ps) -> cards.add("first " + id + " " + ps);
        // The same listener is registered twice yet is called only once, so duplicates are
        // ignored; the expected list also shows listeners are called in registration order.
        dialog.regListener(first);
        dialog.regListener(first);
        dialog.regListener((id, ps) -> cards.add("second " + id));
        dialog.notifyListeners("12345678", "123456");
        assertEquals(List.of("first 12345678 123456", "second 12345678"), cards);
    }
}
