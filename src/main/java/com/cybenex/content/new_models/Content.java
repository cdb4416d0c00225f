/*
 * Holds one feed item: Gson fills the annotated fields from JSON, Android passes it between
 * components as a Parcelable, and the item also carries view state worked out from that data.
 * refresh() runs the update methods, and they turn the loaded fields into View visibility ints and
 * display dates; screens then read those through the getters. The Parcel constructor and
 * writeToParcel must list the fields in the same order, because a parcel holds no field names.
 * Fields without annotations (label, formatted dates, visibilities, loading) are set by refresh(),
 * by setters or from a parcel, never from the JSON keys.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.core.api.model.Refreshable;
import app.util.DateFormatter;
import core.internal.parcel.creator.ContentCreator;

import app.prefs.JalleRelPrefs;

import com.cybenex.base.model.UserData;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.models.FeedImageItem;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are equal when their ids match, so list methods that use equals (indexOf, contains,
 * remove) find an item even when it is a different copy with changed counts.
 */
public class Content implements Parcelable, Refreshable {

    /**
     * Starts at -1 and stays there when the JSON has no id, so any two items that were never given
     * an id compare equal.
     */
    @Expose
    @SerializedName("id")
    public int id = -1;
    /**
     * Null by default and left null when the JSON omits the key; the parcel round trip keeps null
     * apart from an empty list.
     */
    @Expose
    @SerializedName("attachments")
    public ArrayList<Attachment> attachments = null;
    @Expose
    @SerializedName("comments")
    public ArrayList<Comment> comments = null;
    @Expose
    @SerializedName("likedUsers")
    public List<UserData> likedUsers = null;
    @Expose
    @SerializedName("recognizedUsers")
    public List<UserData> recognizedUsers = null;

    /**
     * Starts at -1, so an item whose JSON had no rsvpStatus can be told apart from one that
     * carried any real status.
     */
    @Expose
    @SerializedName("rsvpStatus")
    public int rsvpStatus = -1;

    @Expose
    @SerializedName("users")
    public List<UserData> users = null;
    @Expose
    @SerializedName("count")
    public int count = 0;
    @Expose
    @SerializedName("milestoneType")
    public int milestoneType;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("caption")
    public String caption;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("image")
    public FeedImageItem image;
    @Expose
    @SerializedName("video")
    public FeedVideoItem video;
    @Expose
    @SerializedName("commentCount")
    public int commentCount;
    @Expose
    @SerializedName("publishedOn")
    public String publishedOn;
    @Expose
    @SerializedName("expiryOn")
    public String expiryOn;
    @Expose
    @SerializedName("startedOn")
    public String startedOn;
    @Expose
    @SerializedName("endedOn")
    public String endedOn;
    @Expose
    @SerializedName("createdBy")
    public UserData createdBy;
    @Expose
    @SerializedName("featured")
    public boolean featured;
    @Expose
    @SerializedName("canShareExternally")
    public boolean canShareExternally;
    @Expose
    @SerializedName("viewed")
    public boolean viewed;
    @Expose
    @SerializedName("liked")
    public boolean liked;
    @Expose
    @SerializedName("canDownloadAttachment")
    public boolean canDownloadAttachment;
    @Expose
    @SerializedName("parentProblem")
    public int parentProblem;
    @Expose
    @SerializedName("isImplemented")
    public boolean isImplemented;
    @Expose
    @SerializedName("ideasCount")
    public int ideasCount;
    @Expose
    @SerializedName("price")
    public double price;
    @Expose
    @SerializedName("where")
    public String where;
    @Expose
    @SerializedName("type")
    public int type;
    /**
     * The JSON key is "points" but the field is point; getPoints() returns it.
     */
    @Expose
    @SerializedName("points")
    public int point;
    @Expose
    @SerializedName("acknowledged")
    public boolean acknowledged;
    @Expose
    @SerializedName("shouldAcknowledged")
    public boolean shouldAcknowledged;
    @Expose
    @SerializedName("likeCount")
    public int likeCount;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("flagged")
    public boolean flagged;
    @Expose
    @SerializedName("sku")
    public String sku;

