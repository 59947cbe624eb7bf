// Stand-in for the Baidu TTS SDK (SpeechError): a plain stand-in that lets the app run.
// The stand-in synthesizer never fails, so no error is ever made.
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {}
