package com.ixledex.geopoweralert.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.ixledex.geopoweralert.Utils.Constants;

/**
 * Speaks the text given under KEY_INTENT_SPEECH, then stops itself.
 */
public class TextToSpeechService extends Service implements TextToSpeech.OnInitListener {
    TextToSpeech textToSpeech;
    String speech;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speech = intent.getStringExtra(Constants.KEY_INTENT_SPEECH);
        textToSpeech = new TextToSpeech(this, this);
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            stopSelf();
            return;
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                stopSelf();
            }

            @Override
            public void onError(String utteranceId) {
                stopSelf();
            }
        });
        textToSpeech.speak(speech, TextToSpeech.QUEUE_FLUSH, null, Constants.KEY_INTENT_SPEECH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null)
            textToSpeech.shutdown();
    }
}
