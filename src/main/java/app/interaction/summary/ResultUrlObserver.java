package app.interaction.summary;

import androidx.lifecycle.Observer;

/**
 * Loads the summary page once the server has given its address.
 */
public class ResultUrlObserver implements Observer<String> {
    public final SummaryFragment fragment;

    public ResultUrlObserver(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String url) {
        fragment.showSummaryPage(url);
    }
}
