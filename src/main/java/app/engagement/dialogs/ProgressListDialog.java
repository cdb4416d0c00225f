/*
 * A full-width dialog that lists upload media items in a RecyclerView through ProgressListAdapter.
 * It cannot be cancelled and closes only through its close button. The constructor refuses a null
 * or empty list. onCreate sets the content, clears the window background, sizes the window to the
 * screen width and binds the views. Clicking close dismisses the dialog and releases each row's
 * progress item. setCloseVisible shows or hides the close icon and its label together.
 */
package app.engagement.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import c.app.ui.recognition.ProgressListAdapter;
import app.common.click.ClickListenerWrapper;

import com.cybenex.content.new_models.UploadMediaType;

import java.util.ArrayList;

public class ProgressListDialog extends Dialog implements View.OnClickListener {

    public AppCompatActivity context;
    public ArrayList<UploadMediaType> mediaTypes;

    public RecyclerView recyclerView;
    public ImageView closeButton;
    public LinearLayoutManager layoutManager;

    /**
     * Throws for a null or empty list, so the adapter is always given at least one item.
     */
    public ProgressListDialog(AppCompatActivity context, ArrayList<UploadMediaType> mediaTypes) throws Exception {
        super(context);
        if (mediaTypes == null || mediaTypes.isEmpty())
            throw new Exception(String.format("List is Empty at %1$s", ProgressListDialog.class.getName()));
        this.context = context;
        this.mediaTypes = mediaTypes;
    }

    public final void initViews() throws Exception {
        TextView titleText = findViewById(IdRes.tvTitle);
        closeButton = findViewById(IdRes.ivClose);
        recyclerView = findViewById(IdRes.rvProgress);

        layoutManager = new LinearLayoutManager(this.context);

        ProgressListAdapter adapter = new ProgressListAdapter(this.context, this.mediaTypes);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new ClickListenerWrapper(this));
    }

    public final int getScreenWidth() throws Exception {
        Point size = new Point();
        // Reads the default display's size in pixels through the host activity's window manager.
        context.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public final void setupWindow() throws Exception {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window spans the full screen width, and its height follows the content.
        getWindow().setLayout(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View view) {
        // Dismisses first, then walks the adapter positions in order and releases the progress
        // item held by each row's view holder.
        if (view == closeButton) {
            dismiss();
            try {
                if (recyclerView != null) {
                    for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                        ProgressListAdapter.ViewHolder holder = (ProgressListAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        holder.progressItem.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The title feature must be requested before setContentView, or the request fails.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutRes.dialog_progresslist);
            // Back presses and outside touches do not close it; the close button is the way out.
            setCancelable(false);
            setupWindow();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * closeButton is assigned in initViews, so this must be called after onCreate has run.
     */
    public void setCloseVisible(boolean visible) {
        if (visible)
            closeButton.setVisibility(View.VISIBLE);
        else
            closeButton.setVisibility(View.GONE);
        // The close label copies the icon's visibility.
        findViewById(IdRes.tvClose).setVisibility(closeButton.getVisibility());
    }
}
