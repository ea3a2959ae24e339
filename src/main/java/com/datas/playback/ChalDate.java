/*
 * Holds one date value, read through getDate.
 */
package com.datas.playback;

/**
 * A date of the week strip, as the EPG request takes it.
 */
public class ChalDate {
    public String date;

    public String getDate() {
        return date;
    }
}
