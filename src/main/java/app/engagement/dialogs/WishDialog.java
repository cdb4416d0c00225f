/*
 * Lets the user write a wish for another user in a bottom sheet and hand the trimmed text to a
 * WishListener. newInstance stores the user in the arguments, and onCreate restores it.
 * onCreateView then runs init, which finds the views, sets the hint from the user's first name,
 * attaches WishCounterWatcher and binds the user's name, title and avatar. showLoading and
 * hideLoading switch between the progress bar and the send button while locking or unlocking the
 * input.
 */
package app.engagement.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.R;
import app.ui.theme.ColorUtils;
import app.util.DialogUtils;
import app.common.click.ClickListenerWrapper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

public class WishDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Package-private so WishCounterWatcher can compare lengths against the same limit.
     */
    static final int MAX_CHARACTERS = 1000;
    public UserData user;
    public View view;
    public UserProfileImageView profileImage;
    public EditText commentInput;
    public TextView countText, titleText, usernameText;
    public ProgressBar progressBar;
    public Button sendButton;
    public WishListener listener;

    // Gives the text watcher access to the character counter.
    public static TextView getCountText(WishDialog dialog) {
        return dialog.countText;
    }

    // Gives the text watcher access to the send button.
    public static Button getSendButton(WishDialog dialog) {
        return dialog.sendButton;
    }

    public static WishDialog newInstance(UserData user) {
        WishDialog wishDialog = new WishDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_user", user);
        wishDialog.setArguments(arg);
        return wishDialog;
    }

    /**
     * Called before onCreateView, these view fields are still null. The resulting exception is
     * logged rather than thrown.
     */
    public void hideLoading() {
        try {
            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            commentInput.setEnabled(true);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public final void init() throws Exception {
        progressBar = view.findViewById(R.id.progress);
        commentInput = view.findViewById(R.id.etComment);
        titleText = view.findViewById(R.id.tvTitle);
        usernameText = view.findViewById(R.id.tvUsername);
        profileImage = view.findViewById(R.id.ivUser);
        countText = view.findViewById(R.id.tvCount);
        sendButton = view.findViewById(R.id.ivSend);
        ColorUtils.applyButtonTint(sendButton, ColorUtils.getPrimaryColor(getActivity()), ColorUtils.getSecondaryColor(getActivity()));
        sendButton.setOnClickListener(new ClickListenerWrapper(this));
        // Reads user directly, before bindData's null check.
        String hint = getContext().getResources().getString(R.string.wish) + " " + user.getFirstName();
        commentInput.setHint(hint);
        // From here on, every text change updates countText and sendButton.
        commentInput.addTextChangedListener(new WishCounterWatcher(this));
        bindData();
    }

    public void showLoading() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            commentInput.setEnabled(false);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public final void bindData() throws Exception {
        if (user != null) {
            usernameText.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            // An empty title leaves the title view in the visibility the layout gives it.
            if (!TextUtils.isEmpty(user.getTitle())) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(user.getTitle());
            }
            profileImage.setInitialsAndUrl(Utilities.getName(user.getFirstName(), user.getLastName()), user.getAvatar());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that implements WishListener replaces a listener set earlier through
        // setListener.
        if (context instanceof WishListener)
            listener = (WishListener) context;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == sendButton) {
                // Input made only of whitespace, such as three spaces (length 3, trimmed length
                // 0), gets an error dialog instead of being sent.
                if (commentInput.getText().toString().length() > 0 && commentInput.getText().toString().trim().length() == 0) {
                    DialogUtils.showDialog(getContext(),
                            getContext().getResources().getString(R.string.error),
                            getContext().getResources().getString(R.string.error_empty_space_wish),
                            getContext().getResources().getString(R.string.ok),
                            "");
                } else {
                    // Anything else is passed on trimmed, and the dialog stays open. An empty
                    // input also reaches here, as an empty string. Exceptions thrown by the
                    // listener are caught below and logged.
                    listener.onWishSubmitted(commentInput.getText().toString().trim());
                }
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, user stays null and bindData skips all binding.
        if (getArguments() != null)
            user = getArguments().getParcelable("extra_user");
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_wish, container, false);
        try {
            init();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        return view;
    }

    public void setListener(WishListener listener) {
        this.listener = listener;
    }

    public interface WishListener {
        void onWishSubmitted(String wishText) throws Exception;
    }
}
