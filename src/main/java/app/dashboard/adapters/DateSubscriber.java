/*
 * Observer that shows each emitted date string in the card's tvDate and makes that view visible.
 * Errors are only logged, and the subscription's disposable is not kept.
 */
package app.dashboard.adapters;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.cybenex.util.Utilities;

/**
 * Shows the formatted date of a birthday or anniversary card.
 */
public class DateSubscriber implements Observer<String> {

    public final ContentFeedAdapter adapter;
    public final ContentFeedAdapter.BirthdayViewHolder holder;

    public DateSubscriber(ContentFeedAdapter adapter, ContentFeedAdapter.BirthdayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // this callback is ignored
    }

    @Override
    public void onNext(String date) {
        // This observer only ever makes the view visible, and each new date replaces the previous
        // text.
        holder.tvDate.setVisibility(View.VISIBLE);
        holder.tvDate.setText(date);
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
