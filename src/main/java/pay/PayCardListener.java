/*
 * Callback through which a pay dialog hands over the two strings it collected.
 */
package pay;

/**
 * Receives the card id and password that a pay dialog submits.
 */
public interface PayCardListener {
    void onCardSubmit(String id, String ps);
}
