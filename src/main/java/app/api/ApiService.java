package app.api;

import app.channel.ChannelJoinRequest;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.app.model.TokenModel;
import com.cybenex.app.model.UpdateAccessTokenRequestModel;
import com.cybenex.app.model.UpdateAccessTokenResponseModel;
import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.appactivitytrackor.models.NotificationTracker;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.Department;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Category;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.PollRequest;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteResult;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.RefreshTokenRequest;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.settings.models.Language;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.UserGroupModel;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.users.newmodels.SegmentLeaderboard;
import com.cybenex.users.newmodels.UserLeaderboard;

import app.feed.details.LikeState;
import app.model.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@SuppressWarnings("ALL")
public interface ApiService {

    /**
     *   #---------------------------------------------- SETTINGS --------------------------------------------------------------#
     */

    /**
     * Get domain info.
     *
     * @param domain request model.
     *
     * @return domain response observable.
     */
    @GET("hub/domain")
    Observable<BaseModel<DomainModel>> getHubDomain(@Query("search") String domain);

    /**
     * Reads the same model type that updateNotificationPermission sends, so one instance can be
     * fetched, changed and posted back.
     */
    @GET("user/notification-permission")
    Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermission();

    /**
     * A POST to the same path as the read above; the body and the answer share one model type.
     */
    @POST("user/notification-permission")
        Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(@Body NotificationPermissionRequestModel requestModel);


    /**
     *   #---------------------------------------------- COMMON --------------------------------------------------------------#
     */


    /**
     * Get user reportees.
     *
     * @param uid request model.
     *
     * @return data response observable.
     */
    @GET("user/{id}/reportees")
    Observable<BaseModel<List<UserData>>> getReportees(@Path("id") Integer uid, @Query("search") String filter,
                                                       @Query("offset") int offset);

    /**
     * Get department List
     *
     * @return department list observable
     */
    @GET("department")
    Observable<BaseModel<List<Department>>> getDepartments(@Query("offset") int offset);
    
    /**
     * Search department List
     *
     * @return department list observable
     */
    @GET("department")
    Observable<BaseModel<List<Department>>> searchDepartments(@Query("search") String filter, @Query("offset") int page);

    /**
     * Get categories
     *
     * @param type category type
     * @return category list observable
     */
    @GET("content-category")
    Observable<BaseModel<List<Category>>> getCategories(@Query("type") int type);

    /**
     * Logout the user session.
     *
     * @return logout model observable.
     */
    @GET("logout")
    Observable<BaseModel> logout(@Header("Authorization") String authorization,
                                 @Header("Accept-Language") String locale,
                                 @Header("deviceId") String deviceId,
                                 @Header("deviceType") String deviceType,
                                 @Header("tenant") String tenant);

    /**
     * Update legacy appkey
     *
     * @return domain observable.
     */
    @POST("update-legacy-appkey")
    Observable<BaseModel<DomainModel>> updateLegacyAppKey(@Body LegacyAppKeyRequestModel legacyAppKeyRequestModel);

    /**
     * Device and tenant headers travel as explicit arguments. A null argument drops that header
     * instead of sending an empty one.
     */
    @POST("update-legacy-token")
    Observable<BaseModel<UpdateAccessTokenResponseModel>> updateLegacyToken(@Body UpdateAccessTokenRequestModel requestModel, @Header("deviceId") String deviceId, @Header("deviceType") String deviceType, @Header("tenant") String tenant);

    /**
     * Unlike the Observable endpoints, this returns a Call. A caller can run it synchronously with
     * execute() on its own thread or asynchronously with enqueue(). Each Call instance can be
     * executed only once, so a retry needs clone().
     */
    @POST("refresh-token")
    Call<BaseModel<TokenModel>> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    /**
     * Submit any support request.
     *
     * @return support response model observable.
     */
    @POST("support")
    Observable<BaseModel> submitSupportRequest(@Body RequestKeyModel requestKeyModel);

    /**
     * Reset the user password.
     *
     * @return response observable.
     */
    @PUT("user/reset-password")
    Observable<BaseModel> resetPassword(@Body ChangePasswordRequestModel changePasswordRequestModel);

