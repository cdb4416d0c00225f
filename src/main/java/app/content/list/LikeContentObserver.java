/*
 * Applies a refreshed content item to the like screen. It copies the liked flag into the fragment
 * and its view model and redraws the like button. When the like count is zero it shows a "be the
 * first" error view; otherwise it hides the error view and reloads the liked users. It then pushes
 * the new count into the like count live data, redraws the user list and broadcasts the content
 * with action 9. Any exception goes to reportRefreshError, which only logs it.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.StringIds;
import app.content.viewmodel.ContentPager;
import app.error.ErrorType;
import app.error.NetworkException;
import app.error.ServiceException;
import app.error.StorageException;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

/**
 * Observer for the content item shown on the like screen
 */
public class LikeContentObserver implements Observer<Content> {

    private final LikeFragment fragment;

    public LikeContentObserver(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Content content) {
        try {
            LikeFragment.getRefreshLayout(fragment).setRefreshing(false);
            LikeFragment.setLiked(fragment, content.isLiked());
            ContentPager likeViewModel = (ContentPager) LikeFragment.getViewModel(fragment);
            // The view model takes its value back from the fragment field just set, so both hold
            // the same liked state before the button is redrawn.
            likeViewModel.setLiked(LikeFragment.isLikedFlag(fragment));
            LikeFragment.updateLikeButton(fragment);

            // No likes yet: show the matching "be the first" message
            if (content.getLikeCount() == 0) {
                // With no likes the list is emptied here, and the adapter is redrawn near the end
                // of this method.
                LikeFragment.getLikedUsersList(fragment).clear();

                // Milestone type 1 is a birthday, 2 an anniversary
                if (LikeFragment.getMilestoneType(fragment) == 1 ||
                        LikeFragment.getMilestoneType(fragment) == 2) {
                    // Stays empty when the view model has no user data, so the error view is then
                    // shown without a message.
                    String message = "";

                    ContentPager contentViewModel = (ContentPager) LikeFragment.getViewModel(fragment);
                    if (contentViewModel.getUserData() != null) {
                        String mentionName = Utilities.getUserName(((ContentPager) LikeFragment.getViewModel(fragment))
                                .getUserData().getFirstName(), "");
                        String milestoneType = "";
                        if (LikeFragment.getMilestoneType(fragment) == 1) {
                            milestoneType = fragment.getResources().getString(StringIds.birthday);
                        } else {
                            milestoneType = fragment.getResources().getString(StringIds.anniversary);
                        }

                        message = fragment.getResources().getString(StringIds.be_first_celebrate,
                                mentionName,
                                milestoneType.toLowerCase());
                    }
                    // Each branch wraps its message in a different exception type but with the
                    // same arguments, so handleError always receives an error-view request.
                    NetworkException networkException = new NetworkException(true, message, ErrorType.ERROR_VIEW);
                    fragment.handleError(networkException);
                } else if (LikeFragment.getContentType(fragment) == 7) {
                    // Content type 7 is applauded instead of liked
                    String message = fragment.getResources().getString(StringIds.be_first_applaud);
                    StorageException storageException = new StorageException(true, message, ErrorType.ERROR_VIEW);
                    fragment.handleError(storageException);
                } else {
                    String message = fragment.getResources().getString(StringIds.be_first_like);
                    ServiceException serviceException = new ServiceException(true, message, ErrorType.ERROR_VIEW);
                    fragment.handleError(serviceException);
                }
            } else {
                // Hides the error view, then refreshLikes resets the offset to zero, clears the
                // list and loads the first page again.
                LikeFragment.reloadContent(fragment);
                fragment.refreshLikes();
            }

            // Update the like count
            ContentPager commentViewModel = (ContentPager) LikeFragment.getViewModel(fragment);
            commentViewModel.getLikeCountLiveData().setLikeCount(content.getLikeCount());

            LikeFragment.getLikedUsersAdapter(fragment).notifyDataSetChanged();
            LikeFragment.broadcastContent(fragment, content, 9);
        } catch (Exception e) {
            LikeFragment.reportRefreshError(fragment, e);
        }
    }
}
