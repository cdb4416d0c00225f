/*
 * Holds one social feed post as Gson reads it from the fields named in @SerializedName, plus
 * display state that refresh() derives from it: a formatted date and View visibility constants for
 * the channel, media, text, translate toggle, comments, replies, likes and share. renderPostText
 * and renderTranslatedText run buildSpannable. It parses the text with LinkPatterns, swaps
 * tagged-user mentions for names and lays clickable spans for mentions, hashtags, emails, phones
 * and URLs on the shared spannedText builder, then copies the result into postSpannable or
 * translatedSpannable. Every span is handed this model and the caller's Activity. The whole state,
 * including the built text, travels through a Parcel in one fixed field order.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import app.core.api.model.Refreshable;
import app.prefs.JalleRelPrefs;
import app.feed.details.actions.ConfirmClickListener;
import app.feed.details.actions.HashtagClickListener;
import app.feed.details.actions.LinkClickListener;
import app.feed.details.actions.IndexedLinkClickListener;
import app.core.feed.details.actions.SocialFeedDataModelCreator;
import app.util.DateFormatter;
import app.autolink.text.ColoredClickableSpan;
import app.autolink.text.LinkPatterns;
import app.autolink.text.LinkType;
import app.ColorIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class SocialFeedDataModel implements Parcelable, Refreshable {

    /**
     * Resolved once, when the class is first loaded, from JalleRelPrefs.context, so that context
     * must be set before any post model is touched; every span built here uses it as its main
     * color.
     */
    public static final int usernameColor = androidx.core.content.ContextCompat.getColor(JalleRelPrefs.context, ColorIds.contentCommentUsernameColor);
    /**
     * Second color handed to the email, phone and URL spans; it is instance state and is written
     * to the Parcel, so a changed value survives a round trip.
     */
    public int fallbackColor = 0xFFCCCCCC;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("flagged")
    public boolean flagged;

    @SerializedName("id")
    public int id;

    @SerializedName("langCode")
    public String langCode;

    @SerializedName("likeCount")
    public int likeCount;

    @SerializedName("liked")
    public boolean liked;

    /**
     * Starts empty for a model made with the no-arg constructor; renderPostText copies it with new
     * String, which needs a non-null value.
     */
    @SerializedName("postText")
    public String postText = "";

    @SerializedName("rawText")
    public String rawText = "";

    /**
     * formatPostedOn replaces this with DateFormatter's display text and moves the server value to
     * rawPostedOn.
     */
    @SerializedName("postedOn")
    public String postedOn;
    public String rawPostedOn;

    @SerializedName("translatedText")
    public String translatedText;

    @SerializedName("comments")
    public ArrayList<Comment> comments;

    @SerializedName("createdBy")
    public UserData createdBy;

    @SerializedName("likedUsers")
    public ArrayList<UserData> likedUsers;

    @SerializedName("taggedUsers")
    public ArrayList<UserData> taggedUsers;

    @SerializedName("media")
    public ArrayList<MediaData> media;

    @SerializedName("channel")
    public SocialChannelModel channel;

    @SerializedName("permissions")
    public SocialFeedPermissions permissions;

    @SerializedName("urlPreview")
    public String urlPreview;

    @SerializedName("url")
    public String url;

    @SerializedName("uniqueId")
    public String uniqueId;

    @Expose
    @SerializedName("threadId")
    public String threadId;

    public String linkUrl;

    /**
     * Set once postedOn has been formatted, so later refresh() calls don't format the already
     * formatted text again; it is parceled for the same reason.
     */
    public boolean dateFormatted;
    public boolean expanded;
    public boolean loading;
    public boolean selectable;
    public boolean bookmarked = false;
    public boolean hidden = false;

    /**
     * Working builder that buildSpannable replaces on each call; postSpannable and
     * translatedSpannable get their own builders filled from it, so one build's result stays apart
     * from the next.
     */
    public CustomSpannableStringBuilder spannedText;
    public CustomSpannableStringBuilder postSpannable;
    public CustomSpannableStringBuilder translatedSpannable;
    public RichTextModelClass richText;

    public int index;

    /**
     * Each holds a View constant for one part of the post's layout and refresh() recomputes most
     * of them from the post's data; shareVisibility starts VISIBLE, the rest GONE.
     */
    public int channelVisibility = View.GONE;
    public int mediaVisibility = View.GONE;
    public int mediaListVisibility = View.GONE;
    public int textVisibility = View.GONE;
    public int translationVisibility = View.GONE;
    public int commentsVisibility = View.GONE;
    public int permissionsVisibility = View.GONE;
    public int repliesVisibility = View.GONE;
    public int previewVisibility = View.GONE;
    public int likeVisibility = View.GONE;
    public int shareVisibility = View.VISIBLE;

    public ArrayList<String> mentionNames;
    public ArrayList<String> hashtagNames;

    public static final Parcelable.Creator<SocialFeedDataModel> CREATOR = new SocialFeedDataModelCreator();

    /** Whether the post shows its translation instead of its text. */
    public boolean translationShown;
    /** Whether only the post's counts changed, so its view updates in place. */
    public boolean partialUpdate;

    /** The comment count shows when the post has comments. */
    public int getCommentCountVisibility() {
        return commentsVisibility;
    }

    /** The comment button shows when the user may see the post's comments. */
    public int getCommentVisibility() {
        // Reads permissionsVisibility, which updatePermissionsVisibility sets from the
        // canViewComment permission.
        return permissionsVisibility;
    }

    /** The post's link preview, as the JSON of a {@link com.cybenex.socialfeed.newmodels.UrlPreview}. */
    public String getUrlPreviewJson() {
        return urlPreview;
    }

    public ArrayList<MediaData> getMediaList() {
        // Same list as getMedia.
        return media;
    }

    public UserData getPostedBy() {
        // Same object as getCreatedBy.
        return createdBy;
    }

    /** When the post was made, as the detail's toolbar shows it under the author. */
    public String getLastSeenText() {
        // After formatPostedOn this is DateFormatter's text, or empty when the server sent no
        // date; the server value stays in rawPostedOn.
        return postedOn;
    }

    public void buildTranslatedText(Activity activity, boolean endingBreaks) {
        // Same as renderTranslatedText, which may rewrite translatedText itself.
        renderTranslatedText(activity, endingBreaks);
    }

    public boolean isTranslationShown() {
        return translationShown;
    }

    public void setTranslationShown(boolean translationShown) {
        this.translationShown = translationShown;
    }

    /** "See translation" shows for a post in another language than the user's. */
    public int getTranslateVisibility() {
        // Shares previewVisibility with getPreviewVisibility, so setHidden also drives this
        // toggle.
        return previewVisibility;
    }

    public boolean isPartialUpdate() {
        return partialUpdate;
    }

    public void setPartialUpdate(boolean partialUpdate) {
        this.partialUpdate = partialUpdate;
    }

    /**
     * The post's counts or comments changed: works out its visibilities again and lets its view update in place.
     */
    public void notifyChange() {
        // refresh() runs first so the visibilities match the new counts before the flag tells the
        // view to update in place.
        refresh();
        partialUpdate = true;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLoading() {
        return loading;
    }

    public SocialFeedPermissions getPermissions() {
        return permissions;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getPostText() {
        return postText;
    }

    public String getRawText() {
        return rawText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getChannelVisibility() {
        return channelVisibility;
    }

    public int getTextVisibility() {
        return textVisibility;
    }

    public SpannableStringBuilder getPostSpannable() {
        return postSpannable;
    }

    public SpannableStringBuilder getTranslatedSpannable() {
        return translatedSpannable;
    }

    public int getPreviewVisibility() {
        return previewVisibility;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeVisibility() {
        return likeVisibility;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public String getRawPostedOn() {
        return rawPostedOn;
    }

    public int getShareVisibility() {
        return shareVisibility;
    }

    public int getTranslationVisibility() {
        return translationVisibility;
    }

    public int getCommentsVisibility() {
        return commentsVisibility;
    }

    public int getPermissionsVisibility() {
        return permissionsVisibility;
    }

    public int getRepliesVisibility() {
        return repliesVisibility;
    }


    public ArrayList<UserData> getLikedUsers() {
        return likedUsers;
    }

    public ArrayList<UserData> getTaggedUsers() {
        return taggedUsers;
    }

    public ArrayList<MediaData> getMedia() {
        return media;
    }

    public int getMediaListVisibility() {
        return mediaListVisibility;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public void setCommentsVisibility(int commentsVisibility) {
        this.commentsVisibility = commentsVisibility;
    }

    public void setPermissionsVisibility(int permissionsVisibility) {
        this.permissionsVisibility = permissionsVisibility;
    }

    public void setRepliesVisibility(int repliesVisibility) {
        this.repliesVisibility = repliesVisibility;
    }

    public void setLikeVisibility(int likeVisibility) {
        this.likeVisibility = likeVisibility;
    }

    public void setShareVisibility(int shareVisibility) {
        this.shareVisibility = shareVisibility;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setLikedUsers(ArrayList<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTextVisibility(int textVisibility) {
        this.textVisibility = textVisibility;
    }

    public void setPreviewVisibility(int previewVisibility) {
        this.previewVisibility = previewVisibility;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setMediaListVisibility(int mediaListVisibility) {
        this.mediaListVisibility = mediaListVisibility;
    }

    public void setChannelVisibility(int channelVisibility) {
        this.channelVisibility = channelVisibility;
    }

    public void setMediaVisibility(int mediaVisibility) {
        this.mediaVisibility = mediaVisibility;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // previewVisibility follows the hidden flag here; the next refresh() sets it again from
        // postText and the language.
        if (this.hidden) {
            setPreviewVisibility(View.GONE);
        } else {
            setPreviewVisibility(View.VISIBLE);
        }
    }

    public final void updateChannelVisibility() {
        if (channel != null) {
            // A channel whose id is -1 counts as no channel, while mediaVisibility follows the
            // channel media's own image visibility.
            if (channel.getId() == -1) {
                setChannelVisibility(View.GONE);
            } else {
                setChannelVisibility(View.VISIBLE);
            }

            if (channel.getMedia() != null && channel.getMedia().getImageVisibility() == View.VISIBLE) {
                setMediaVisibility(View.VISIBLE);
            } else {
                setMediaVisibility(View.GONE);
            }
        } else {
            // With no channel, mediaVisibility keeps its previous value.
            setChannelVisibility(View.GONE);
        }
    }

    public final void updateMediaVisibility() {
        if (media != null && !media.isEmpty()) {
            setMediaListVisibility(View.VISIBLE);
        } else {
            setMediaListVisibility(View.GONE);
        }
    }

    public final void updateTextVisibility() {
        if (!TextUtils.isEmpty(postText)) {
            setTextVisibility(View.VISIBLE);
        } else {
            setTextVisibility(View.GONE);
        }
    }

    public final void updatePreviewVisibility() {
        // GONE for empty text, no language code, or a code equal to the current locale ignoring
        // case; e.g. langCode "fr" against locale "en" with some text gives VISIBLE, while "EN"
        // against "en" gives GONE.
        if (TextUtils.isEmpty(postText) || langCode == null || langCode.equalsIgnoreCase(JalleRelPrefs.currentLocaleCode)) {
            setPreviewVisibility(View.GONE);
        } else {
            setPreviewVisibility(View.VISIBLE);
        }
    }

    public final void updatePermissionsVisibility() {
        // Without view permission the comments and replies are GONE whatever commentCount is; with
        // it, a count of 1 shows the comments but not the replies, and 3 shows both.
        if (permissions != null && permissions.getCanViewComment()) {
            setPermissionsVisibility(View.VISIBLE);
            updateCommentsVisibility();
            updateRepliesVisibility();
        } else {
            setPermissionsVisibility(View.GONE);
            setCommentsVisibility(View.GONE);
            setRepliesVisibility(View.GONE);
        }
    }

    public final void updateCommentsVisibility() {
        // Any non-zero count, negative too, shows the comments.
        if (commentCount != 0) {
            setCommentsVisibility(View.VISIBLE);
        } else {
            setCommentsVisibility(View.GONE);
        }
    }

    public final void updateRepliesVisibility() {
        // Replies show only from two comments up.
        if (commentCount > 1) {
            setRepliesVisibility(View.VISIBLE);
        } else {
            setRepliesVisibility(View.GONE);
        }
    }

    public final void updateLikeVisibility() {
        if (permissions != null && permissions.getCanLike()) {
            // Needs both like permission and a non-zero like count; a zero count hides it even
            // when liking is allowed.
            if (likeCount != 0) {
                setLikeVisibility(View.VISIBLE);
            } else {
                setLikeVisibility(View.GONE);
            }
        } else {
            setLikeVisibility(View.GONE);
        }
    }

    public final void updateShareVisibility() {
        // Share follows the canLike permission; with no permissions object it becomes GONE
        // although the field starts VISIBLE.
        if (permissions != null && permissions.getCanLike()) {
            setShareVisibility(View.VISIBLE);
        } else {
            setShareVisibility(View.GONE);
        }
    }

    public final void formatPostedOn() {
        // Runs at most once per model: the flag is set only after a date was formatted, so a null
        // date leaves it unset and a later call with a date still formats.
        if (!dateFormatted) {
            if (postedOn != null) {
                // Kept before postedOn is overwritten with display text.
                rawPostedOn = postedOn;
                postedOn = DateFormatter.formatDate(JalleRelPrefs.context, postedOn);
                dateFormatted = true;
                setIndex(0);
            } else {
                postedOn = "";
                setIndex(View.GONE);
            }
        }
    }

    public final void buildSpannable(Activity activity, String text) {
        // When parsing returns null nothing below runs, and spannedText keeps whatever the
        // previous build left in it.
        richText = LinkPatterns.parseRichText(text);

        if (richText != null) {
            spannedText = new CustomSpannableStringBuilder();
            // All offsets below refer to this builder, which is the parsed text with one space
            // appended.
            spannedText.append(richText.getText() + " ");

            // Only tagged users of type 0 are keyed by id; a later duplicate id replaces an
            // earlier one, and with no tagged users the map stays null, so no mention is replaced.
            Map<Integer, UserData> taggedUserMap = null;

            if (taggedUsers != null && !taggedUsers.isEmpty()) {
                taggedUserMap = new HashMap<>();
                for (UserData model : taggedUsers) {
                    if (model.getType() == 0) {
                        taggedUserMap.put(model.getId(), model);
                    }
                }
            }

            // Modes run in LinkType's declaration order, each matcher built on the text as earlier
            // modes left it, since mention replacement changes the text's length; modes not
            // listed, URL included, do nothing here and URLs get their own pass below.
            for (LinkType mode : LinkType.values()) {
                if (mode == LinkType.MODE_MENTION) {
                    applyMentionSpans(taggedUserMap, activity);
                } else if (mode == LinkType.MODE_HASHTAG) {
                    applyHashtagSpans(mode, activity);
                } else if (mode == LinkType.MODE_EMAIL) {
                    applyEmailSpans(mode, activity);
                } else if (mode == LinkType.MODE_PHONE) {
                    applyPhoneSpans(mode, activity);
                }
            }

            // Each URL that starts the text or follows whitespace gets a URL span in place of earlier spans
            try {
                int nextIndex = 0;
                for (int i = 0; i < richText.getUrls().size(); i++) {
                    int startIndex;
                    if (nextIndex > 0) {
                        startIndex = spannedText.toString().indexOf(richText.getUrls().get(i), nextIndex + 1);
                    } else {
                        startIndex = spannedText.toString().indexOf(richText.getUrls().get(i));
                    }

                    // Character before the match, or the first character when the match is at 0; a
                    // URL found at -1 makes this throw, which ends the pass through the catch
                    // below.
                    char bt = spannedText.toString().charAt(startIndex == 0 ? 0 : startIndex - 1);
                    // Space characters, newline and zero-width space count as a boundary; a URL
                    // glued to other text gets no span but still moves nextIndex.
                    if (Character.isSpaceChar(bt) || bt == '\n' || startIndex == 0 || bt == '\u200B') {

                        Matcher hashtagMatcher = LinkPatterns.hashtagMatcher(spannedText);
                        {
                            // Hashtag, email or phone spans laid inside the URL are removed, so
                            // the URL span is the only ColoredClickableSpan over its range.
                            ColoredClickableSpan[] previousSpans = spannedText.getSpans(startIndex, startIndex + richText.getUrls().get(i).length(), ColoredClickableSpan.class);

                            if (previousSpans != null && previousSpans.length > 0) {
                                for (int j = 0; j < previousSpans.length; j++) {
                                    spannedText.removeSpan(previousSpans[j]);
                                }
                            }
                        }

                        ColoredClickableSpan coloredClickableSpan =
                                createUrlSpan(LinkType.MODE_URL, usernameColor, richText.getUrls().get(i), activity, i);
                        spannedText.setSpan(coloredClickableSpan, startIndex, startIndex + richText.getUrls().get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nextIndex = startIndex + richText.getUrls().get(i).length();
                }
            } catch (Exception e) {
                // Any failure stops the remaining URLs; spans already set stay.
                Utilities.Log(e);
            }
        }
    }

    public final void applyMentionSpans(Map<Integer, UserData> taggedUserMap, Activity activity) {
        if (taggedUserMap != null && !taggedUserMap.isEmpty()) {
            Matcher mentionMatcher = LinkPatterns.mentionMatcher(spannedText);
            while (mentionMatcher.find()) {
                // The id is the match without its first two characters and its last one; e.g. a
                // match over [10, 18) yields the characters [12, 17). A non-numeric id makes
                // Integer.valueOf throw, which leaves buildSpannable and is caught by the render
                // methods.
                String userId = spannedText.toString().substring(mentionMatcher.start() + 2, mentionMatcher.end() - 1);
                if (userId != null && userId.length() > 0) {
                    UserData taggedUser = taggedUserMap.get(Integer.valueOf(userId));
                    if (taggedUser != null) {
                        replaceMention(new Person(taggedUser.getFirstName(), taggedUser.getLastName(),
                                        taggedUser.getId(), taggedUser.getDisplayImageUrl()),
                                mentionMatcher.start(), mentionMatcher.end(), activity);
                        // replaceMention changes the text under the matcher, so it is rebuilt and
                        // scanning restarts at 0; matches with unknown ids stay in the text and
                        // are just passed over again.
                        mentionMatcher = LinkPatterns.mentionMatcher(spannedText);
                    }
                }
            }
        }
    }

    public final void applyHashtagSpans(LinkType mode, Activity activity) {
        Matcher hashtagMatcher = LinkPatterns.hashtagMatcher(spannedText);

        while (hashtagMatcher.find()) {
            ColoredClickableSpan coloredClickableSpan =
                    createHashtagSpan(mode, usernameColor, hashtagMatcher.group().trim(), true, activity);
            spannedText.setSpan(coloredClickableSpan, hashtagMatcher.start(), hashtagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void applyEmailSpans(LinkType mode, Activity activity) {
        Matcher mailMatcher = LinkPatterns.emailMatcher(spannedText);

        while (mailMatcher.find()) {
            ColoredClickableSpan coloredClickableSpan =
                    createTypedSpan(mode, usernameColor, mailMatcher.group(), activity);
            spannedText.setSpan(coloredClickableSpan, mailMatcher.start(), mailMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void applyPhoneSpans(LinkType mode, Activity activity) {
        Matcher phoneMatcher = LinkPatterns.phoneMatcher(spannedText);

        while (phoneMatcher.find()) {
            ColoredClickableSpan coloredClickableSpan =
                    createTypedSpan(mode, usernameColor, phoneMatcher.group(), activity);
            spannedText.setSpan(coloredClickableSpan, phoneMatcher.start(), phoneMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Swaps the raw match for the display name and spans only the name, so the text length changes
     * by the difference; e.g. a 10-character match at 5 replaced by a 7-character name shrinks the
     * text by 3 and spans [5, 12). The mention must be a Person, since its image URL is read
     * through a cast.
     */
    public final void replaceMention(Mentionable mention, int replaceStart, int replaceEnd, Activity activity) {
        int mentionColor = usernameColor;
        final String name = mention.getMentionText();
        spannedText.replace(replaceStart, replaceEnd, name);
        final int nameEnd = replaceStart + name.length();

        spannedText.setSpan(
                createMentionSpan(mentionColor, mention.getMentionId(Mentionable.DisplayMode.FULL), ((Person) mention).getImageUrl(), activity),
                replaceStart,
                nameEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Each factory passes this model to its listener; mention and hashtag spans use the given
     * color twice, while typed and URL spans pair it with fallbackColor, and the flag after the
     * colors is true only for MODE_URL.
     */
    public final ColoredClickableSpan createMentionSpan(int color, int titleId, String url, Activity activity) {
        return new ConfirmClickListener(this, color, color, false, activity, titleId, url);
    }

    public final ColoredClickableSpan createHashtagSpan(LinkType mode, int color, String hashtag, boolean rawTag, Activity activity) {
        return new HashtagClickListener(this, color, color, mode == LinkType.MODE_URL, rawTag, mode, activity, hashtag);
    }

    public final ColoredClickableSpan createTypedSpan(LinkType mode, int color, String phone, Activity activity) {
        return new LinkClickListener(this, color, fallbackColor, mode == LinkType.MODE_URL, mode, phone, activity);
    }

    public final ColoredClickableSpan createUrlSpan(LinkType mode, int color, String link, Activity activity, int index) {
        return new IndexedLinkClickListener(this, color, fallbackColor, mode == LinkType.MODE_URL, mode, link, index, activity);
    }

    @Override
    public void refresh() {
        // The date goes first; updatePermissionsVisibility then sets comment and reply visibility
        // from commentCount, so counts must be set before calling, and like and share both read
        // canLike.
        formatPostedOn();
        updateChannelVisibility();
        updateMediaVisibility();
        updateTextVisibility();
        updatePreviewVisibility();
        updatePermissionsVisibility();
        updateLikeVisibility();
        updateShareVisibility();
    }

    public void renderPostText(Activity activity, boolean endingBreaks) {
        try {
            // A null postText throws here and is only printed, leaving postSpannable as it was;
            // the field itself is never changed.
            String source = new String(this.postText);
            if (endingBreaks) {
                // Collapses each run of two or more newlines into one: "a\n\n\nb" becomes "a\nb".
                source = source.replaceAll("\\n{2,}", "\n");
            }
            buildSpannable(activity, source);
            // A new builder each time, apart from spannedText, which the next build replaces.
            postSpannable = new CustomSpannableStringBuilder();
            postSpannable.append(spannedText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void renderTranslatedText(Activity activity, boolean endingBreaks) {
        try {
            if (endingBreaks && !TextUtils.isEmpty(translatedText)) {
                // Unlike renderPostText, this rewrites the field itself, turning every newline
                // into a space ("a\nb" becomes "a b"), and the change is kept and parceled.
                translatedText = translatedText.replaceAll("\\n", " ");
            }
            buildSpannable(activity, translatedText);
            translatedSpannable = new CustomSpannableStringBuilder();
            translatedSpannable.append(spannedText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gson can build through this no-arg constructor, so field initializers such as postText = ""
     * apply.
     */
    public SocialFeedDataModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one must change the same way in the other, or every value after it lands in the wrong
     * field.
     */
    public SocialFeedDataModel(Parcel in) {
        // dateFormatted comes back with the formatted postedOn, so a refresh() after restore
        // doesn't format it again.
        dateFormatted = in.readByte() != 0;
        fallbackColor = in.readInt();
        commentCount = in.readInt();
        flagged = in.readByte() != 0;
        id = in.readInt();
        langCode = in.readString();
        likeCount = in.readInt();
        liked = in.readByte() != 0;
        postText = in.readString();
        rawText = in.readString();
        postedOn = in.readString();
        rawPostedOn = in.readString();
        translatedText = in.readString();
        // A list or Parcelable written as null comes back as null.
        comments = in.createTypedArrayList(Comment.CREATOR);
        createdBy = in.readParcelable(UserData.class.getClassLoader());
        likedUsers = in.createTypedArrayList(UserData.CREATOR);
        taggedUsers = in.createTypedArrayList(UserData.CREATOR);
        media = in.createTypedArrayList(MediaData.CREATOR);
        channel = in.readParcelable(SocialChannelModel.class.getClassLoader());
        permissions = in.readParcelable(SocialFeedPermissions.class.getClassLoader());
        urlPreview = in.readString();
        url = in.readString();
        uniqueId = in.readString();
        threadId = in.readString();
        linkUrl = in.readString();
        expanded = in.readByte() != 0;
        loading = in.readByte() != 0;
        selectable = in.readByte() != 0;
        bookmarked = in.readByte() != 0;
        hidden = in.readByte() != 0;
        spannedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        postSpannable = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        translatedSpannable = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        richText = in.readParcelable(RichTextModelClass.class.getClassLoader());
        index = in.readInt();
        channelVisibility = in.readInt();
        mediaVisibility = in.readInt();
        mediaListVisibility = in.readInt();
        textVisibility = in.readInt();
        translationVisibility = in.readInt();
        commentsVisibility = in.readInt();
        permissionsVisibility = in.readInt();
        repliesVisibility = in.readInt();
        previewVisibility = in.readInt();
        likeVisibility = in.readInt();
        shareVisibility = in.readInt();
        mentionNames = in.createStringArrayList();
        hashtagNames = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matches the Parcel constructor field by field; booleans go as one byte each, 1 for
        // true.
        dest.writeByte((byte) (dateFormatted ? 1 : 0));
        dest.writeInt(fallbackColor);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(langCode);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(postText);
        dest.writeString(rawText);
        dest.writeString(postedOn);
        dest.writeString(rawPostedOn);
        dest.writeString(translatedText);
        dest.writeTypedList(comments);
        dest.writeParcelable(createdBy, flags);
        dest.writeTypedList(likedUsers);
        dest.writeTypedList(taggedUsers);
        dest.writeTypedList(media);
        dest.writeParcelable(channel, flags);
        dest.writeParcelable(permissions, flags);
        dest.writeString(urlPreview);
        dest.writeString(url);
        dest.writeString(uniqueId);
        dest.writeString(threadId);
        dest.writeString(linkUrl);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeByte((byte) (selectable ? 1 : 0));
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeParcelable(spannedText, flags);
        dest.writeParcelable(postSpannable, flags);
        dest.writeParcelable(translatedSpannable, flags);
        dest.writeParcelable(richText, flags);
        dest.writeInt(index);
        dest.writeInt(channelVisibility);
        dest.writeInt(mediaVisibility);
        dest.writeInt(mediaListVisibility);
        dest.writeInt(textVisibility);
        dest.writeInt(translationVisibility);
        dest.writeInt(commentsVisibility);
        dest.writeInt(permissionsVisibility);
        dest.writeInt(repliesVisibility);
        dest.writeInt(previewVisibility);
        dest.writeInt(likeVisibility);
        dest.writeInt(shareVisibility);
        dest.writeStringList(mentionNames);
        dest.writeStringList(hashtagNames);
    }
}
