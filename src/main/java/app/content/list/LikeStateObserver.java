/*
 * An RxJava observer made for one recognition. onNext gets a copy of it and builds the summary
 * text from the copy's like count and liked users. It then either shows the summary and divider,
 * or hides the summary and lets the comment count decide the divider. Errors from the stream or
 * from binding are logged through the fragment.
 */
package app.content.list;

import android.view.View;

import app.UrlOpener;

import com.cybenex.content.new_models.Content;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The like summary of the recognition detail ("Ann and 3 others"), from a copy of the recognition (with the
 * applause the user just gave or withdrew already counted): shown when anyone applauded, hidden otherwise.
 */
public class LikeStateObserver implements Observer<Content> {
    private final RecognitionDetailFragment fragment;
    /**
     * The recognition as given at construction; it is read only for its comment count when the
     * summary is hidden.
     */
    private final Content content;

    public LikeStateObserver(RecognitionDetailFragment fragment, Content content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Content copy) {
        try {
            // Returns when the fragment has no context or its summary layout is null, since there
            // is nothing to show the summary in.
            if (fragment.getContext() == null || RecognitionDetailFragment.accessLikeSummaryLayout(fragment) == null) {
                return;
            }
            String summary = UrlOpener.buildLikeSummary(fragment.getContext(), copy.getLikeCount(), copy.getLikedUsers());
            // Both need to hold: a count of 3 with an empty summary string still hides the layout.
            if (copy.getLikeCount() > 0 && summary.length() > 0) {
                RecognitionDetailFragment.accessLikeSummaryLayout(fragment).setVisibility(View.VISIBLE);
                RecognitionDetailFragment.accessLikeUserSummaryText(fragment).setText(summary);
                RecognitionDetailFragment.accessSetDividerVisible(fragment, true);
            } else {
                RecognitionDetailFragment.accessLikeSummaryLayout(fragment).setVisibility(View.GONE);
                // With the summary hidden, the divider stays only for comments: a comment count of
                // 2 shows it, 0 hides it.
                RecognitionDetailFragment.accessSetDividerVisible(fragment, content.getCommentCount() > 0);
            }
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogLikeError(fragment, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        RecognitionDetailFragment.accessLogLikeError(fragment, e);
    }

    @Override
    public void onComplete() {
    }
}
