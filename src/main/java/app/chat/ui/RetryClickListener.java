package app.chat.ui;

import android.view.View;

/**
 * The empty view's "try again": the profile loads again.
 */
public class RetryClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public RetryClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reload();
    }
}
