// Stand-in for the Baidu TTS SDK (SpeechSynthesizerListener): a plain stand-in that lets the app run.
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public interface SpeechSynthesizerListener {
    void onStartWorking(SpeechSynthesizer synthesizer);
    void onSpeechStart(SpeechSynthesizer synthesizer);
    void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);
    void onSpeechPause(SpeechSynthesizer synthesizer);
    void onSpeechResume(SpeechSynthesizer synthesizer);
    void onSpeechFinish(SpeechSynthesizer synthesizer);
    void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, boolean isLastData);
    void onSynthesizeFinish(SpeechSynthesizer synthesizer);
    void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress);
    void onCancel(SpeechSynthesizer synthesizer);
    void onError(SpeechSynthesizer synthesizer, SpeechError error);
}
