/*
 * Shows saved translation history as RecyclerView rows, each with the source and target language
 * flags and names, the source text and the result. Each row offers four actions on the translated
 * text: delete after a confirmation dialog, speak it through SpeechAsync, copy it to the
 * clipboard, and share it through the system chooser. A delete goes to the HistoryHelper database
 * first and only then changes the in-memory list the adapter shares with its caller. When that
 * list becomes empty, the owning HistoryFragment is asked to refresh.
 */
package com.camera.translator.fullscanner.controller.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.async.SpeechAsync;
import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.model.History;
import com.camera.translator.fullscanner.model.LangConstants;
import com.camera.translator.fullscanner.view.fragment.main.HistoryFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class RVHistoryAdapter extends RecyclerView.Adapter<RVHistoryAdapter.ViewHolder> {
    private Context context;
    private HistoryFragment fragment;
    /**
     * This is the same list object the caller passed in, and deleteItem removes entries from it
     * directly.
     */
    private ArrayList<History> histories;

    public RVHistoryAdapter(Context context, HistoryFragment fragment, ArrayList<History> histories) {
        this.context = context;
        this.fragment = fragment;
        this.histories = histories;
    }

    @Override
    public RVHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.layout_recycler_history, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final History history = histories.get(i);
        // LangConstants.arrCode, arrFlag and arrLang serve as parallel arrays: the index of a
        // language code in arrCode picks both its flag and its display name.
        int indexIn = Arrays.asList(LangConstants.arrCode).indexOf(history.getInCode());
        int indexOut = Arrays.asList(LangConstants.arrCode).indexOf(history.getOutCode());
        viewHolder.ivFlag.setImageResource(LangConstants.arrFlag[indexIn]);
        viewHolder.ivFlagR.setImageResource(LangConstants.arrFlag[indexOut]);
        viewHolder.tvLang.setText(LangConstants.arrLang[indexIn]);
        viewHolder.tvLangR.setText(LangConstants.arrLang[indexOut]);
        viewHolder.tvSource.setText(history.getInText());
        viewHolder.tvResult.setText(history.getOutText());

        // Listeners are rebuilt on every bind and capture that bind's history, so recycled rows
        // act on the item they currently display.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" deletes the entry and closes the dialog, and "No" only closes it.
                        // Any other button value is ignored.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteItem(history);
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete it?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        viewHolder.ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechAsync speechAsync = new SpeechAsync(context, history.getOutText(), history.getOutCode());
                // The task runs on the thread pool rather than AsyncTask's default serial
                // executor, so one row's speech request does not wait behind another that is still
                // in progress.
                speechAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        viewHolder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied string resource serves both as the clip's label and as the toast
                // text.
                ClipData clipData = ClipData.newPlainText(context.getString(R.string.copied), history.getOutText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, history.getOutText());
                sharingIntent.setType("text/plain");
                // The chooser title is the share_app string followed by an ellipsis.
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_app) + "..."));
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLang;
        public TextView tvLangR;
        public ImageView ivFlag;
        public ImageView ivFlagR;
        public ImageView ivDelete;
        public ImageView ivVolume;
        public ImageView ivCopy;
        public ImageView ivShare;
        public TextView tvSource;
        public TextView tvResult;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLang = itemView.findViewById(R.id.tvLang);
            tvLangR = itemView.findViewById(R.id.tvLangR);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            ivFlagR = itemView.findViewById(R.id.ivFlagR);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivVolume = itemView.findViewById(R.id.ivVolume);
            ivCopy = itemView.findViewById(R.id.ivCopy);
            ivShare = itemView.findViewById(R.id.ivShare);
            tvSource = itemView.findViewById(R.id.tvSource);
            tvResult = itemView.findViewById(R.id.tvResult);
        }
    }

    /**
     * Removes the entry from the database first and changes the list and the display only if that
     * succeeds, so the rows stay in step with stored data. On failure the list is left as it is
     * and a toast is shown.
     */
    private void deleteItem(History history) {
        if (HistoryHelper.getInstance(context).delete(history)) {
            histories.remove(history);
            // notifyDataSetChanged rebinds every row rather than animating the single removal.
            this.notifyDataSetChanged();
            // When the last entry goes, the fragment's onResume is called directly so that its
            // resume handling runs against the now empty history.
            if (histories.size() <= 0) {
                fragment.onResume();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
        }
    }

}