    /**
     * Get user Notification.
     *
     * @param offset request model.
     *
     * @return data response observable.
     */
    @GET("notification")
    Observable<BaseModel<ArrayList<Notification>>> getNotifications(@Query("offset") int offset);

    @GET("notification/count")
    Observable<BaseModel<NotificationChatCount>> getNotificationCount();


    /**
     * Get user Notification Feed.
     *
     * @param feedId notification id.
     * @param page offset.
     *
     * @return data response observable.
     */
    @GET("notification/{id}/feed")
    Observable<BaseModel<NotificationDetails>> getNotificationFeed(@Path("id") int feedId, @Query("offset") int page);


    /**
     * Register device.
     *
     * @param registerTokenRequestModel {@link RegisterTokenRequestModel} request model.
     *
     * @return data response observable.
     */
    @POST("hub/user/register-device")
    Observable<BaseModel<Object>> registerDevice(@Body RegisterTokenRequestModel registerTokenRequestModel);

    /**
     * Unregister device.
     *
     * @param registerTokenRequestModel {@link RegisterTokenRequestModel} request model.
     *
     * @return data response observable.
     */
    @HTTP(method = "DELETE", path = "hub/user/device", hasBody = true)
    Observable<BaseModel<Object>> unregisterDevice(@Body RegisterTokenRequestModel registerTokenRequestModel);


    /**
     * Get leaderboards.
     *
     * @return data response observable.
     */
    @GET("leaderboard")
    Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards();

    @HTTP(method = "DELETE", path = "notification/delete-all", hasBody = true)
    Observable<BaseModel<NotificationDeleteResult>> deleteAllNotifications(@Body NotificationDeleteRequestModel requestModel);

    /**
     *   #---------------------------------------------- APP HUB --------------------------------------------------------------#
     */

    /**
     * Get app hub.
     *
     * @return data response observable.
     */
   @GET("hub")
   Observable<BaseModel<AppHub>> getHub(@Query("domain") String domain);

    /**
     * Get App Update Details
     */
   @GET("hub/app-update")
   Observable<BaseModel<AppUpdateData>> getAppUpdate(@Query("domain") String domain);

   /**
    * Sends no domain query, unlike getHub and getAppUpdate just above.
    */
   @GET("hub/app-referral")
    Observable<BaseModel<AppReferral>> getAppReferral();

    /**
     * Get user Info data.
     *
     * @return data response observable.
     */
    @GET("user/edit")
    Observable<BaseModel<UserData>> getEditProfile();
    
    /**
     * Same path as getEditProfile but a PUT, answering with UserData just as the read does.
     */
    @PUT("user/edit")
    Observable<BaseModel<UserData>> editProfile(@Body EditProfileRequestModel editProfileRequestModel);
    
    /**
     *   #---------------------------------------------- USER --------------------------------------------------------------#
     */


    /**
     * Get Menu Info data.
     *
     * @return data response observable.
     */
    @GET("menu")
    Observable<BaseModel<ArrayList<AppMenu>>> getMenus();

    /**
     * Get Menu Badge data.
     *
     * @return data response observable.
     */
    @GET("menu/badges")
    Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getMenuBadges();

    /**
     * Get app permissions.
     *
     * @return permission response observable.
     */
    @GET("user/apppermission")
    Observable<BaseModel<AppPermissions>> getAppPermissions();

    /**
     * Get user by id.
     *
     * @return data response observable.
     */
    @GET("user/{userId}")
    Observable<BaseModel<UserData>> getUser(@Path("userId") String userId, @QueryMap Map<String, String> options);

    /**
     * Get filtered users by search and user groups.
     *
     * @return data response observable.
     */
    @GET("user")
    Observable<BaseModel<List<UserData>>> searchUsers(@Query("search") String filter, @Query("offset") Integer offset, @Query("groupIds") String groupIds);


    /**
     * Get hub languages.
     *
     * @return data response observable.
     */
    @GET("hub-language")
    Observable<BaseModel<List<Language>>> getHubLanguages();


    /**
     * Get Terms of Service.
     *
     * @return terms of service model.
     */
    @GET("tos")
    Observable<BaseModel<AppTermsOfService>> getTermsOfService();

