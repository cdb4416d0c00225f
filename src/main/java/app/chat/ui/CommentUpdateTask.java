package app.chat.ui;

import android.content.Intent;

import com.cybenex.dashboard.newmodels.UnifiedFeed;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public class CommentUpdateTask implements Action {
    public final FeedUpdateTask this$1;
    public final Intent val$resultIntent;
    public final int[] val$position;

    public CommentUpdateTask(FeedUpdateTask feedUpdateTask, Intent intent, int[] iArr) {
        this.this$1 = feedUpdateTask;
        this.val$resultIntent = intent;
        this.val$position = iArr;
    }

    @Override
    public void run() throws Exception {
        Intent intent = this.val$resultIntent;
        int commentCount = intent.getIntExtra("extra_comment_count", -1);
        int contentId = this.val$resultIntent.getIntExtra("extra_content_id", -1);
        ArrayList parcelableArrayListExtra = this.val$resultIntent.getParcelableArrayListExtra("extra_comment_list");
        if (parcelableArrayListExtra != null) {
            if (contentId != -1) {
                int i = 0;
                while (i < FeedFragment.getFeedItems(this.this$1.this$0).size()) {
                    if (FeedFragment.getFeedItems(this.this$1.this$0).get(i).getFeedType() == 8 && FeedFragment.getFeedItems(this.this$1.this$0).get(i).getSocialPost() != null && FeedFragment.getFeedItems(this.this$1.this$0).get(i).getSocialPost().getId() == contentId) {
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getSocialPost().setCommentCount(commentCount);
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getSocialPost().setComments(parcelableArrayListExtra);
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getSocialPost().notifyChange();
                        this.val$position[0] = i;
                        break;
                    } else if (FeedFragment.getFeedItems(this.this$1.this$0).get(i).getFeedType() != 0 || FeedFragment.getFeedItems(this.this$1.this$0).get(i).getContentItem() == null || FeedFragment.getFeedItems(this.this$1.this$0).get(i).getContentItem().getId() != contentId) {
                        i++;
                    } else {
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getContentItem().setCommentCount(commentCount);
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getContentItem().setComments(parcelableArrayListExtra);
                        FeedFragment.getFeedItems(this.this$1.this$0).get(i).getContentItem().notifyChange();
                        this.val$position[0] = i;
                        break;
                    }
                }
            }
        }
    }
}
