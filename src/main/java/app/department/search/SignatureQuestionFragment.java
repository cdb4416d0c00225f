/*
 * Question screen that collects a signature. On view creation it inflates the signature layout
 * into the shared question content area, themes it, and wires the sign, clear, skip and next
 * buttons. Signing happens in a separate activity started for a result. The returned URL is stored
 * in signatureUrl and loaded into the preview, and the close icon is shown. The static accessors
 * let the listener classes in this package read and change the fragment's views, URL and view
 * model.
 */
package app.department.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.core.image.ImageLoader;
import app.prefs.JalleRelPrefs;
import app.ui.theme.ColorUtils;

import app.common.click.ClickListenerWrapper;

import com.cybenex.interactions.NewInteraction.activities.SignatureActivity;

public class SignatureQuestionFragment extends QuestionInfoFragment {

    public TextView tvSignatureLabel;
    public ImageView ivSignature, ivClose;
    public Button btnClickToSign;
    /**
     * Null until a signature result arrives; NextClickListener treats an empty or null value as no
     * signature.
     */
    public String signatureUrl;

    /**
     * The bundle is attached with setArguments, where the framework keeps it when the fragment is
     * re-created.
     */
    public static SignatureQuestionFragment newInstance(Bundle args) {
        SignatureQuestionFragment signatureQuestionFragment = new SignatureQuestionFragment();
        signatureQuestionFragment.setArguments(args);
        return signatureQuestionFragment;
    }

    public final void startSignatureActivity() {
        // This request code must match the one checked in onActivityResult, or the returned
        // signature is ignored.
        startActivityForResult(new Intent(getActivity(), SignatureActivity.class), 305);
    }

    /**
     * Relies on llQuestionContent, btnSkip and btnNext from the base class being set. Any failure
     * here, such as a missing view, is caught and printed, leaving the remaining buttons unwired.
     */
    public final void init() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View signatureView = inflater.inflate(LayoutRes.fragment_question_signature, null);
            tvSignatureLabel = signatureView.findViewById(IdRes.tvSignatureLabel);
            ivSignature = signatureView.findViewById(IdRes.ivSignature);
            btnClickToSign = signatureView.findViewById(IdRes.btnClickToSign);
            ivClose = signatureView.findViewById(IdRes.ivClose);
            // Index 0 puts the signature block above any other content in the shared container.
            llQuestionContent.addView(signatureView, 0);
            // This must follow the findViewById calls, since applyTheme uses ivSignature and
            // tvSignatureLabel.
            applyTheme();
            ivSignature.setOnClickListener(new ClickListenerWrapper(new SignatureImageClickListener(this)));
            ivClose.setOnClickListener(new ClickListenerWrapper(new CloseSignatureClickListener(this)));
            btnClickToSign.setOnClickListener(new ClickListenerWrapper(new SignButtonClickListener(this)));
            btnSkip.setOnClickListener(new ClickListenerWrapper(new SkipClickListener(this)));
            btnNext.setOnClickListener(new ClickListenerWrapper(new NextClickListener(this)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void applyTheme() {
        ColorUtils.setImageTint(ivSignature, ColorUtils.getThemeColor(getActivity()));
        tvSignatureLabel.setTextColor(ColorUtils.getThemeColor(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This flag is reset on every result, including cancelled ones, before the result code is
        // checked.
        JalleRelPrefs.isSplashShown = false;
        // -1 is Activity.RESULT_OK; on a cancel or failure the previous signature stays in place.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 305 && data != null) {
            try {
                signatureUrl = data.getStringExtra("sign_url");
                // An empty URL changes nothing on screen, but it has already overwritten the
                // stored value above.
                if (!TextUtils.isEmpty(signatureUrl)) {
                    ImageLoader.getInstance().loadImage(getContext(), signatureUrl, ivSignature);
                    ivClose.setVisibility(View.VISIBLE);
                    tvSignatureLabel.setVisibility(View.GONE);
                    // Keeps the close icon drawn above the loaded image so it stays tappable.
                    ivClose.bringToFront();
                }
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static String getSignatureUrl(SignatureQuestionFragment signatureQuestionFragment) {
        return signatureQuestionFragment.signatureUrl;
    }

    public static void launchSignatureActivity(SignatureQuestionFragment signatureQuestionFragment) {
        signatureQuestionFragment.startSignatureActivity();
    }

    public static ImageView getSignatureView(SignatureQuestionFragment signatureQuestionFragment) {
        return signatureQuestionFragment.ivSignature;
    }

    public static ImageView getCloseView(SignatureQuestionFragment signatureQuestionFragment) {
        return signatureQuestionFragment.ivClose;
    }

    public static TextView getSignatureLabel(SignatureQuestionFragment signatureQuestionFragment) {
        return signatureQuestionFragment.tvSignatureLabel;
    }

    /**
     * Returns the value it stored, so the assignment can be used inside an expression.
     */
    public static String setSignatureUrl(SignatureQuestionFragment signatureQuestionFragment, String urlPath) {
        signatureQuestionFragment.signatureUrl = urlPath;
        return urlPath;
    }

    public static QuestionViewModel getViewModel(SignatureQuestionFragment signatureQuestionFragment) {
        return signatureQuestionFragment.viewModel;
    }
}