    /**
     * Accept the Terms of Service.
     *
     * @return terms of service model.
     */
    @POST("tos/{id}")
    Observable<BaseModel<AppTermsOfService>> acceptTermsOfService(@Path("id") int id);

    /**
     * Update selected user language
     *
     * @param langCode {@link String} language code.
     *
     * @return data response observable.
     */
    @PATCH("user/{langCode}")
    Observable<BaseModel<UserData>> updateUserLanguage(@Path("langCode") String langCode);

    /**
     *   #---------------------------------------------- STYLE --------------------------------------------------------------#
     */

    /**
     * Get app Style.
     *
     * @return data response observable.
     */
    @GET("ui")
    Observable<BaseModel<AppStyle>> getAppStyle();


    /**
     *   #---------------------------------------------- LIKE --------------------------------------------------------------#
     */

    /**
     * Get users who liked the content.
     *
     * @param id request model.
     *
     * @return data response observable.
     */
    @GET("content/action/{id}/like")
    Observable<BaseModel<List<UserData>>> getContentLikes(@Path("id") int id, @Query("offset") int offset);

    /**
     * Like or dislike the content.
     *
     * @param id request like model.
     *
     * @return data response observable.
     */
    @POST("content/action/{id}/like")
    Observable<BaseModel<Content>> likeContent(@Path("id") int id, @Body LikeRequest likeRequest);

    /**
     * Like or dislike a social post.
     *
     * @param id post id.
     * @param likeState request like model.
     *
     * @return data response observable.
     */
    @POST("content/action/{id}/like")
    Observable<BaseModel<SocialFeedDataModel>> likeSocialPost(@Path("id") int id, @Body LikeState likeState);

    /**
     *   #---------------------------------------------- COMMENT --------------------------------------------------------------#
     */

    /**
     * Get content comment data.
     *
     * @param id request model.
     *
     * @return data response observable.
     */
    @GET("content/action/{id}/comment")
    Observable<BaseModel<List<Comment>>> getComments(@Path("id") int id, @Query("offset") int offset);

    /**
     * Add comment on the content.
     *
     * @param id request model.
     * @param content request model.
     *
     * @return data response observable.
     */
    @POST("content/action/{id}/comment")
    Observable<BaseModel<Comment>> postComment(@Path("id") int id, @Body CommentRequest content);

    /**
     * Delete comment on the content.
     *
     * @param commentId request model.
     * @return data response observable.
     */
    @DELETE("content/action/{id}/comment")
    Observable<BaseModel<DeletedComment>> deleteComment(@Path("id") int commentId);


    /**
     *   #---------------------------------------------- FLAG --------------------------------------------------------------#
     */

    /**
     * Flag for content.
     *
     * @param id request model.
     * @param flagRequest request model.
     *
     * @return data response observable.
     */
    @POST("flag/{id}")
    Observable<BaseModel<Content>> flagContent(@Path("id") int id, @Body FlagRequest flagRequest);

    /**
     * Flag for comment.
     *
     * @param id request model.
     * @param flagRequest request model.
     *
     * @return data response observable.
     */
    @POST("flag/{id}")
    Observable<BaseModel<Comment>> flagComment(@Path("id") int id, @Body FlagRequest flagRequest);

    /**
     * Flag for user.
     *
     * @param id request model.
     * @param flagRequest request model.
     *
     * @return data response observable.
     */
    @POST("flag/{id}")
    Observable<BaseModel<UserData>> flagUser(@Path("id") int id, @Body FlagRequest flagRequest);


    /**
     *   #---------------------------------------------- SOCIAL CHANNEL --------------------------------------------------------------#
     */


    /**
     * Get all user channel data.
     *
     * @return data response observable.
     */
    @GET("social/channels")
    Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(@QueryMap Map<String, Object> options);

    /**
     * Answers a single channel for the numeric id, not the list that getSocialChannels returns.
     */
    @GET("social/channels/{id}")
    Observable<BaseModel<SocialChannelModel>> getSocialChannel(@Path("id") int id);

    /**
     * The path placeholder is channel_id, and the annotation's name must match it exactly or
     * Retrofit throws when it parses the method.
     */
    @POST("social/channels/{channel_id}/join-request")
    Observable<BaseModel<SocialChannelModel>> requestChannelJoin(@Path("channel_id") int channel_id, @Body ChannelJoinRequest request);

