/*
 * Binds each Attachment to an inflated row_content_attachment row. The row shows a display name,
 * and its download icon follows the one canDownload flag given for the whole list. The name is the
 * attachment's file name. When that is empty, the name is the last path segment of the URL that
 * Utilities.getFileUrl resolves. Tapping a row passes the attachment's own file URL and that
 * display name to UrlOpener.openFile with the activity.
 */
package com.app.content.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.UrlOpener;

import com.cybenex.content.new_models.Attachment;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The attachments of a content item: each row shows the file's name and opens the file in an app that shows its
 * type when tapped; the download mark shows when the item lets its attachments be downloaded.
 */
public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.AttachmentHolder> {

    public final Activity activity;
    public final List<Attachment> attachments;
    public final boolean canDownload;

    public AttachmentsAdapter(Activity activity, List<Attachment> attachments, boolean canDownload) {
        this.activity = activity;
        this.attachments = attachments;
        this.canDownload = canDownload;
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_attachment, parent, false);
        return new AttachmentHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        final Attachment attachment = attachments.get(position);
        String name = attachment.getFileName();
        // Example: an empty name with a resolved URL ending in "/files/report.pdf" gives
        // "report.pdf". A URL with no '/' makes lastIndexOf return -1, so the whole URL becomes
        // the name.
        if (TextUtils.isEmpty(name)) {
            String url = Utilities.getFileUrl(attachment.getFileUrl());
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        holder.nameView.setText(name);
        holder.downloadView.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        // The name is copied to a final local so the anonymous listener can capture it. The click
        // passes attachment.getFileUrl() as stored, not the URL resolved above.
        final String title = name;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlOpener.openFile(activity, attachment.getFileUrl(), title, false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments == null ? 0 : attachments.size();
    }

    public static class AttachmentHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView downloadView;

        public AttachmentHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, and every later bind reuses them.
            nameView = itemView.findViewById(R.id.tvFileName);
            downloadView = itemView.findViewById(R.id.ivDownload);
        }
    }
}
