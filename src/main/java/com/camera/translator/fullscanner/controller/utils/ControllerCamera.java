/*
 * Wraps an activity to act on recognized text. Selecting all text pushes it through the same
 * static path a touch release in CustomCanvas uses, and sharing hands it to the system share
 * sheet. getInstance returns a new object on every call.
 */
package com.camera.translator.fullscanner.controller.utils;

import android.app.Activity;
import android.content.Intent;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.canvas.CustomCanvas;
import com.camera.translator.fullscanner.view.fragment.main.FragmentDetect;

/**
 * The scan screen's actions on the recognized text.
 */
public class ControllerCamera {
    private Activity activity;

    private ControllerCamera(Activity activity) {
        this.activity = activity;
    }

    public static ControllerCamera getInstance(Activity activity) {
        return new ControllerCamera(activity);
    }

    /**
     * Marks the whole text, as a touch on every word would: it is shown and translated.
     */
    public void startSelectAllText(String text) {
        // textTran is set first, so the selection reads the same as one made by finger.
        CustomCanvas.textTran = text;
        FragmentDetect.onGetText.getText(CustomCanvas.textTran);
        FragmentDetect.onGetTran.getTrans(CustomCanvas.textTran);
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // The chooser asks for the target app every time. Its title is the share_app string
        // followed by an ellipsis.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app) + "..."));
    }
}
