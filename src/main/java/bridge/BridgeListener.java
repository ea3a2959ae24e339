package bridge;

/**
 * A marker interface with no methods (MainActivity.NoopListener implements it).
 */
public interface BridgeListener {
}