    /**
     * Get social feed details menu data.
     *
     * @param id request model.
     *
     * @return data response observable.
     */
    @GET("menu/{menuId}")
    Observable<BaseModel<SocialChannelDataModel>> getMenuChannel(@Path("menuId") int id);


    /**
     *   #---------------------------------------------- UNIFIED FEED --------------------------------------------------------------#
     */

    /**
     * Get all unitfied feed data.
     *
     * @return data response observable.
     */
    @GET("unifiedfeed")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> unifiedFeed(@QueryMap Map<String, Object> options);

    /**
     * Get featured feed.
     *
     * @return data response observable.
     */
    @GET("unifiedfeed/featured")
    Observable<BaseModel<ArrayList<Content>>> getFeaturedFeed(@QueryMap Map<String, Object> options);

    /**
     * Get user posts.
     *
     * @param id, sort, offset request model.
     *
     * @return data response observable.
     */
    @GET("content/post/user/{userId}")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(@Path("userId") int id, @Query("sort") int sort, @Query("offset") int page);

    /**
     * Search all unitfied feed data.
     *
     * @return data response observable.
     */
    @POST("unifiedfeed/search")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> searchUnifiedFeed(@Body GlobalSearchRequestModel obj);

    @POST("unifiedfeed/poll")
    Observable<BaseModel<PollResponse>> submitPoll(@Body PollRequest obj);

    /**
     *   #---------------------------------------------- SOCIAL FEED --------------------------------------------------------------#
     */

    /**
     * Flag for social feed.
     *
     * @param id request model.
     * @param flagRequest request model.
     *
     * @return data response observable.
     */
    @POST("flag/{id}")
    Observable<BaseModel<SocialFeedDataModel>> flagSocialFeed(@Path("id") int id, @Body FlagRequest flagRequest);

    /**
     * Get social feed details all menu data.
     *
     * @return data response observable.
     */
    @GET("social/posts")
    Observable<BaseModel<List<SocialFeedDataModel>>> getSocialPosts(@QueryMap Map<String, String> options);

