// Stand-in for the Baidu TTS SDK (SpeechSynthesizer): a plain stand-in that lets the app run.
// It speaks nothing; speak(text) reports start and finish to its listener on the main thread.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final SpeechSynthesizerListener listener;

    public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    // Returns 0 (accepted), as the SDK does; callers call it from worker threads.
    public int speak(String text) {
        final SpeechSynthesizerListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> {
            l.onStartWorking(this);
            l.onSpeechStart(this);
            l.onSynthesizeFinish(this);
            l.onSpeechFinish(this);
        });
        return 0;
    }
}
