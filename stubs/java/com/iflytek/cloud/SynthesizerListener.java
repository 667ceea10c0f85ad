/*
 * Stand-in for the speech SDK's synthesis callbacks (com.iflytek.cloud): no Maven registry serves
 * it.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/** Callbacks of one startSpeaking call, on the main thread. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