    @Expose
    @SerializedName("rewardClaim")
    public RewardClaim rewardClaim;

    /**
     * The JSON key "recognitionType" fills this field, and both getRecognitionType() and
     * getRecognitionTemplet() return it.
     */
    @Expose
    @SerializedName("recognitionType")
    public RecognitionTemplet recognitionTemplet;

    @Expose
    @SerializedName("permissions")
    public ContentPermission permissions;

    @Expose
    @SerializedName("shareText")
    public String shareText;

    @Expose
    @SerializedName("canRsvp")
    public boolean canRsvp;
    @Expose
    @SerializedName("showRsvp")
    public boolean showRsvp;

    @Expose
    @SerializedName("rsvpCount")
    public int rsvpCount;

    @Expose
    @SerializedName("rewardType")
    public int rewardType;

    @Expose
    @SerializedName("maxAttendees")
    public int maxAttendees;

    @Expose
    @SerializedName("isAdminSubmitted")
    public boolean isAdminSubmitted;

    @Expose
    @SerializedName("threadId")
    public String threadId;

    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("recognizedDate")
    public String recognizedDate;

    /**
     * No JSON key maps here; the value comes only from setLabel() or from a parcel.
     */
    public String label;

    /**
     * Set by updateDateFields() to the raw publishedOn text, without formatting.
     */
    public String formattedPublishedOn;
    public boolean loading;

    /**
     * The visibility fields hold View.VISIBLE or View.GONE. Those without an initializer start at
     * 0, which is View.VISIBLE, so until refresh() runs, title, caption, date, description and
     * like all show.
     */
    public int titleVisibility;
    public int captionVisibility;
    public int dateVisibility;
    public String formattedDate;
    public int descriptionVisibility;
    /**
     * These start GONE. The non-type-7 branch of updateMediaVisibility() only ever sets them to
     * VISIBLE, so they stay GONE when the item has no media. A VISIBLE value from an earlier
     * refresh() is not switched back by that branch.
     */
    public int imageVisibility = View.GONE;
    public int videoVisibility = View.GONE;
    public int textVisibility = View.GONE;
    public int imageFrameVisibility = View.GONE;
    public int videoFrameVisibility = View.GONE;
    public int actionVisibility = View.GONE;
    public int commentsVisibility = View.GONE;
    public int commentCountVisibility = View.GONE;
    public int likeVisibility;
    /**
     * Starts VISIBLE, but updateRsvpVisibility() writes it in every branch, so after refresh() it
     * reflects the permissions.
     */
    public int rsvpVisibility = View.VISIBLE;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later read picks up the wrong bytes.
     * Booleans arrive as bytes, and any nonzero byte counts as true.
     */
    public Content(Parcel in) {
        id = in.readInt();
        milestoneType = in.readInt();
        title = in.readString();
        caption = in.readString();
        description = in.readString();
        // Nested parcelables are read with their own class loader; a null written on the other
        // side reads back as null.
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        video = in.readParcelable(FeedVideoItem.class.getClassLoader());
        commentCount = in.readInt();
        publishedOn = in.readString();
        expiryOn = in.readString();
        startedOn = in.readString();
        endedOn = in.readString();
        createdBy = in.readParcelable(UserData.class.getClassLoader());
        featured = in.readByte() != 0;
        canShareExternally = in.readByte() != 0;
        viewed = in.readByte() != 0;
        liked = in.readByte() != 0;
        canDownloadAttachment = in.readByte() != 0;
        parentProblem = in.readInt();
        isImplemented = in.readByte() != 0;
        ideasCount = in.readInt();
        price = in.readDouble();
        where = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing list
        // stays null here rather than becoming empty.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        comments = in.createTypedArrayList(Comment.CREATOR);
        type = in.readInt();
        point = in.readInt();
        acknowledged = in.readByte() != 0;
        shouldAcknowledged = in.readByte() != 0;
        likeCount = in.readInt();
        likedUsers = in.createTypedArrayList(UserData.CREATOR);
        recognizedUsers = in.createTypedArrayList(UserData.CREATOR);
        status = in.readInt();
        flagged = in.readByte() != 0;
        sku = in.readString();
        rewardClaim = in.readParcelable(RewardClaim.class.getClassLoader());
        recognitionTemplet = in.readParcelable(RecognitionTemplet.class.getClassLoader());
        permissions = in.readParcelable(ContentPermission.class.getClassLoader());
        shareText = in.readString();
        canRsvp = in.readByte() != 0;
        showRsvp = in.readByte() != 0;
        rsvpStatus = in.readInt();
        rsvpCount = in.readInt();
        rewardType = in.readInt();
        maxAttendees = in.readInt();
        isAdminSubmitted = in.readByte() != 0;
        threadId = in.readString();
        users = in.createTypedArrayList(UserData.CREATOR);
        category = in.readString();
        count = in.readInt();
        recognizedDate = in.readString();
        // From label on, the derived view state travels in the parcel too, so the receiving screen
        // can show the item without calling refresh() again.
        label = in.readString();
        formattedPublishedOn = in.readString();
        loading = in.readByte() != 0;
        titleVisibility = in.readInt();
        captionVisibility = in.readInt();
        dateVisibility = in.readInt();
        formattedDate = in.readString();
        descriptionVisibility = in.readInt();
        imageVisibility = in.readInt();
        videoVisibility = in.readInt();
        textVisibility = in.readInt();
        imageFrameVisibility = in.readInt();
        videoFrameVisibility = in.readInt();
        actionVisibility = in.readInt();
        commentsVisibility = in.readInt();
        commentCountVisibility = in.readInt();
        likeVisibility = in.readInt();
        rsvpVisibility = in.readInt();
    }

