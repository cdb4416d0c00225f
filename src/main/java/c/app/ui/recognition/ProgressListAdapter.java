/*
 * Feeds a RecyclerView with one MediaUploadItemView per UploadMediaType, building each row view in
 * code rather than inflating a layout. Binding hands the row its media type and a callback. The
 * callback is the hosting activity when it implements MediaUploadItemView.UploadCallback, and null
 * otherwise. The list is kept by reference, so callers change it and then notify the adapter.
 */
package c.app.ui.recognition;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.views.MediaUploadItemView;

import java.util.ArrayList;

/**
 * The rows of the upload progress list: each group of files uploads in its row and tells the screen (when it
 * waits for uploads, {@link MediaUploadItemView.UploadCallback}) how it went.
 */
public class ProgressListAdapter extends RecyclerView.Adapter<ProgressListAdapter.ViewHolder> {

    public final AppCompatActivity context;
    public final ArrayList<UploadMediaType> mediaTypes;

    public ProgressListAdapter(AppCompatActivity context, ArrayList<UploadMediaType> mediaTypes) {
        this.context = context;
        this.mediaTypes = mediaTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaUploadItemView view = new MediaUploadItemView(parent.getContext());
        // The row is not inflated against a parent, so layout params are set here: full width, and
        // the height of its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UploadMediaType mediaType = mediaTypes.get(position);
        // The check compares object identity, not equals. A row that already shows this exact
        // object is not handed it again on rescroll or notify, so its setUploadMediaType is not
        // re-run. A recycled row that holds a different type gets the new one.
        if (holder.progressItem.mediaType != mediaType) {
            holder.progressItem.setUploadMediaType(mediaType,
                    context instanceof MediaUploadItemView.UploadCallback ? (MediaUploadItemView.UploadCallback) context : null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mediaTypes == null ? 0 : mediaTypes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final MediaUploadItemView progressItem;

        public ViewHolder(MediaUploadItemView itemView) {
            super(itemView);
            progressItem = itemView;
        }
    }
}
