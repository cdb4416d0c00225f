package app.chat.ui;

import androidx.fragment.app.Fragment;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The screens a post's detail opens through the host's shared element transition.
 */
public class SharedElementHelper {

    /** The channel's screen (GET social/channels/{id}). */
    public static Fragment forChannel(SocialChannelModel channel) {
        return SocialChannelFragment.newInstance(channel);
    }

    /** The feed of a hashtag of the post. */
    public static Fragment forLink(String value, SocialFeedDataModel model) {
        return FeedFragment.newInstanceForHashtag(value);
    }
}
