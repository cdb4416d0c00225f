/*
 * Feeds the like summary text from an RxJava stream into ContentDetailFragment. Non-empty text is
 * written into likeUserSummaryView, and the summary layout takes the visibility the content
 * reports. Empty or null text hides the layout.
 */
package app.content.list;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CommentTextObserver implements Observer<String> {

    private final ContentDetailFragment contentDetailFragment;
    private final Content content;

    public CommentTextObserver(ContentDetailFragment contentDetailFragment, Content content) {
        this.contentDetailFragment = contentDetailFragment;
        this.content = content;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String likeText) {
        try {
            // Exceptions from the view updates are logged through the fragment, while errors from
            // the stream itself go to Utilities.Log.
            if (!TextUtils.isEmpty(likeText)){
                contentDetailFragment.likeUserSummaryView.setText(likeText);
                contentDetailFragment.likeSummaryLayout.setVisibility(content.getLikeVisibility());
            }else {
                contentDetailFragment.likeSummaryLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            contentDetailFragment.Log(e);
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
