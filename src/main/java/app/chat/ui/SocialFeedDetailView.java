package app.chat.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.StringIds;
import app.core.feed.contract.SocialFeedView2;
import app.util.DialogUtils;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

/**
 * A post's detail as the view of its {@link app.feed.data.SocialFeedItemPresenter}: the presenter flags and
 * deletes the post, the detail shows the outcome (the detail binds the post's parts itself).
 */
public class SocialFeedDetailView implements SocialFeedView2 {

    public final SocialFeedFragment fragment;

    public SocialFeedDetailView(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindAuthor(SocialFeedDataModel model) {
    }

    @Override
    public void bindPostTime(SocialFeedDataModel model) {
    }

    @Override
    public void bindText(SocialFeedDataModel model) {
    }

    @Override
    public void bindMedia(SocialFeedDataModel model) {
    }

    @Override
    public void bindUrlPreview(SocialFeedDataModel model) {
    }

    @Override
    public void bindLikes(SocialFeedDataModel model) {
    }

    @Override
    public void bindComments(SocialFeedDataModel model) {
    }

    @Override
    public void bindFirstComment(SocialFeedDataModel model) {
    }

    @Override
    public void bindActions(SocialFeedDataModel model) {
    }

    @Override
    public void bindTranslation(SocialFeedDataModel model) {
    }

    @Override
    public void bindClickListeners() {
    }

    @Override
    public void bindPinned(SocialFeedDataModel model) {
    }

    @Override
    public void bindMenu(SocialFeedDataModel model) {
    }

    @Override
    public FragmentActivity getActivityContext() {
        return fragment.getActivity();
    }

    @Override
    public Activity getCurrentActivity() {
        return fragment.getActivity();
    }

    @Override
    public void showLoading() {
        fragment.showCircularLoader();
    }

    @Override
    public void hideLoading() {
        fragment.hideCircularLoader();
    }

    @Override
    public void showProgress() {
        fragment.refreshExpandableText();
    }

    @Override
    public void onReloadStarted() {
    }

    @Override
    public void onFeedLoaded(BaseModel<SocialFeedDataModel> result, boolean liked, int id, int position) {
        if (result.getData() != null) {
            fragment.showPost(result.getData());
        }
    }

    @Override
    public void onFeedLoadedWithoutData(BaseModel<SocialFeedDataModel> result, boolean liked, int position) {
    }

    @Override
    public void onFlagUpdated(BaseModel<SocialFeedDataModel> result) {
        SocialFeedFragment.getFeedModel(fragment).setFlagged(true);
        Toast.makeText(fragment.getActivity(), StringIds.success_flag_post, Toast.LENGTH_SHORT).show();
    }

    /**
     * The post is deleted: the feed drops it and the detail closes.
     */
    @Override
    public void onFeedDeleted(BaseModel<SocialFeedDataModel> result) {
        fragment.broadcastFeedUpdate(SocialFeedFragment.getFeedModel(fragment), SocialFeedView.FEED_ACTION_DELETED);
        fragment.closeAfterDelete();
    }

    @Override
    public void onTranslationLoaded(BaseModel<Translation> result) {
        fragment.onTranslationResult(result);
    }

    @Override
    public void onTranslationError(Throwable throwable) {
        fragment.onTranslationError(throwable);
    }

    @Override
    public void showError(Throwable throwable) {
        String[] messages = DialogUtils.getErrorMessages(fragment.getActivity(), throwable.getCause() != null ? throwable.getCause() : throwable);
        Toast.makeText(fragment.getActivity(), messages[1], Toast.LENGTH_SHORT).show();
    }
}
