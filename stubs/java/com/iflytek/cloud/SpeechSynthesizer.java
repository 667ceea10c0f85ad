/*
 * Stand-in for the speech SDK's synthesizer (com.iflytek.cloud): no Maven registry serves it. It
 * makes no sound: it splits the text into sentences (punctuation alone is a short pause) and
 * "speaks" them on a clock set by the "speed" parameter, reporting begin, progress per sentence
 * and completion on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A text-to-speech synthesizer that reports its callbacks on a clock. */
public class SpeechSynthesizer {
    /** Returned by startSpeaking for empty or blank text. */
    private static final int ERROR_EMPTY_TEXT = 1;
    private static final Pattern SENTENCE = Pattern.compile("[^。！？；!?;.\\n]*[。！？；!?;.\\n]*");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private final List<int[]> sentences = new ArrayList<>();
    private int next;
    private boolean paused;
    private long dueAt;
    private long remaining;
    private final Runnable step = new Runnable() {
        @Override public void run() {
            speakNext();
        }
    };

    /** Makes a synthesizer and tells the listener, on the main thread, that it is ready. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** Sets a parameter such as "speed" (0-100, default 50); "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts speaking text, stopping what was being spoken; returns ErrorCode.SUCCESS or an error code. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        sentences.clear();
        Matcher m = SENTENCE.matcher(text == null ? "" : text);
        while (m.find()) {
            if (!m.group().trim().isEmpty()) sentences.add(new int[]{m.start(), m.end()});
        }
        if (sentences.isEmpty()) return ERROR_EMPTY_TEXT;
        this.text = text;
        this.listener = listener;
        next = 0;
        handler.post(new Runnable() {
            @Override public void run() {
                SpeechSynthesizer.this.listener.onSpeakBegin();
                SpeechSynthesizer.this.listener.onBufferProgress(100, 0, SpeechSynthesizer.this.text.length(), null);
                speakNext();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (listener == null || paused) return;
        paused = true;
        handler.removeCallbacks(step);
        remaining = Math.max(0, dueAt - SystemClock.uptimeMillis());
        listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (listener == null || !paused) return;
        paused = false;
        dueAt = SystemClock.uptimeMillis() + remaining;
        handler.postAtTime(step, dueAt);
        listener.onSpeakResumed();
    }

    /** Stops speaking; the listener hears nothing more. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private void speakNext() {
        if (listener == null) return;
        if (next >= sentences.size()) {
            SynthesizerListener done = listener;
            listener = null;
            done.onCompleted(null);
            return;
        }
        int[] s = sentences.get(next++);
        listener.onSpeakProgress(s[0] * 100 / text.length(), s[0], s[1]);
        dueAt = SystemClock.uptimeMillis() + (s[1] - s[0]) * 10000L / speed();
        handler.postAtTime(step, dueAt);
    }

    /** Milliseconds per character are 10000 / speed: 200 at the default speed 50. */
    private int speed() {
        try {
            return Math.max(1, Integer.parseInt(params.containsKey("speed") ? params.get("speed").trim() : "50"));
        } catch (NumberFormatException e) {
            return 50;
        }
    }
}
