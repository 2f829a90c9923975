/*
 * main runs the single test through JUnitCore and turns its result into the exit status. print
 * walks the view tree depth first. It prints text views that have some visible area and descends
 * only into groups that are shown. After the Translate press, run pumps the main looper until the
 * result view has text or about ten seconds pass, then prints either way.
 */
package com.camera.translator.fullscanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.translator.fullscanner.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at MainActivity under Robolectric, which plays the device, and prints the text
 * that the screen shows. With a text in the system property "type", it types that into the
 * Translate page, presses Translate and prints the screen again once the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }

    private static void print(View view) {
        // getGlobalVisibleRect returns false when no part of the view is visible, which keeps
        // hidden or clipped text out of the output.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            // Prints one line per view, prefixed with "| ". Text containing line breaks spans
            // several output lines.
            System.out.println("| " + ((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        String text = System.getProperty("type");
        if (text != null) {
            ((EditText) activity.findViewById(R.id.edtInput)).setText(text);
            activity.findViewById(R.id.btnTranslate).performClick();
            TextView result = activity.findViewById(R.id.tvResult);
            // Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds in total. A
            // timeout is not reported; the screen is printed anyway.
            for (int i = 0; i < 1000 && result.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("== after Translate");
            print(activity.getWindow().getDecorView());
        }
    }
}