    public int getRsvpStatus() {
        return rsvpStatus;
    }

    /**
     * Replaces each "\n" with a space and then trims the ends. For example, "Hi\nthere\n" becomes
     * "Hi there " and then "Hi there". A null or empty description gives "", never null.
     */
    public String getCleanDescription() {
        return !TextUtils.isEmpty(description) ? description.replace("\n", " ").trim() : "";
    }

    public int getCaptionVisibility() {
        return captionVisibility;
    }

    public int getVideoFrameVisibility() {
        return videoFrameVisibility;
    }

    public int getImageFrameVisibility() {
        return imageFrameVisibility;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public int getTitleVisibility() {
        return titleVisibility;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public List<UserData> getUsers() {
        return users;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public FeedVideoItem getVideo() {
        return video;
    }

    public void setLikedUsers(List<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public int getVideoVisibility() {
        return videoVisibility;
    }

    public void setRecognizedUsers(List<UserData> recognizedUsers) {
        this.recognizedUsers = recognizedUsers;
    }

    public String getLabel() {
        return label;
    }

    public String getWhere() {
        return where;
    }

    public boolean isAdminSubmitted() {
        return isAdminSubmitted;
    }

    public void setCaptionVisibility(int captionVisibility) {
        this.captionVisibility = captionVisibility;
    }

    public boolean canDownloadAttachment() {
        return canDownloadAttachment;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public FeedImageItem getImage() {
        return image;
    }

    /**
     * Returns "" both when there is no video and when its URL is null or empty, so callers can
     * test the result with isEmpty() and need no null check.
     */
    public String getVideoUrl() {
        return video != null && !TextUtils.isEmpty(video.getUrl()) ? video.getUrl() : "";
    }

    public boolean canShareExternally() {
        return canShareExternally;
    }

    public void setCommentCountVisibility(int commentCountVisibility) {
        this.commentCountVisibility = commentCountVisibility;
    }

    public boolean canRsvp() {
        return canRsvp;
    }

    public void setActionVisibility(int actionVisibility) {
        this.actionVisibility = actionVisibility;
    }

    public boolean showRsvp() {
        return showRsvp;
    }

    public void setDateVisibility(int dateVisibility) {
        this.dateVisibility = dateVisibility;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
    }

    /**
     * Shows the caption only when it is neither null nor "".
     */
    public final void updateCaptionVisibility() {
        if (!TextUtils.isEmpty(caption)) {
            setCaptionVisibility(View.VISIBLE);
        } else {
            setCaptionVisibility(View.GONE);
        }
    }

    public void setTextVisibility(int textVisibility) {
        this.textVisibility = textVisibility;
    }

    /**
     * Any nonzero count shows, so 3 gives VISIBLE and 0 gives GONE. The test is != 0, so a
     * negative count would also show.
     */
    public final void updateCommentCountVisibility() {
        if (commentCount != 0) {
            setCommentCountVisibility(View.VISIBLE);
        } else {
            setCommentCountVisibility(View.GONE);
        }
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * For types 4, 7, 2, 3 and 13, the action bar follows the permissions. With canComment, the
     * bar shows and the comment count and comment preview are recomputed. With only canLike, the
     * bar shows but those two fields keep whatever values they had. With null permissions or
     * neither right, the bar is GONE. Every other type always shows the bar and recomputes both
     * comment fields.
     */
    public final void updatePermissionVisibility() {
        if (type == 4 || type == 7 || type == 2 ||
                type == 3 || type == 13) {
            if (permissions != null && permissions.canComment()) {
                setActionVisibility(View.VISIBLE);
                updateCommentCountVisibility();
                updateCommentsVisibility();
            } else if (permissions != null && permissions.canLike()) {
                setActionVisibility(View.VISIBLE);
            } else {
                setActionVisibility(View.GONE);
            }
        } else {
            setActionVisibility(View.VISIBLE);
            updateCommentCountVisibility();
            updateCommentsVisibility();
        }
    }

    public void setLikeVisibility(int likeVisibility) {
        this.likeVisibility = likeVisibility;
    }

    /**
     * Picks the date source by type. Type 2 formats startedOn with a 12-hour time and AM/PM
     * marker, then weekday, day, short month and year. Type 1 gets no date. Every other type
     * formats publishedOn without a time. The empty cases set formattedDate to "", so
     * getFormattedDate() is never null after this runs.
     */
    public final void updateDateFields() {
        // Copied before the branches, so getFormattedPublishedOn() returns the raw publishedOn for
        // every type, type 1 included.
        formattedPublishedOn = publishedOn;
        if (type == 2) {
            if (!TextUtils.isEmpty(startedOn)) {
                setDateVisibility(View.VISIBLE);
                formattedDate = DateFormatter.formatDateTime(startedOn, "hh:mm aaa, EEE, d MMM, yyyy");
            } else {
                setDateVisibility(View.GONE);
                formattedDate = "";
            }
        } else if (type == 1) {// type 1 gets no date
            setDateVisibility(View.GONE);
            formattedDate = "";
        } else {
            // Tests formattedPublishedOn, which was just set equal to publishedOn, so this is the
            // same as testing publishedOn.
            if (!TextUtils.isEmpty(formattedPublishedOn)) {
                setDateVisibility(View.VISIBLE);
                formattedDate = DateFormatter.formatDate(publishedOn, "EEE, d MMM, yyyy");
            } else {
                formattedDate = "";
                setDateVisibility(View.GONE);
            }
        }
    }

    public void setRsvpVisibility(int rsvpVisibility) {
        this.rsvpVisibility = rsvpVisibility;
    }

    /**
     * Also replaces a null description with "", so after refresh() getDescription() returns a
     * string that may be empty but is not null.
     */
    public final void updateDescriptionVisibility() {
        if (!TextUtils.isEmpty(description)) {
            setDescriptionVisibility(View.VISIBLE);
        } else {
            description = "";
            setDescriptionVisibility(View.GONE);
        }
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getRsvpCount() {
        return rsvpCount;
    }

    /**
     * The like count shows only when permissions exist, canViewAll holds and likeCount is nonzero.
     * For example, canViewAll with likeCount 0 gives GONE, and null permissions give GONE whatever
     * the count is.
     */
    public final void updateLikeVisibility() {
        if (permissions != null && permissions.canViewAll()) {
            if (likeCount != 0) {
                setLikeVisibility(View.VISIBLE);
            } else {
                setLikeVisibility(View.GONE);
            }
        } else {
            setLikeVisibility(View.GONE);
        }
    }

    public void setRsvpCount(int rsvpCount) {
        this.rsvpCount = rsvpCount;
    }

    /**
     * canViewAll always shows the RSVP row, and it is checked first, so it wins over
     * canViewOthers. With only canViewOthers, the row shows unless the user check below matches.
     * Null permissions or neither right hide it.
     */
    public final void updateRsvpVisibility() {
        if (permissions != null && permissions.canViewAll()) {
            setRsvpVisibility(View.VISIBLE);
        } else if (permissions != null && (permissions.canViewOthers())) {
            // hidden when the first recognized user is the signed-in user
            if (recognizedUsers != null && recognizedUsers.size() > 0 && recognizedUsers.get(0) != null
                    && recognizedUsers.get(0).getId() == JalleRelPrefs.getUserId()) {
                setRsvpVisibility(View.GONE);
            } else {
                setRsvpVisibility(View.VISIBLE);
            }
        } else {
            setRsvpVisibility(View.GONE);
        }
    }

    public void setRsvpStatus(int rsvpStatus) {
        this.rsvpStatus = rsvpStatus;
    }

    /**
     * For type 7, the blocks run one after another and later blocks overwrite earlier ones. For
     * example, with an image URL and a video URL but an empty template image URL: the first two
     * blocks are skipped; the image block sets image and text; the video block sets video; the
     * last block then sets imageFrame to VISIBLE and video back to GONE. The result is image, text
     * and imageFrame VISIBLE and video GONE.
     */
    public final void updateMediaVisibility() {
        if (type == 7) {
            if (recognitionTemplet != null && !TextUtils.isEmpty(recognitionTemplet.getImageUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
            }
            // Sets all four of image, text, videoFrame and imageFrame only when the template
            // image, the item image and the video URL are all present.
            if (recognitionTemplet != null && !TextUtils.isEmpty(recognitionTemplet.getImageUrl())
                    && !TextUtils.isEmpty(getImageUrl())) {
                if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                    setImageVisibility(View.VISIBLE);
                    setTextVisibility(View.VISIBLE);
                    setVideoFrameVisibility(View.VISIBLE);
                    setImageFrameVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(getImageUrl()) && recognitionTemplet != null && !TextUtils.isEmpty(recognitionTemplet.getImageUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setVideoFrameVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(getImageUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(getVideoUrl()) && recognitionTemplet != null && !TextUtils.isEmpty(recognitionTemplet.getImageUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setImageFrameVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(getVideoUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setVideoVisibility(View.VISIBLE);
            } else {
                setImageFrameVisibility(View.GONE);
                setVideoVisibility(View.GONE);
            }
            // Runs last, so when both an image and a video URL exist, the video field always ends
            // GONE and the image frame VISIBLE, whatever the blocks above set.
            if (!TextUtils.isEmpty(getImageUrl()) && !TextUtils.isEmpty(getVideoUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setImageFrameVisibility(View.VISIBLE);
                setVideoVisibility(View.GONE);
            }
        } else {
            // Not type 7: image plus video shows image, text and the image frame; image alone
            // shows image and text; video alone shows image, text and video. With no media,
            // nothing changes and the defaults stay in place.
            if (image != null && !TextUtils.isEmpty(getImageUrl()) && video != null && !TextUtils.isEmpty(video.getUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setImageFrameVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(getImageUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
            } else if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                setImageVisibility(View.VISIBLE);
                setTextVisibility(View.VISIBLE);
                setVideoVisibility(View.VISIBLE);
            }
        }
    }

    // recomputes all derived view state from the loaded data
    @Override
    public void refresh() {
        // The title and description steps also turn null text into "", so the getters after
        // refresh() never return null for those two.
        updateTitleVisibility();
        updateCaptionVisibility();
        updateDateFields();
        updateDescriptionVisibility();
        updateMediaVisibility();
        // The permission step calls the comment-count and comment-preview updates itself, which is
        // why refresh() does not list them separately.
        updatePermissionVisibility();
        updateLikeVisibility();
        updateRsvpVisibility();
    }

    /**
     * The item's counts or comments changed (e.g. a comment added on the comment screen): works out its view state again.
     */
    public void notifyChange() {
        // Every derived field is read from the stored data, so the counts and lists must be set
        // through the setters before this is called.
        refresh();
        updatePermissionVisibility();
    }

    public void setCommentsVisibility(int commentsVisibility) {
        this.commentsVisibility = commentsVisibility;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public final void updateCommentsVisibility() {
        // The preview shows only when the first comment exists and has a creator. For example, a
        // list of [null, c] gives GONE even though a second comment exists, and so does an empty
        // or null list.
        if (comments == null || comments.isEmpty() || comments.get(0) == null || comments.get(0).getCreatedBy() == null) {
            setCommentsVisibility(View.GONE);
        } else {
            setCommentsVisibility(View.VISIBLE);
        }
    }

    public void setVideoFrameVisibility(int videoFrameVisibility) {
        this.videoFrameVisibility = videoFrameVisibility;
    }

    /**
     * A null title becomes "", so getTitle() is non-null after refresh().
     */
    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    public void setImageFrameVisibility(int imageFrameVisibility) {
        this.imageFrameVisibility = imageFrameVisibility;
    }

    /**
     * Returns "" when there is no image or its URL is null or empty, and the media checks above
     * rely on this to test with isEmpty().
     */
    public String getImageUrl() {
        return image != null && !TextUtils.isEmpty(image.getImageUrl()) ? image.getImageUrl() : "";
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setVideoVisibility(int videoVisibility) {
        this.videoVisibility = videoVisibility;
    }

    /**
     * Returns the same field as getCaptionVisibility().
     */
    public int getCaptionVisibilityFlag() {
        return captionVisibility;
    }

    public int getActionVisibility() {
        return actionVisibility;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is already false for null, so a null argument returns false without a cast.
        if (obj == null || !(obj instanceof Content))
            return false;
        return ((Content) obj).getId() == getId();
    }


    public List<Comment> getComments() {
        return comments;
    }

    public ContentPermission getPermissions() {
        return permissions;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /** The user who posted (or recognised) the item. */
    public UserData getUser() {
        return createdBy;
    }

    /** The user's answer to an event: 1 going, 2 maybe, 0 not going. */
    public int getActionStatus() {
        return rsvpStatus;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public int getDateVisibility() {
        return dateVisibility;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Removes every exact copy of the opening tag with contenteditable="false" and every closing
     * figure tag. A figure tag written with other attributes is left in place. The stripped text
     * is written back into description, so getDescription() and the parcel also see it afterwards.
     * A null description is returned as null.
     */
    public String getDescriptionWithoutFigures() {
        try {
            if (!TextUtils.isEmpty(description)) {
                description = description.replace("<figure contenteditable=\"false\">", "");
                description = description.replace("</figure>", "");
            }
        } catch (NullPointerException ex) {
            Utilities.Log(ex);
        }
        return description;
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public String getEndedOn() {
        return endedOn;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public int getTextVisibility() {
        return textVisibility;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeVisibility() {
        return likeVisibility;
    }

    public int getRsvpVisibility() {
        return rsvpVisibility;
    }

    public List<UserData> getLikedUsers() {
        return likedUsers;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getMilestoneType() {
        return milestoneType;
    }

    public String getCaption() {
        return caption;
    }

    public int getPoints() {
        return point;
    }

    public String getFormattedPublishedOn() {
        return formattedPublishedOn;
    }

    public double getPrice() {
        return price;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Android looks this static field up by name when it rebuilds a Content from a parcel.
     */
    public static final Creator<Content> CREATOR = new ContentCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back; changing it in
        // only one place breaks every field after the change.
        dest.writeInt(id);
        dest.writeInt(milestoneType);
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeString(description);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeInt(commentCount);
        dest.writeString(publishedOn);
        dest.writeString(expiryOn);
        dest.writeString(startedOn);
        dest.writeString(endedOn);
        dest.writeParcelable(createdBy, flags);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeByte((byte) (canShareExternally ? 1 : 0));
        dest.writeByte((byte) (viewed ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (canDownloadAttachment ? 1 : 0));
        dest.writeInt(parentProblem);
        dest.writeByte((byte) (isImplemented ? 1 : 0));
        dest.writeInt(ideasCount);
        dest.writeDouble(price);
        dest.writeString(where);
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null.
        dest.writeTypedList(attachments);
        dest.writeTypedList(comments);
        dest.writeInt(type);
        dest.writeInt(point);
        dest.writeByte((byte) (acknowledged ? 1 : 0));
        dest.writeByte((byte) (shouldAcknowledged ? 1 : 0));
        dest.writeInt(likeCount);
        dest.writeTypedList(likedUsers);
        dest.writeTypedList(recognizedUsers);
        dest.writeInt(status);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeString(sku);
        dest.writeParcelable(rewardClaim, flags);
        dest.writeParcelable(recognitionTemplet, flags);
        dest.writeParcelable(permissions, flags);
        dest.writeString(shareText);
        dest.writeByte((byte) (canRsvp ? 1 : 0));
        dest.writeByte((byte) (showRsvp ? 1 : 0));
        dest.writeInt(rsvpStatus);
        dest.writeInt(rsvpCount);
        dest.writeInt(rewardType);
        dest.writeInt(maxAttendees);
        dest.writeByte((byte) (isAdminSubmitted ? 1 : 0));
        dest.writeString(threadId);
        dest.writeTypedList(users);
        dest.writeString(category);
        dest.writeInt(count);
        dest.writeString(recognizedDate);
        dest.writeString(label);
        dest.writeString(formattedPublishedOn);
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeInt(titleVisibility);
        dest.writeInt(captionVisibility);
        dest.writeInt(dateVisibility);
        dest.writeString(formattedDate);
        dest.writeInt(descriptionVisibility);
        dest.writeInt(imageVisibility);
        dest.writeInt(videoVisibility);
        dest.writeInt(textVisibility);
        dest.writeInt(imageFrameVisibility);
        dest.writeInt(videoFrameVisibility);
        dest.writeInt(actionVisibility);
        dest.writeInt(commentsVisibility);
        dest.writeInt(commentCountVisibility);
        dest.writeInt(likeVisibility);
        dest.writeInt(rsvpVisibility);
    }

    /**
     * Gson uses this constructor when one without arguments exists, so defaults such as id -1 and
     * rsvpStatus -1 apply to fields the JSON omits.
     */
    public Content() {
    }

    /** The user who posted the item (the one who gave a recognition). */
    public UserData getCreator() {
        return createdBy;
    }

    /** Whether the poster is not shown (an item an admin submitted). */
    public boolean isCreatorHidden() {
        return isAdminSubmitted;
    }

    /** The reward given with a recognition. */
    public RewardClaim getReward() {
        return rewardClaim;
    }

    /** The template a recognition was given with. */
    public RecognitionTemplet getRecognitionType() {
        return recognitionTemplet;
    }

    /** Whether the item's attachments may be downloaded. */
    public boolean isDownloadable() {
        return canDownloadAttachment;
    }

    /** The item's date as the screens show it (worked out by refresh()). */
    public String getDisplayDate() {
        return formattedDate;
    }

    /** The item's HTML body, without the editor's figure tags. */
    public String getDescriptionHtml() {
        return getDescriptionWithoutFigures();
    }

    /** Whether the item may be shared (the share action shows). */
    public boolean canShareInternally() {
        return canShareExternally;
    }

    /**
     * Whether the comment action shows: for the types with their own permissions (events, recognitions, ...)
     * only when the user may comment, else always.
     */
    public int getCommentVisibility() {
        // Uses the same five types as updatePermissionVisibility() but reads the permissions
        // directly instead of a stored field. Only canComment counts here, so an item with canLike
        // alone shows its action bar there but gets GONE here.
        if (type == 4 || type == 7 || type == 2 || type == 3 || type == 13) {
            return permissions != null && permissions.canComment() ? View.VISIBLE : View.GONE;
        }
        return View.VISIBLE;
    }

    public RecognitionTemplet getRecognitionTemplet() {
        return recognitionTemplet;
    }

    public String getRecognizedDate() {
        return recognizedDate;
    }

    public List<UserData> getRecognizedUsers() {
        return recognizedUsers;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RewardClaim getRewardClaim() {
        return rewardClaim;
    }
}
