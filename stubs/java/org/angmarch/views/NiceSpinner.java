/*
 * The list opens as an AlertDialog rather than the library's dropdown under the spinner.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the nicespinner library, which no registry serves: shows the selected entry, and a
 * tap opens the list to pick from. A pick selects it and calls the listener; setSelectedIndex
 * does not.
 */
public class NiceSpinner extends TextView implements View.OnClickListener {
    private List<String> items;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void attachDataSource(List<String> items) {
        this.items = items;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        setText(items.get(index));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedIndex(which);
                        if (listener != null) {
                            // The parent is null here, whereas the library passes its dropdown
                            // list.
                            listener.onItemSelected(null, NiceSpinner.this, which, which);
                        }
                    }
                }).show();
    }
}
