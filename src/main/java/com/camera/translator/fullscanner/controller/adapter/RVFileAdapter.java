/*
 * Binds a list of MyFile entries to file rows in a RecyclerView, showing an icon chosen by
 * extension, the file name and the size in kilobytes. Row taps go back to the owning FileFragment
 * through clickItem. The adapter keeps a reference to the list it was given rather than copying
 * it.
 */
package com.camera.translator.fullscanner.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.model.MyFile;
import com.camera.translator.fullscanner.view.fragment.file.FileFragment;

import java.util.List;

public class RVFileAdapter extends RecyclerView.Adapter<RVFileAdapter.ViewHolder> {
    private List<MyFile> files;
    private FileFragment fragment;

    public RVFileAdapter(FileFragment fragment, List<MyFile> files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public RVFileAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.layout_recycler_file, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final MyFile file = files.get(i);
        // A new listener is set on every bind, so a recycled row always reports the file it
        // currently shows.
        viewHolder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.clickItem(file);
            }
        });

        // The type is compared in lower case, so ".PDF" and ".pdf" both get the PDF icon, and
        // ".DOCX" gets the document icon.
        if (file.getFileType().toLowerCase().equals(".pdf")) {
            viewHolder.ivThumb.setImageResource(R.drawable.ic_file_pdf);
        } else if (file.getFileType().toLowerCase().equals(".doc") || file.getFileType().toLowerCase().equals(".docx")) {
            viewHolder.ivThumb.setImageResource(R.drawable.ic_file_doc);
        }

        viewHolder.tvName.setText(file.getName());
        // Integer division truncates: 2,560 bytes shows as "2 KB", and anything under 1,024 bytes
        // shows as "0 KB".
        viewHolder.tvSize.setText(file.getSize() / 1024L + " KB");
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks up the row's views once per inflated row, so later binds don't repeat the findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llClick;
        public ImageView ivThumb;
        public TextView tvName;
        public TextView tvSize;

        public ViewHolder(View itemView) {
            super(itemView);
            llClick = itemView.findViewById(R.id.ll_click);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
        }
    }

}
