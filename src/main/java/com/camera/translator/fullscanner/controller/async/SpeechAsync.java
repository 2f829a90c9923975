/*
 * Speaks a piece of text aloud by streaming synthesized speech from a web TTS endpoint into a
 * MediaPlayer. While the request is prepared, a cancelable progress dialog is shown on the UI
 * thread. The background step builds the request URL, prepares the player synchronously and starts
 * it. Any IOException marks the task as failed, and onPostExecute then closes the dialog and shows
 * a toast.
 */
package com.camera.translator.fullscanner.controller.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.camera.translator.fullscanner.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeechAsync extends AsyncTask<Void, Void, Void> {

    private String text;
    private String languageCode;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Written on the background thread in speak and read in onPostExecute; AsyncTask makes the
     * write visible to the UI thread.
     */
    private boolean failed;

    public SpeechAsync(Context context, String text, String languageCode) {
        this.context = context;
        this.text = text;
        this.languageCode = languageCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.initializing), true);
        progressDialog.setCancelable(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        speak(text, languageCode);
        return null;
    }

    private void speak(String text, String languageCode) {
        String encodedText = "";
        try {
            // For example, "good day" becomes "good+day", which is placed after q=.
            encodedText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        String lang = "&tl=".concat(languageCode);
        String textQuery = "&q=".concat(encodedText);

        String path = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob";
        String url = path + textQuery + lang;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Also called after a playback error, since no error listener is set.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.setDataSource(url);
            // prepare blocks this background thread while the stream is fetched and buffered, so
            // the dialog stays up until playback is ready to begin.
            mediaPlayer.prepare();
            // start returns at once, so playback continues after doInBackground returns, and the
            // completion listener then releases the player.
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            failed = true;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (failed) {
            Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
        }
    }

}
