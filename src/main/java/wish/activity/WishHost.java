package wish.activity;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.wish.ActivityWish;

/**
 * Hosts the wish the view model plays now: shows whose milestone it is and starts its intro.
 */
public class WishHost implements Observer<Content> {

	public final ActivityWish activity;

	public WishHost(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(Content content) {
		if (content != null) {
			try {
				ActivityWish.bindWish(activity, content);
				new WishHolder(this).run();
			} catch (Exception ex) {
				ActivityWish.handleException(activity, ex);
			}
		}
	}

}
