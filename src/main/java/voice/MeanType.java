/*
 * The meanings of recognized speech. Callers switch on the ordinal, so reordering the constants
 * changes their behaviour.
 */
package voice;

/**
 * What recognized speech means; callers switch on the ordinal (2 title search, 3 jump to an
 * app, 4 live, 6 no channel).
 */
public enum MeanType {
    MEAN_UNKNOWN, MEAN_COMMAND, MEAN_TITLE, MEAN_JUMP_APP, MEAN_LIVE, MEAN_CHAL, MEAN_NO_CHAL
}
