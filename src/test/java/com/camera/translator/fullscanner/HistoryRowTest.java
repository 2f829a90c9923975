/*
 * Tests the history page's row buttons against rows stored through HistoryHelper. Before each
 * test, two rows are inserted and then the pager is moved to page 1, so the history fragment lists
 * both. clickInRow finds a row by its source text, clicks one of its views and idles the main
 * looper, so posted work runs before anything is asserted. answerDelete builds on it: it clicks
 * the row's delete icon, answers the confirmation dialog with the chosen button and idles again.
 * The first test covers deletion, the empty view and the toast for a row that is no longer stored;
 * the second covers copy, share and speech.
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.model.History;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HistoryRowTest extends BaseAppTest {
    private HistoryHelper helper;
    private View historyPage;

    @Before
    public void saveTwoRows() {
        // The rows are stored before the page is shown; later in the file a page switch (0, then
        // 1) is what makes a newly stored row appear.
        helper = HistoryHelper.getInstance(main.get());
        helper.insert(new History("en", "Hello", "es", "Hola"));
        helper.insert(new History("en", "Good night", "fr", "Bonne nuit"));
        main.get().viewPager.setCurrentItem(1);
        // Index 1 of the fragment manager's list is the history page, matching pager position 1.
        historyPage = main.get().getSupportFragmentManager().getFragments().get(1).getView();
        // Idling lets the list lay out and bind its rows, so list() has children to search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list is looked up again on each call rather than kept in a field.
     */
    private RecyclerView list() {
        return historyPage.findViewById(R.id.rv_history);
    }

    /** Clicks the view of the given id in the row that shows the source text. */
    private void clickInRow(String source, int id) {
        // getChildAt only sees rows that are currently laid out, which the two or three rows here
        // always are.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.tvSource)).getText().toString().equals(source)) {
                row.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no shown row has that source text, the test fails and the message names the text.
        throw new AssertionError("no row " + source);
    }

    /**
     * The latest dialog is assumed to be the confirmation AlertDialog opened by ivDelete; button
     * is BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void answerDelete(String source, int button) {
        clickInRow(source, R.id.ivDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstAndShowsEmptyViewAfterTheLast() {
        // The negative answer must leave both rows in the list.
        answerDelete("Hello", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list().getAdapter().getItemCount());

        answerDelete("Hello", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list().getAdapter().getItemCount());
        // The stored rows are checked as well, so the delete has to reach the database and not
        // just the adapter.
        assertEquals(1, helper.getAll().size());
        assertEquals("Good night", helper.getAll().get(0).getInText());

        answerDelete("Good night", DialogInterface.BUTTON_POSITIVE);
        // Once the last row is gone, v_empty is shown.
        assertEquals(View.VISIBLE, historyPage.findViewById(R.id.v_empty).getVisibility());

        // A row that is no longer stored can't be deleted: it stays and a toast says so.
        History hi = new History("en", "Hi", "es", "Hola");
        helper.insert(hi);
        // Leaving page 1 and coming back makes the list show "Hi".
        main.get().viewPager.setCurrentItem(0);
        main.get().viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // "Hi" is removed from the database behind the list's back, so the shown row no longer
        // matches anything stored.
        helper.delete(hi);
        answerDelete("Hi", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.get().getString(R.string.cannot_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void copyShareAndSpeakActOnTheRowsResult() throws Exception {
        // Copy takes the row's result ("Hola"), not its source ("Hello").
        clickInRow("Hello", R.id.ivCopy);
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.get().getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        clickInRow("Hello", R.id.ivShare);
        // Share wraps a text/plain intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Hola", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", share.getType());

        // The test plays the media player's part for the speech address of the row's result.
        String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q=Hola&tl=es";
        // MediaInfo(1000, 0) gives the audio a 1000 ms duration and no preparation delay, so
        // playback completes after one second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected in order, so index 0 is the "Hello" row's player
        // and index 1 the "Good night" row's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        clickInRow("Hello", R.id.ivVolume);
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The data source must be the speech address built from the row's result "Hola" and its
        // target language es.
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        // Each player is released once it has played, or when its audio can't be loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The space in "Bonne nuit" appears as "+" in the address.
        String failing = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q=Bonne+nuit&tl=fr";
        // setDataSource on this address throws the IOException, so the second player never plays,
        // yet it must still end up released.
        ShadowMediaPlayer.addException(DataSource.toDataSource(failing), new IOException("offline"));
        clickInRow("Good night", R.id.ivVolume);
        waitFor(() -> players.size() == 2 && shadowOf(players.get(1)).getState() == ShadowMediaPlayer.State.END);
    }
}
