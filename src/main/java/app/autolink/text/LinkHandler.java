package app.autolink.text;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The screen that opens what a link of a post leads to (e.g. the posts of a hashtag).
 */
public interface LinkHandler {
    void onLinkClicked(LinkType mode, String value, SocialFeedDataModel model);
}
