/*
 * Opens the signature screen through the question fragment's static launcher whenever the
 * signature image is tapped.
 */
package app.department.search;

import android.view.View;

public class SignatureImageClickListener implements View.OnClickListener {
    public final SignatureQuestionFragment fragment;

    public SignatureImageClickListener(SignatureQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SignatureQuestionFragment.launchSignatureActivity(fragment);
    }
}
