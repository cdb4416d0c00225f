package app.department.search;

import android.view.View;

/**
 * Removes the signature drawn: the image is cleared and the label to sign shows again.
 */
public class CloseSignatureClickListener implements View.OnClickListener {
    public final SignatureQuestionFragment fragment;

    public CloseSignatureClickListener(SignatureQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SignatureQuestionFragment.setSignatureUrl(fragment, null);
        SignatureQuestionFragment.getSignatureView(fragment).setImageDrawable(null);
        SignatureQuestionFragment.getCloseView(fragment).setVisibility(View.GONE);
        SignatureQuestionFragment.getSignatureLabel(fragment).setVisibility(View.VISIBLE);
        fragment.applyTheme();
    }
}
