/*
 * Plays beeps through one ToneGenerator on the music stream at volume 100, the top of its 0–100
 * range; startBeep plays tone type 97 for the given number of milliseconds.
 */
package com.belvinia.ecroandroid.peripherals.beeper;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Singleton that plays short beep tones.
 */

public class Beeper
{
    private final ToneGenerator mToneGenerator;
    private static final Beeper mSingletonInstance = new Beeper();

    public Beeper()
    {
        mToneGenerator  = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
    }

    public static Object getInstance()
    {
        return mSingletonInstance;
    }

    public void startBeep(int durationMs)
    {
        mToneGenerator.startTone(97, durationMs);
    }
}