    /**
     * Get social feed details by feedId
     *
     * @param id request model.
     *
     * @return data response observable.
     */
    @GET("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> getSocialPost(@Path("id") String id, @QueryMap Map<String, String> options);

    /**
     * Get social feed translation by feedId
     *
     * @param feedId request model.
     *
     * @return data response observable.
     */
    @GET("social/posts/{feed_id}/translate")
    Observable<BaseModel<Translation>> translatePost(@Path("feed_id") int feedId, @QueryMap Map<String, String> options);


    @Multipart
    @POST("media/user")
    Call<ResponseBody> uploadUserMedia(@Part List<MultipartBody.Part> parts);

    /**
     * Same multipart form as uploadUserMedia, sent to the room image path instead. The caller
     * again has to read and close the raw body.
     */
    @Multipart
    @POST("rooms/image")
    Call<ResponseBody> uploadRoomImage(@Part List<MultipartBody.Part> parts);

    /**
     * Offset is an Integer, so passing null omits the offset query entirely; a null filter
     * likewise omits search.
     */
    @GET("social/posts/user")
    Observable<BaseModel<List<UserData>>> getSocialPostUsers(@Query("search") String filter, @Query("offset") Integer offset);

    /**
     * Add new feed to the social channel.
     *
     * @param postFeedRequestModel request model.
     *
     * @return data response observable.
     */
    @POST("social/posts")
    Observable<BaseModel<SocialFeedDataModel>> createSocialPost(@Body PostFeedRequestModel postFeedRequestModel);

    /**
     * Delete social feed from the social channel.
     *
     * @return data response observable.
     */
    @DELETE("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> deleteSocialPost(@Path("id") int id);

    /**
     * Update social feed from the social channel.
     *
     * @return data response observable.
     */
    @PUT("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> updateSocialPost(@Path("id") Integer id, @Body PostFeedRequestModel postFeedRequestModel);

    /**
     * The argument goes out as the url query, and Retrofit percent-encodes it. The caller passes
     * the link as plain text, because a pre-encoded link would have its percent signs encoded
     * again.
     */
    @GET("social/posts/link-preview")
    Observable<BaseModel<UrlPreview>> getUrlPreview(@Query("url") String filter);

    /**
     *   #---------------------------------------------- CHAT --------------------------------------------------------------#
     */
    @GET("chat/user")
    Observable<BaseModel<List<UserData>>> getChatUsers(@Query("search") String filter, @Query("offset") Integer offset);

    /**
     * Same search and offset pair as getChatUsers, sent to the list path; either may be null to
     * leave its query out.
     */
    @GET("chat/list")
    Observable<BaseModel<List<UserData>>> getChatList(@Query("search") String filter, @Query("offset") Integer offset);

    /** Creates (or finds) the room with the users of the body ({"userId": [ids]}); answers the room. */
    @POST("chat/room")
    Observable<BaseModel<ArrayList<com.cybenex.chat.new_models.Room>>> createChatRoom(@Body RequestBody body);


    /**
     *   #---------------------------------------------- RECOGNITION --------------------------------------------------------------#
     */
    @GET("recognition")
    Observable<BaseModel<List<Content>>> getRecognitions(@Query("offset") int offset, @Query("type") int type, @Query("source") int source, @Query("sort") int sort);

    /**
     * The content id is a String path value that Retrofit percent-encodes, so a slash inside the
     * id becomes %2F rather than a new path segment. A null id, or a null entry in options, throws
     * before the request is sent.
     */
    @GET("recognition/{contentId}")
    Observable<BaseModel<Content>> getRecognition(@Path("contentId") String contentId, @QueryMap Map<String, String> options);

    /**
     * A null filter leaves the filter query out. Source and sort are always sent because they are
     * primitives.
     */
    @GET("recognition/user/{userId}")
    Observable<BaseModel<List<Content>>> getUserRecognitions(@Path("userId") String userId, @Query("offset") int offset, @Query("source") int source, @Query("sort") int sort, @Query("filter") String filter);

    /**
     * Same type and source pair as getRecognitions, without offset or sort.
     */
    @GET("recognition/featured")
    Observable<BaseModel<List<Content>>> getFeaturedRecognitions(@Query("type") int type, @Query("source") int source);

    /**
     * The value named recognitionId goes out as the type query.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplets(@Query("offset") int offset, @Query("type") int recognitionId);

    @GET("recognition-type/{id}")
    Observable<BaseModel<RecognitionTemplet>> getRecognitionTemplet(@Path("id")int id);

    /**
     * Same path as getRecognitionTemplets with an extra search query. A null search omits that
     * query, which makes the request identical to that call.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> searchRecognitionTemplets(@Query("offset") int offset, @Query("type") int recognitionId, @Query("search") String search);

    /**
     * Uses the same ContentPostRequest body as createContent, posted to the recognition path.
     */
    @POST("recognition")
    Observable<BaseModel<Content>> createRecognition(@Body ContentPostRequest recognitionPostRequest);

    /**
     * As in the other user searches, a null filter or offset drops that query.
     */
    @GET("recognition/user")
    Observable<BaseModel<List<UserData>>> getRecognitionUsers(@Query("search") String filter, @Query("offset") Integer offset);

    @GET("recognition/user/config")
    Observable<BaseModel<RecognitionConfig>> getRecognitionConfig();


    /**
     *   #---------------------------------------------- MILESTONE --------------------------------------------------------------#
     */
    @GET("milestone/{milestoneId}")
    Observable<BaseModel<Content>> getMilestone(@Path("milestoneId") String milestoneId);

    /**
     * The value named milestoneId goes out as the type query, not in the path as it does in
     * getMilestone.
     */
    @GET("milestone")
    Observable<BaseModel<List<Content>>> getMilestones(@Query("offset") int offset, @Query("type") int milestoneId);

    @GET("milestone/anniversary")
    Observable<BaseModel<List<Content>>> getAnniversaryMilestones(@Query("offset") int offset);


    @GET("milestone/birthdays")
    Observable<BaseModel<List<Content>>> getBirthdayMilestones(@Query("offset") int offset);

    /**
     * The boolean is sent as the literal text true or false.
     */
    @GET("milestone/wish")
    Observable<BaseModel<List<Content>>> getWishMilestones(@Query("fromNotification") boolean fromNotification);



    /**
     *   #---------------------------------------------- REWARDS --------------------------------------------------------------#
     */
    @GET("reward/{id}")
    Observable<BaseModel<Reward>> getReward(@Path("id") String rewardId, @QueryMap Map<String, String> options);

    @GET("reward")
    Observable<BaseModel<ArrayList<Reward>>> getRewards(@Query("offset") int offset);

    @GET("reward/claim")
    Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(@Query("offset") int offset);

    /**
     * Unlike getReward, this takes an int id and no options map.
     */
    @GET("reward/claim/{id}")
    Observable<BaseModel<RewardClaim>> getRewardClaim(@Path("id") int id);

    /**
     * Answers with a Reward, not the RewardClaim that the claim reads return.
     */
    @POST("reward/claim")
    Observable<BaseModel<Reward>> claimReward(@Body ClaimRewardRequest claimRewardRequest);

    /**
     *   #---------------------------------------------- PRODUCTS --------------------------------------------------------------#
     */
    @GET("product/{contentId}")
    Observable<BaseModel<Content>> getProductDetails(@Path("contentId") String contentId, @QueryMap Map<String, String> options);

    /**
     * The barcode is one path segment and gets percent-encoded, so a slash or space in a scanned
     * value is escaped rather than changing the path. A null barcode throws.
     */
    @GET("product/barcode/{barcode-string}")
    Observable<BaseModel<Content>> getProductByBarcode(@Path("barcode-string") String barcode);

    /**
     * Offset, type, source and sort are primitives and are always sent; a null categoryIds leaves
     * that query out. The value named productId goes out as type.
     */
    @GET("product")
    Observable<BaseModel<List<Content>>> getProducts(@Query("offset") int offset, @Query("type") int productId, @Query("source") int source, @Query("sort") int sort, @Query("categoryIds") String categoryIds);


    /**
     * Same filters as getProducts, without offset or sort.
     */
    @GET("product/featured")
    Observable<BaseModel<List<Content>>> getFeaturedProducts(@Query("type") int productId, @Query("source") int source, @Query("categoryIds") String categoryIds);

    /**
     *   #---------------------------------------------- SURVEY --------------------------------------------------------------#
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getSurvey(@Path("surveyId") int id);

    /**
     * Same path as getSurvey above, but the id is a String and any extra queries come from
     * options. Every key and value in that map must be non-null.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getSurveyDetails(@Path("surveyId") String id, @QueryMap Map<String, String> options);

    /**
     * Paging and filters come only from options, so every key and value in it must be non-null.
     */
    @GET("forms/{id}/submissions")
    Observable<BaseModel<List<SubmissionModel>>> getFormSubmissions(@Path("id") int id, @QueryMap Map<String, String> options);

    /**
     * Same form path as getSurvey, plus the submissionFor query carrying the given user id.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getSurveyResult(@Path("surveyId") int id, @Query("submissionFor") int userId);

    /**
     * A POST to the same form path; the answer is a SurveyResultModel, not the form model the
     * reads return.
     */
    @POST("forms/{surveyId}")
    Observable<BaseModel<SurveyResultModel>> submitSurvey(@Path("surveyId") int id, @Body SurveySubmissionModel submissionModel);

    @GET("forms/{id}/leaderboard")
    Observable<BaseModel<UserLeaderboard>> getFormLeaderboard(@Path("id") int id, @Query("offset") int offset);

    /**
     *   #---------------------------------------------- FORMS --------------------------------------------------------------#
     */
    @GET("forms")
    Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getForms(@QueryMap Map<String, String> options);

    @GET("forms/{id}/summary")
    Observable<BaseModel<InteractionDetailsModel>> getFormSummary(@Path("id") int formId);

    /**
     * A null filter or offset drops that query, as in the other user searches.
     */
    @GET("forms/user")
    Observable<BaseModel<List<UserData>>> getFormUsers(@Query("search") String filter, @Query("offset") Integer offset);

    /**
     *   #---------------------------------------------- ROOM --------------------------------------------------------------#
     */

    @Multipart
    @POST("media")
    Call<ResponseBody> uploadMedia(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("rooms/attachment/{type}")
    Call<ResponseBody> uploadRoomAttachment(@Part List<MultipartBody.Part> parts, @Path("type") String type);

    /**
     *   #---------------------------------------------- EXTERNAL SHARE --------------------------------------------------------------#
     */
    @POST("content/action/{id}/share")
    Observable<BaseModel<ExternalShare>> shareContent(@Path("id") int id);

    /**
     *   #---------------------------------------------- USER GROUP --------------------------------------------------------------#
     */
    @GET("usergroup")
    Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> filter);

    /**
     *   #---------------------------------------------- LEADERBOARD--------------------------------------------------------------#
     */
    @GET("leaderboard/{id}")
    Observable<BaseModel<SegmentLeaderboard>> getSegmentLeaderboard(@Path("id") int id, @Query("offset") int offset);

    /**
     * The request is identical to getSegmentLeaderboard; only the type the answer is converted
     * into differs. The caller picks the method by the shape it expects back.
     */
    @GET("leaderboard/{id}")
    Observable<BaseModel<UserLeaderboard>> getUserLeaderboard(@Path("id") int id, @Query("offset") int offset);
    
    /**
     *   #---------------------------------------------- CONTENT --------------------------------------------------------------#
     */
    @GET("content")
    Observable<BaseModel<List<Content>>> getContents(@Query("offset") int offset, @Query("type") int type, @Query("source") int source, @Query("sort") int sort, @Query("categoryIds") String categoryIds);

    /**
     * As with getRecognition, the String id is encoded into a single segment and options must hold
     * no null key or value.
     */
    @GET("content/{contentId}")
    Observable<BaseModel<Content>> getContent(@Path("contentId") String contentId, @QueryMap Map<String, String> options);

    /**
     * Featured variant of getContents; it takes no offset or sort, and a null categoryIds omits
     * that query.
     */
    @GET("content/featured")
    Observable<BaseModel<List<Content>>> getFeaturedContents(@Query("type") int type, @Query("source") int source, @Query("categoryIds") String categoryIds);

    /**
     * The body type is shared with createRecognition; only the path differs.
     */
    @POST("content")
    Observable<BaseModel<Content>> createContent(@Body ContentPostRequest contentPostRequest);

    /**
     *   #---------------------------------------------- EVENT --------------------------------------------------------------#
     */
    @POST("content/event/{id}/rsvp")
    Observable<BaseModel<Attendee>> rsvpEvent(@Path("id") int id, @Body RsvpRequest rsvpRequest);

    /**
     * Status and offset are ints, so both are always sent.
     */
    @GET("content/event/{id}/rsvp")
    Observable<BaseModel<List<Attendee>>> getEventAttendees(@Path("id") int id, @Query("status") int status, @Query("offset") int offset);

    /**
     *   #---------------------------------------------- LOCATION --------------------------------------------------------------#
     */
    @GET("location")
    Observable<BaseModel<List<Location>>> getLocations(@Query("offset") int offset, @QueryMap Map<String, String> options);

    /**
     * If options also holds a search or offset key, that parameter is sent twice: once from the
     * explicit argument and once from the map.
     */
    @GET("location")
    Observable<BaseModel<List<Location>>> searchLocations(@Query("search") String search, @Query("offset") int offset, @QueryMap Map<String, String> options);

    @GET("location/{id}")
    Observable<BaseModel<Location>> getLocation(@Path("id") int id);

    /**
     *   #---------------------------------------------- LEGACY CONTENT--------------------------------------------------------------#
     */
    @GET("content/legacy")
    Observable<BaseModel<AppSettings>> getLegacyContent(@Query("type") String type, @Query("id") int id);

    /**
     *   #---------------------------------------------- TRACKING--------------------------------------------------------------#
     */
    @PATCH("notification/multiple-view")
    Observable<BaseModel<List<NotificationTracker>>> markNotificationsViewed(@Body List<NotificationTrackerRequest> trackerList);

    /**
     * The whole list goes as one request body. The device headers are explicit here too, and a
     * null value drops its header.
     */
    @POST("user/activity")
    Observable<BaseModel<List<ActivityTracker>>> trackUserActivity(@Body List<ActivityTrackerRequest> trackerList,
                                                                   @Header("deviceId") String deviceId,
                                                                   @Header("deviceType") String deviceType);
    
    
}
