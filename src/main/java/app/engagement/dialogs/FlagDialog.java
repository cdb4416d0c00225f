/*
 * A bottom-sheet dialog that collects an optional comment when something is flagged and passes the
 * trimmed text to a FlagListener. newInstance stores the FlagType in the arguments, onCreate turns
 * it back into the enum, and onCreateView calls init. init picks the title and message for a
 * comment, a user or any other type, and wires the send button and a text watcher. onClick refuses
 * text that is only whitespace with an alert; otherwise it dismisses the dialog and calls the
 * listener. The listener comes from the host context in onAttach or from setListener.
 */
package app.engagement.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.StyleRes;
import app.util.DialogUtils;
import app.ui.theme.ColorUtils;
import app.locale.FlagType;
import app.common.click.ClickListenerWrapper;

import com.cybenex.util.Utilities;

public class FlagDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {

    public View view;
    public TextView titleView;
    public TextView messageView;
    public EditText commentInput;
    public TextView countView;
    public Button sendButton;
    public FlagType flagType;
    public FlagListener flagListener;


    public FlagDialog() {

    }

    public static FlagDialog newInstance(FlagType flagType) {
        FlagDialog dialogFragment = new FlagDialog();
        Bundle bundle = new Bundle();
        // onCreate reads this back with valueOf, which works only while toString returns the
        // constant's name.
        bundle.putString("extra_module", flagType.toString());
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FlagListener leaves the field untouched, so a listener
        // set earlier through setListener is kept.
        if (context instanceof FlagListener)
            flagListener = (FlagListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutRes.dialog_flag, container, false);
        // Setup failures are logged and the inflated view is still returned.
        try {
            init();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return view;
    }

    public final void init() throws Exception {
        titleView = view.findViewById(IdRes.tvTitle);
        messageView = view.findViewById(IdRes.tvMessage);
        commentInput = view.findViewById(IdRes.etComment);
        countView = view.findViewById(IdRes.tvCount);
        sendButton = view.findViewById(IdRes.ivSend);
        ColorUtils.setButtonStyle(sendButton, ColorUtils.getPrimaryColor(getActivity()), ColorUtils.getAccentColor(getActivity()));
        // A null or unrecognised type falls through to the general report wording.
        if (flagType != null && flagType == FlagType.COMMENT) {
            titleView.setText(getResources().getString(StringIds.flag_comment));
            messageView.setText(getResources().getString(StringIds.alert_message_comment_flag));
        } else if (flagType != null && flagType == FlagType.USER) {
            titleView.setText(getResources().getString(StringIds.flag_user));
            messageView.setText(getResources().getString(StringIds.alert_message_user_flag));
        } else {
            titleView.setText(getResources().getString(StringIds.flag_report));
            messageView.setText(getResources().getString(StringIds.alert_message_flag));
        }
        sendButton.setOnClickListener(new ClickListenerWrapper(this));
        commentInput.addTextChangedListener(new FlagTextWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing or unknown name makes valueOf throw here, outside any catch.
            flagType = FlagType.valueOf(getArguments().getString("extra_module"));
        }
        setStyle(0, StyleRes.DialogStyle);

    }

    @Override
    public void onClick(View v) {
        try {
            if (v == sendButton) {
                // Empty text is allowed and submits "". Only non-empty text made entirely of
                // whitespace, such as "   ", raises the alert.
                if (commentInput.getText().toString().length() > 0 && commentInput.getText().toString().trim().length() == 0) {
                    DialogUtils.showAlertDialog(getContext(), null, getContext().getResources().getString(StringIds.error), getContext().getResources().getString(StringIds.error_empty_flag), getContext().getResources().getString(StringIds.ok), "");
                } else {
                    // The dialog is dismissed before the listener runs. A null listener or a
                    // listener exception is caught and logged below, after the dialog is already
                    // gone.
                    dismiss();
                    flagListener.onFlagSubmitted(commentInput.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setListener(FlagListener flagListener) {
        this.flagListener = flagListener;
    }

    public interface FlagListener {
        void onFlagSubmitted(String text) throws Exception;
    }
}
