package app.core.feed.contract;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The view of a social post (the feed's card) as its {@link FeedItemPresenter} drives it: binds each part of
 * the post and is told what the post's actions (like, translate, flag, delete) brought back.
 */
public interface SocialFeedView2 {
    void bindAuthor(SocialFeedDataModel model);

    void bindPostTime(SocialFeedDataModel model);

    void bindText(SocialFeedDataModel model);

    void bindMedia(SocialFeedDataModel model);

    void bindUrlPreview(SocialFeedDataModel model);

    void bindLikes(SocialFeedDataModel model);

    void bindComments(SocialFeedDataModel model);

    void bindFirstComment(SocialFeedDataModel model);

    void bindActions(SocialFeedDataModel model);

    void bindTranslation(SocialFeedDataModel model);

    void bindClickListeners();

    void bindPinned(SocialFeedDataModel model);

    void bindMenu(SocialFeedDataModel model);

    /** The activity showing the post: the owner the presenter observes with and the context it starts screens from. */
    FragmentActivity getActivityContext();

    Activity getCurrentActivity() throws Exception;

    void showLoading();

    void hideLoading();

    void showProgress();

    void onReloadStarted();

    void onFeedLoaded(BaseModel<SocialFeedDataModel> result, boolean liked, int id, int position);

    void onFeedLoadedWithoutData(BaseModel<SocialFeedDataModel> result, boolean liked, int position);

    void onFlagUpdated(BaseModel<SocialFeedDataModel> result);

    void onFeedDeleted(BaseModel<SocialFeedDataModel> result);

    void onTranslationLoaded(BaseModel<Translation> result);

    void onTranslationError(Throwable throwable);

    void showError(Throwable throwable);
}
