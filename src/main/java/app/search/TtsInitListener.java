/*
 * Sets the owner VoiceHelper's ttsReady flag when TextToSpeech finishes starting: true for
 * SUCCESS, false for any other status.
 */
package app.search;

import android.speech.tts.TextToSpeech;

// 初始化结果
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final VoiceHelper owner;
    public TtsInitListener(VoiceHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onInit(int status) {
        owner.ttsReady.set(status == TextToSpeech.SUCCESS);
    }
}
