/*
 * Shows one recognition type in a bottom sheet: its image, title, optional caption and a points
 * and/or reward panel, then passes the type to a listener when the user submits. The two-argument
 * constructor keeps the activity and type in fields and also stores the type in the fragment
 * arguments, so onCreate can rebuild both after a restore. onCreateView inflates the layout and
 * runs init, which finds the views, wires clicks and calls bindData; every show method then reads
 * the shared templet field. onCreateDialog makes the sheet open fully expanded, and one onClick
 * handles every tappable view by comparing it with the stored fields.
 */
package app.engagement.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.core.image.ImageLoader;
import app.ui.theme.ColorUtils;
import app.common.click.ClickListenerWrapper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.util.Utilities;

public class RecognitionDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Host activity, used for strings, the primary colour and starting the reward details screen;
     * set by the constructor or, after a restore, from getActivity in onCreate.
     */
    public Activity mContext;
    public RecognitionTemplet templet;
    public View view;
    public ImageView closeImage;
    public Button submitButton;
    /**
     * Stays null unless the host activity implements OnSubmitListener; it is set in both the
     * constructor and onCreate.
     */
    public OnSubmitListener listener;
    public TextView titleText, captionText, pointsText,rewardTitle,mTvPointLabel;
    public FrameLayout pointsLayout, rewardLayout;
    public View centerView;
    public AspectRatioImageViewWithFixedWidth recognitionTypeImage;
    public ImageView rewardImage;

    /**
     * Used when the framework recreates the fragment; the fields are then filled in onCreate from
     * the arguments and the activity.
     */
    public RecognitionDialog() {
    }

    public RecognitionDialog(Activity context, RecognitionTemplet templet) {
        this.mContext = context;
        this.templet = templet;
        if (mContext instanceof OnSubmitListener)
            listener = (OnSubmitListener) mContext;
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("extra_templet", templet);
        setArguments(args);
    }

    // Gives the image load target access to the recognition type image view.
    public static AspectRatioImageViewWithFixedWidth getRecognitionTypeImage(RecognitionDialog dialog) {
        return dialog.recognitionTypeImage;
    }

    /**
     * Must run after view has been inflated, because every lookup goes through it; bindData comes
     * last since it writes into the views found here.
     */
    public final void init() throws Exception {

        recognitionTypeImage = view.findViewById(R.id.ivRecognitionType);
        titleText = view.findViewById(R.id.tvTitle);
        captionText = view.findViewById(R.id.tvCaption);
        pointsText = view.findViewById(R.id.tvPoint);
        mTvPointLabel = view.findViewById(R.id.mTvPointLabel);
        rewardTitle = view.findViewById(R.id.tvRewardTitle);
        pointsLayout = view.findViewById(R.id.rlPoint);
        rewardLayout = view.findViewById(R.id.rlReward);
        centerView = view.findViewById(R.id.centerView);
        closeImage = view.findViewById(R.id.ivClose);
        submitButton = view.findViewById(R.id.btnSubmit);
        rewardImage = view.findViewById(R.id.ivReward);
        // Tints the close icon with the theme's primary colour using MULTIPLY blending.
        closeImage.setColorFilter(ColorUtils.getPrimaryColor(mContext), PorterDuff.Mode.MULTIPLY);
        closeImage.setOnClickListener(new ClickListenerWrapper(this));
        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        rewardLayout.setOnClickListener(new ClickListenerWrapper(this));
        ColorUtils.applyButtonTint(submitButton, ColorUtils.getPrimaryColor(getContext()), ColorUtils.getSecondaryColor(getContext()));
        bindData();
    }

    /**
     * When the description is empty the caption is left with whatever visibility the layout gives
     * it.
     */
    public final void showCaption() {
        if (!TextUtils.isEmpty(templet.getDescription())) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(templet.getDescription());
        }
    }

    /**
     * Picks the first matching case in this order: points and a reward object; points and reward
     * type 2; reward type 2 alone; points alone; a reward object alone. Panels outside the chosen
     * case keep their layout visibility. For example, point 1 with no reward object and type 2
     * takes the second case and shows "1" with the singular label plus the type's value as reward
     * text. Point 5, no reward object and type 0 takes the fourth case and shows only the points
     * panel.
     */
    public final void showReward() {
        if (templet.getPoint() != 0 && templet.getReward() != null) {
            pointsLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
            pointsText.setText(String.valueOf(templet.getPoint()));
            // The singular label is used only for exactly 1; other non-zero values, including
            // negatives, get the plural.
            if(templet.getPoint() == 1)
                mTvPointLabel.setText(mContext.getString(R.string.point));
            else
                mTvPointLabel.setText(mContext.getString(R.string.points));

            // With a reward image, the title is limited to two lines and anchored to the bottom so
            // it sits over the lower edge of the image. Without one, the image is cleared and the
            // title gets four lines centred in the panel. Both branches replace the title's layout
            // params with MATCH_PARENT in both directions.
            if (!TextUtils.isEmpty(templet.getReward().getImageUrl())) {
                ImageLoader.getInstance().load(getContext(), templet.getReward().getImageUrl(), rewardImage);
                rewardTitle.setMaxLines(2);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                rewardTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rewardTitle.setLayoutParams(params);
            } else {
                rewardImage.setImageDrawable(null);
                rewardTitle.setMaxLines(4);
                rewardTitle.setGravity(Gravity.CENTER);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                rewardTitle.setLayoutParams(params);
            }
            // Falls back to the recognition type's own title when the reward has none.
            if (!TextUtils.isEmpty(templet.getReward().getTitle())) {
                rewardTitle.setText(templet.getReward().getTitle());
            } else {
                rewardTitle.setText(templet.getTitle());
            }
        } else if(templet.getPoint() != 0 && templet.getRewardType() == 2) {
            pointsLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
            pointsText.setText(String.valueOf(templet.getPoint()));
            if(templet.getPoint() == 1)
                mTvPointLabel.setText(mContext.getString(R.string.point));
            else
                mTvPointLabel.setText(mContext.getString(R.string.points));

            rewardImage.setImageDrawable(null);
            rewardTitle.setMaxLines(4);
            rewardTitle.setGravity(Gravity.CENTER);
            rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rewardTitle.setLayoutParams(params);

            rewardTitle.setText(templet.getValue());
        } else if(templet.getRewardType() == 2) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardImage.setImageDrawable(null);
            rewardTitle.setMaxLines(4);
            rewardTitle.setGravity(Gravity.CENTER);
            rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rewardTitle.setLayoutParams(params);
            rewardTitle.setText(templet.getValue());
        } else if (templet.getPoint() != 0) {
            pointsLayout.setVisibility(View.VISIBLE);
            pointsText.setText(String.valueOf(templet.getPoint()));
            if(templet.getPoint() == 1)
                mTvPointLabel.setText(mContext.getString(R.string.point));
            else
                mTvPointLabel.setText(mContext.getString(R.string.points));
        } else if (templet.getReward() != null) {
            rewardLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(templet.getReward().getImageUrl())) {
                ImageLoader.getInstance().load(getContext(), templet.getReward().getImageUrl(), rewardImage);
                rewardTitle.setMaxLines(2);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                rewardTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rewardTitle.setLayoutParams(params);
            } else {
                rewardImage.setImageDrawable(null);
                rewardTitle.setMaxLines(4);
                rewardTitle.setEllipsize(TextUtils.TruncateAt.END);
                rewardTitle.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                rewardTitle.setLayoutParams(params);
            }

            if (!TextUtils.isEmpty(templet.getReward().getTitle())) {
                rewardTitle.setText(templet.getReward().getTitle());
            } else {
                rewardTitle.setText(templet.getTitle());
            }
        }
    }

    public final void showTitle() {
        titleText.setText(templet.getTitle());
    }

    /**
     * Each step reads templet directly, so templet must be set before this runs.
     */
    public final void bindData() throws Exception {
        loadTypeImage();
        showTitle();
        showCaption();
        showReward();
    }

    /**
     * Identifies the tapped view by reference against the fields assigned in init. Submit
     * dismisses the sheet before passing the type to the listener.
     */
    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            dismiss();
        } else if (v == submitButton) {
            dismiss();
            listener.onSubmit(templet);
        } else if (v == rewardLayout) {
            // Only a reward object carries an id, so in the reward-type-2 cases without one a tap
            // on the reward panel does nothing.
            if(templet != null && templet.getReward() != null) {
                Bundle b = new Bundle();
                b.putInt("EXTRA_REWARD_ID", templet.getReward().getId());
                b.putBoolean("EXTRA_REWARD_IS_FROM_MENU", true);
                b.putBoolean("EXTRA_SHOW_CLAIM_BUTTON", false);
                // Opens reward details for this reward, marked as opened from the menu and without
                // a claim button.
                AppContentActivity.start(mContext, AppContentActivity.ContentType.REWARD_DETAILS, b);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the constructor has already set these fields, so they are only
        // rebuilt when restoring.
        if (savedInstanceState != null) {
            // made again after a rotation or a restore: the type from the arguments, the listener from the activity
            mContext = getActivity();
            templet = getArguments().getParcelable("extra_templet");
            if (mContext instanceof OnSubmitListener)
                listener = (OnSubmitListener) mContext;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The bottom sheet container exists only once the dialog is shown, so the lookup runs in
        // the show listener.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog1).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the full screen height, taken from system display metrics,
            // together with the expanded state keeps the sheet from opening half collapsed.
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_recognition_type, container, false);
        // Any exception from init or binding is logged and the view is still returned, so the
        // sheet can appear with only some views filled.
        try {
            init();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return view;
    }

    /**
     * The image view is made visible before the load starts, and the load goes to an ImageTarget
     * built around this dialog rather than straight to the view. An empty URL sets it to GONE so
     * it takes no space.
     */
    public final void loadTypeImage() {
        if (!TextUtils.isEmpty(templet.getImageUrl())) {
            ImageTarget imageTarget = new ImageTarget(this);
            recognitionTypeImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(getContext(), templet.getImageUrl(), imageTarget);
        } else {
            recognitionTypeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog the same way as the two-argument constructor, including the arguments
     * bundle.
     */
    public static RecognitionDialog newInstance(Activity context, RecognitionTemplet templet) {
        return new RecognitionDialog(context, templet);
    }

    /**
     * Implemented by the host activity; it receives the shown type after the sheet has been
     * dismissed by the submit button.
     */
    public interface OnSubmitListener {
        void onSubmit(RecognitionTemplet templet);
    }
}
