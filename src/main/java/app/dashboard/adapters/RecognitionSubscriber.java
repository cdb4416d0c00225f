/*
 * Observer of whether a birthday or anniversary falls on today. On true it makes the card's tvDate
 * visible and sets it to the localized "today" string. On false or null it leaves the view as it
 * was, so any date already shown stays. Errors are only logged.
 */
package app.dashboard.adapters;

import android.view.View;

import app.StringIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A birthday or anniversary of today shows "Today" as its date.
 */
public class RecognitionSubscriber implements Observer<Boolean> {

    public final ContentFeedAdapter adapter;
    public final Content content;
    public final ContentFeedAdapter.BirthdayViewHolder holder;

    public RecognitionSubscriber(ContentFeedAdapter adapter, Content content, ContentFeedAdapter.BirthdayViewHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.holder = holder;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // this callback is ignored
    }

    @Override
    public void onNext(Boolean today) {
        // The null check comes first because unboxing a null Boolean would throw a
        // NullPointerException.
        if (today != null && today) {
            holder.tvDate.setVisibility(View.VISIBLE);
            // The text is resolved through the view's own context resources.
            holder.tvDate.setText(holder.tvDate.getContext().getString(StringIds.today));
        }
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {
        // this callback is ignored
    }
}
