/*
 * The screens a voice command can target. Callers depend on the declared order of the constants.
 */
package voice;

/**
 * The screens a voice command can name; callers switch on the ordinal.
 */
public enum MainAppType {
    ALL, LIVE, VOD, PLAYBACK
}
