/*
 * RxJava observer that puts each non-empty string it receives into the holder's text view and
 * makes that view visible. Empty values leave the view unchanged rather than hiding it, and errors
 * are only logged.
 */
package app.location.list;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TextSubscriber implements Observer<String> {
    public final LocationListAdapterHolder holder;


    public TextSubscriber(LocationListAdapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        if (!TextUtils.isEmpty(value)) {
            holder.getTextView().setVisibility(View.VISIBLE);
            holder.getTextView().setText(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
