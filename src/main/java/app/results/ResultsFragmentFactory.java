package app.results;

import android.os.Bundle;

/**
 * Builds the results screen of an interaction: the user's own submission to it.
 */
public final class ResultsFragmentFactory {

    private ResultsFragmentFactory() {
    }

    public static ResultsFragment newInstance(int interactionId, String title) {
        Bundle args = new Bundle();
        args.putInt("extra_id", interactionId);
        args.putString("extra_label", title);
        ResultsFragment fragment = new ResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
