/*
 * Offers two share choices, internal and external, in a bottom sheet. Each choice calls the
 * matching ShareListener method and then closes the sheet. The listener comes from the host
 * context in onAttach or from setListener. init applies the stored locale and needs a listener
 * before it wires the two rows to their click listeners.
 */
package app.engagement.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import app.common.click.ClickListenerWrapper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.util.Utilities;

public class ShareDialog extends BottomSheetDialogFragment {

    public View view;
    /**
     * Read by both click listeners through getListener.
     */
    public ShareListener listener;

    // Gives the click listeners access to the share callback.
    public static ShareListener getListener(ShareDialog dialog) {
        return dialog.listener;
    }

    public static ShareDialog getInstance() throws Exception {
        return new ShareDialog();
    }

    public final void init() throws Exception {
        DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
        // Throwing here, before the rows are wired, leaves both rows without click handlers.
        // onCreateView logs the exception and still returns the view.
        if (listener == null)
            throw new Exception(String.format("%1$s is not Implemented!", ShareDialog.class.getName()));

        RelativeLayout relativeExternal = view.findViewById(R.id.rlExternalShare);
        RelativeLayout relativeInternal = view.findViewById(R.id.rlInternalShare);
        TextView internalText = view.findViewById(R.id.tvInternalShare);
        TextView externalText = view.findViewById(R.id.tvExternalShare);
        relativeExternal.setOnClickListener(new ClickListenerWrapper(new ShareExternalClickListener(this)));
        relativeInternal.setOnClickListener(new ClickListenerWrapper(new ShareInternalClickListener(this)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that implements ShareListener replaces any listener given earlier through
        // setListener. Otherwise the earlier one is kept.
        if (context instanceof ShareListener)
            listener = (ShareListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_share, container, false);
        try {
            init();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        return view;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void shareInternal();

        void shareExternal();

        /**
         * The default does nothing, so implementers need only provide the two share methods.
         */
        default void onShareCancelled() {
        }
    }
}
