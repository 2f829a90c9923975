/*
 * Drives CameraActivity end to end. scan() presses MainActivity's scan button, builds the camera
 * activity from the intent it started and plays the camera app: it writes a blank 320x240 JPEG to
 * the capture's EXTRA_OUTPUT address and returns RESULT_OK. The inherited fields detection and
 * status are set before scan() and decide which words the scan finds or whether it fails. Taps go
 * to the overlay view through touch(), in screen coordinates. A photo point (x, y) is at screen
 * (x, y + 115).
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.camera.translator.fullscanner.controller.utils.Const;
import com.camera.translator.fullscanner.controller.utils.Utils;
import com.camera.translator.fullscanner.view.activity.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The screen is 320x470 and the photo 320x240, so the photo's top is at 115.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends BaseAppTest {
    /**
     * The first annotation holds the whole text, the next two the single words. The "Hello" box
     * covers photo x 10 to 100 and "world" covers x 110 to 200, both at y 10 to 40.
     */
    private static final String WORDS = "{\"responses\":[{\"textAnnotations\":["
            + "{\"description\":\"Hello world\",\"boundingPoly\":{\"vertices\":[{\"x\":10,\"y\":10},{\"x\":200,\"y\":10},{\"x\":200,\"y\":40},{\"x\":10,\"y\":40}]}},"
            + "{\"description\":\"Hello\",\"boundingPoly\":{\"vertices\":[{\"x\":10,\"y\":10},{\"x\":100,\"y\":10},{\"x\":100,\"y\":40},{\"x\":10,\"y\":40}]}},"
            + "{\"description\":\"world\",\"boundingPoly\":{\"vertices\":[{\"x\":110,\"y\":10},{\"x\":200,\"y\":10},{\"x\":200,\"y\":40},{\"x\":110,\"y\":40}]}}]}]}";
    private ActivityController<CameraActivity> cameraController;
    private CameraActivity camera;

    /** Opens the scan screen from MainActivity's button, the test playing the camera app. */
    private void scan() throws Exception {
        main.get().findViewById(R.id.btnScan).performClick();
        // setup() runs the activity through create, start and resume, and the activity asks for a
        // photo capture at once.
        cameraController = Robolectric.buildActivity(CameraActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        camera = cameraController.get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A photo of known size makes the screen positions in the class comment hold.
        try (OutputStream out = camera.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity has to read the photo from its own
        // EXTRA_OUTPUT address.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return camera.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void waitForText(final int id, final String text) throws Exception {
        waitFor(() -> text.equals(text(id)));
    }

    private View canvas() {
        // The overlay is the third child of imgView's parent; this lookup depends on that layout
        // order.
        return ((android.view.ViewGroup) view(R.id.imgView).getParent()).getChildAt(2);
    }

    private void touch(float x, float y) {
        View canvas = canvas();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share the same time and point, so the overlay sees a tap.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void detectedWordsAreBoxedAndTheMarkedOneTranslatedAndSwapped() throws Exception {
        detection = WORDS;
        scan();
        waitFor(() -> view(R.id.vSelectAll).getVisibility() == View.VISIBLE);
        // The download and share controls become enabled once words are detected.
        assertTrue(view(R.id.imgDown).isEnabled() && view(R.id.vShare).isEnabled());

        Bitmap drawn = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(drawn));
        // Screen y 140 is photo y 25, inside both boxes' heights. x 10 and x 110 are the left
        // edges of "Hello" and "world", and x 105 lies in the gap between them.
        assertEquals(Color.YELLOW, drawn.getPixel(10, 140));
        assertEquals(Color.YELLOW, drawn.getPixel(110, 140));
        assertNotEquals(Color.YELLOW, drawn.getPixel(105, 140));

        // Screen (50, 140) is photo (50, 25), inside "Hello". The expected translation is the
        // target code, a colon and the text.
        touch(50, 140);
        assertEquals("Hello", text(R.id.tv));
        waitForText(R.id.tvFind, "es:Hello");

        // The swap exchanges the from and to indices (to 1 and 0) and moves the translation
        // "es:Hello" into tv. The result is then translated to en, giving "en:es:Hello".
        view(R.id.imgTransfer).performClick();
        assertEquals(1, Utils.getSelectedFrom(camera));
        assertEquals(0, Utils.getSelectedTo(camera));
        assertEquals("Spanish", text(R.id.spFrom));
        assertEquals("es:Hello", text(R.id.tv));
        waitForText(R.id.tvFind, "en:es:Hello");

        // Screen (300, 300) is photo (300, 185), outside every box, so the marking is cleared and
        // tvFind shows the danhdau prompt again.
        touch(300, 300);
        assertEquals("", text(R.id.tv));
        assertEquals(camera.getString(R.string.danhdau), text(R.id.tvFind));
    }

    @Test
    public void selectAllSpeakShareTogglePanelAndBack() throws Exception {
        detection = WORDS;
        scan();
        waitFor(() -> view(R.id.vSelectAll).getVisibility() == View.VISIBLE);

        view(R.id.vSelectAll).performClick();
        // The selected text starts with a space.
        assertEquals(" Hello world", text(R.id.tv));
        waitForText(R.id.tvFind, "es: Hello world");

        // The engine has plain English, which it reports as LANG_COUNTRY_VAR_AVAILABLE.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init callback is fired by the test; only after a successful init with an
        // available language does the speaker icon show.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, view(R.id.imgSpeaker).getVisibility());
        view(R.id.imgSpeaker).performClick();
        assertEquals(" Hello world", shadowOf(tts).getLastSpokenText());

        view(R.id.vShare).performClick();
        Intent share = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(" Hello world", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back from sharing, the speaker still speaks.
        cameraController.pause().resume();
        // After resuming, the newest TextToSpeech instance is fetched and initialised again, since
        // resuming may have created a new one.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        view(R.id.imgSpeaker).performClick();
        assertEquals(" Hello world", shadowOf(tts).getLastSpokenText());

        // imgDown toggles the translation panel between GONE and VISIBLE.
        view(R.id.imgDown).performClick();
        assertEquals(View.GONE, view(R.id.viewTranslate).getVisibility());
        view(R.id.imgDown).performClick();
        assertEquals(View.VISIBLE, view(R.id.viewTranslate).getVisibility());

        view(R.id.imgBack).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void noTextOrServerErrorToastsNoResult() throws Exception {
        // A response with no annotations must end in the noresult toast.
        detection = "{\"responses\":[{}]}";
        scan();
        // shownToastCount counts every toast in the test, so the second scan waits for 2.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(camera.getString(R.string.noresult), ShadowToast.getTextOfLatestToast());

        // The same path is run again with a server error; scan() builds a new CameraActivity, and
        // the checks below refer to it.
        status = 500;
        scan();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(camera.getString(R.string.noresult), ShadowToast.getTextOfLatestToast());
        // With no words found, select-all stays hidden.
        assertEquals(View.GONE, view(R.id.vSelectAll).getVisibility());
    }

    @Test
    public void missingRemoteValuesAreFetchedBeforeTheScan() throws Exception {
        File config = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(config)) {
            // The file points TRANSLATE_GOOGLE and getDataParam at this test's server.
            writer.write("TRANSLATE_GOOGLE=" + server.url("/translate?client=gtx") + "\ngetDataParam=" + server.url("/detect") + "\n");
        }
        // The FirebaseRemoteConfig stub's fetch reads the file named by this property. It is
        // cleared in finally so that other tests read the default file.
        System.setProperty("remote.config", config.getPath());
        try {
            // With both values blank, the scan can only work after they have been fetched.
            Const.TRANSLATE_GOOGLE = "";
            Const.getDataParam = "";
            detection = WORDS;
            scan();
            waitFor(() -> view(R.id.vSelectAll).getVisibility() == View.VISIBLE);
            // getDataParam was filled from the file.
            assertEquals(server.url("/detect").toString(), Const.getDataParam);
        } finally {
            System.clearProperty("remote.config");
        }
    }

    @Test
    public void cancelledCaptureReturnsToMain() {
        main.get().findViewById(R.id.btnScan).performClick();
        camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // Cancelling the capture finishes the camera activity, which leads back to main.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
    }
}
