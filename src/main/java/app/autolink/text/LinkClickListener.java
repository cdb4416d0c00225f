package app.autolink.text;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Told when a link of a post's text (a url, mail, phone number or hashtag) is tapped.
 */
public interface LinkClickListener {
    void onLinkClick(LinkType type, String value, SocialFeedDataModel socialFeedDataModel);
}
