/*
 * Opens the signature screen through the question fragment's static launcher whenever the sign
 * button is tapped.
 */
package app.department.search;

import android.view.View;

public class SignButtonClickListener implements View.OnClickListener {
    public final SignatureQuestionFragment fragment;

    public SignButtonClickListener(SignatureQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SignatureQuestionFragment.launchSignatureActivity(fragment);
    }
}
