/*
 * Tests the plain translation page (pager position 0) and its link with history. translate() types
 * into edtInput, presses btnTranslate and waits for the progress dialog to close. The tests then
 * check tvResult, what HistoryHelper stored, and how the history page (position 1) lists it. An
 * empty answer must leave the result blank, store nothing, and leave history empty, and the empty
 * history's link must lead back to page 0.
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.model.History;
import com.camera.translator.fullscanner.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TranslateTest extends BaseAppTest {

    private View page(int position) {
        return main.get().getSupportFragmentManager().getFragments().get(position).getView();
    }

    private void translate(String text) throws Exception {
        ((EditText) page(0).findViewById(R.id.edtInput)).setText(text);
        page(0).findViewById(R.id.btnTranslate).performClick();
        // The click is expected to show a ProgressDialog as the latest dialog; the cast fails
        // otherwise.
        final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void translatedTextsAreShownAndListedNewestFirst() throws Exception {
        translate("Hello");
        // The result is shown after a newline.
        assertEquals("\nes:Hello", text(page(0), R.id.tvResult));

        page(0).findViewById(R.id.spTo).performClick();
        // spTo opens its list as an AlertDialog, and item 2 is French, as the later assertion on
        // tvLangR confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        translate("Good night");
        assertEquals("\nfr:Good night", text(page(0), R.id.tvResult));

        List<History> saved = HistoryHelper.getInstance(main.get()).getAll();
        assertEquals(2, saved.size());
        // getAll returns the oldest row first ("Hello"), while the list below shows the newest
        // first.
        assertEquals("Hello", saved.get(0).getInText());

        main.get().viewPager.setCurrentItem(1);
        // Idling lets the list bind, so the view holders at positions 0 and 1 exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = page(1).findViewById(R.id.rv_history);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Good night", text(newest, R.id.tvSource));
        assertEquals("French", text(newest, R.id.tvLangR));
        assertEquals("Hello", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvSource));
    }

    @Test
    public void emptyAnswerIsNeitherShownNorStoredAndEmptyHistoryLinksToTranslate() throws Exception {
        translate("");
        // Translating an empty text leaves tvResult empty and adds no history row.
        assertEquals("", text(page(0), R.id.tvResult));
        assertEquals(0, HistoryHelper.getInstance(main.get()).getAll().size());

        MainActivity activity = main.get();
        activity.viewPager.setCurrentItem(1);
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.v_empty).getVisibility());
        // The empty view's tvLetTrans link moves the pager back to the translation page.
        page(1).findViewById(R.id.tvLetTrans).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
