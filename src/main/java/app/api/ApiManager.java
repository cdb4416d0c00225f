/*
 * Provides one shared entry point to the app's REST services. The constructor builds five
 * ApiService proxies from the Retrofit instances that ApiClientFactory hands out, and the methods
 * forward their arguments to one of them. Most calls go through mainApi. Domain and token calls
 * use domainApi, two attachment uploads use uploadApi, the support request uses keyApi, and
 * analyticsApi is only handed out through its getter. A few methods add fixed arguments or header
 * values, swap a null query map for an empty one, or pick between two endpoints. Callers reach it
 * through getInstance, and release forces a rebuild.
 */
package app.api;

import app.channel.ChannelJoinRequest;
import app.feed.details.LikeState;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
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
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.QueryMap;
import io.reactivex.Observable;

/**
 * Holds no per-request state; the only shared state is the five service fields and the static
 * instance, so every caller of getInstance shares the same proxies until release runs.
 */
public class ApiManager {
    /**
     * Proxy over the app Retrofit; the target of nearly every method below, including uploadMedia
     * and uploadFilesWithMeta.
     */
    public ApiService mainApi;
    /**
     * Proxy over the chat Retrofit, used only by uploadFiles and uploadFilesWithName.
     */
    public ApiService uploadApi;
    /**
     * Proxy over the media Retrofit, used only by fetchDomain, requestAppKey, updateAccessToken
     * and requestLegacyAppKey.
     */
    public ApiService domainApi;
    /**
     * Proxy over the root Retrofit, used only by requestKey.
     */
    public ApiService keyApi;
    /**
     * Proxy over the API Retrofit; no method in this class calls it, and it is reached only
     * through getAnalyticsApi.
     */
    public ApiService analyticsApi;
    /**
     * Lazily created shared manager, set by getInstance and cleared by release.
     */
    public static ApiManager instance;

    public ApiManager() {
        // The five proxies are built in this order, so if one factory call throws, the exception
        // is only logged, the fields already assigned keep their proxies and every later field
        // stays null.
        try {
            mainApi = ApiClientFactory.getInstance().getAppRetrofit().create(ApiService.class);
            uploadApi = ApiClientFactory.getInstance().getChatRetrofit().create(ApiService.class);
            domainApi = ApiClientFactory.getInstance().getMediaRetrofit().create(ApiService.class);
            keyApi = ApiClientFactory.getInstance().getRootRetrofit().create(ApiService.class);
            analyticsApi = ApiClientFactory.getInstance().getApiRetrofit().create(ApiService.class);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * managers; after release the next call builds a fresh one.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }

        return instance;
    }

    /**
     * Resets the factory first and then drops the instance, so the next getInstance creates
     * proxies from whatever the factory builds after the reset; proxies already held by callers
     * are left as they are.
     */
    public static void release() {
        ApiClientFactory.reset();
        instance = null;
    }

    /**
     * Returns the service's Observable as is; this layer adds no scheduling, retry or error
     * mapping, and the same holds for every pass-through method below.
     */
    public Observable<BaseModel<app.model.AppSettings>> fetchSettings(String domainKey, int languageId) {
        return mainApi.getLegacyContent(domainKey, languageId);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByGroup(String pathKey, int groupId) {
        return mainApi.getSocialPostUsers(pathKey, groupId);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByTag(String pathKey, int formId) {
        return mainApi.getFormUsers(pathKey, formId);
    }

    public Observable<BaseModel<List<Content>>> fetchContentList(int id) {
        return mainApi.getAnniversaryMilestones(id);
    }

    public Observable<BaseModel<List<Content>>> fetchContentPage(int page) {
        return mainApi.getBirthdayMilestones(page);
    }

    public Observable<BaseModel<ExternalShare>> fetchExternalShare(int shareId) {
        return mainApi.shareContent(shareId);
    }

    public Observable<BaseModel<DeletedComment>> fetchDeletedComment(int commentId) {
        return mainApi.deleteComment(commentId);
    }

    /**
     * Passes the fixed first argument 7 ahead of the caller's templateId, and callers cannot
     * change that value. Example: fetchContentsByType(4) issues getFeaturedRecognitions(7, 4).
     */
    public Observable<BaseModel<List<Content>>> fetchContentsByType(int templateId) {
        return mainApi.getFeaturedRecognitions(7, templateId);
    }

    public Observable<BaseModel<List<Comment>>> fetchComments(int contentId, int milestoneId) {
        return mainApi.getComments(contentId, milestoneId);
    }

    public Observable<BaseModel<List<Category>>> fetchCategories(int id) {
        return mainApi.getCategories(id);
    }

    /**
     * size and offset are forwarded in that order; fetchNotifications pages by a single page
     * number instead.
     */
    public Observable<BaseModel<NotificationDetails>> fetchNotificationDetails(int size, int offset) {
        return mainApi.getNotificationFeed(size, offset);
    }

    public Observable<BaseModel<ArrayList<Reward>>> fetchRewards(int rewardId) {
        return mainApi.getRewards(rewardId);
    }

    public Observable<BaseModel<SegmentLeaderboard>> fetchSegmentLeaderboard(int userId, int segmentId) {
        return mainApi.getSegmentLeaderboard(userId, segmentId);
    }

    public Observable<BaseModel<RewardClaim>> fetchRewardClaim(int rewardId) {
        return mainApi.getRewardClaim(rewardId);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersInGroup(int contentId, int type) {
        return mainApi.getContentLikes(contentId, type);
    }

    public Observable<BaseModel<ArrayList<RewardClaim>>> fetchRewardClaims(int page) {
        return mainApi.getRewardClaims(page);
    }

    public Observable<BaseModel<InteractionDetailsModel>> fetchInteractionDetails(int interactionId, int startDate) {
        return mainApi.getSurveyResult(interactionId, startDate);
    }

    public Observable<BaseModel<List<Department>>> fetchDepartments(int recipientId) {
        return mainApi.getDepartments(recipientId);
    }

    public Observable<BaseModel<Location>> fetchLocation(int locationId) {
        return mainApi.getLocation(locationId);
    }

    public Observable<BaseModel<ArrayList<Notification>>> fetchNotifications(int page) {
        return mainApi.getNotifications(page);
    }

    public Observable<BaseModel<List<Attendee>>> fetchAttendees(int contentId, int limit, int type) {
        // contentId, limit and type pass through in the same order they arrive.
        return mainApi.getEventAttendees(contentId, limit, type);
    }

    public Observable<BaseModel<RecognitionTemplet>> fetchRecognitionTemplate(int templetType) {
        return mainApi.getRecognitionTemplet(templetType);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> fetchUnifiedFeed(int feedType, int segmentId, int entityType) {
        return mainApi.getUserPosts(feedType, segmentId, entityType);
    }

    /**
     * Sends taggedToId with the fixed second argument 13; fetchRecognitionTemplatesByName uses the
     * same 13 as its middle argument.
     */
    public Observable<BaseModel<List<RecognitionTemplet>>> fetchRecognitionTemplates(int taggedToId) {
        return mainApi.getRecognitionTemplets(taggedToId, 13);
    }

    /**
     * formId takes priority: for any value other than -1, leaderboardId is ignored, and only at -1
     * is leaderboardId used. Example: (5, 9, 2) calls getFormLeaderboard(5, 2), while (-1, 9, 2)
     * calls getUserLeaderboard(9, 2). segmentId is sent on both paths.
     */
    public Observable<BaseModel<UserLeaderboard>> fetchUserLeaderboard(int formId, int leaderboardId, int segmentId) {
        // -1 means no form, so the plain leaderboard is requested
        if(formId != -1)
            return mainApi.getFormLeaderboard(formId, segmentId);
        else
            return mainApi.getUserLeaderboard(leaderboardId, segmentId);
    }

    public Observable<BaseModel<SocialChannelDataModel>> fetchSocialChannel(int channelId) {
        return mainApi.getMenuChannel(channelId);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsByCategory(int teamId, int templateId, int isPublic) {
        // Inserts the fixed 7 as the second argument, between teamId and templateId, and passes
        // isPublic last as an int flag.
        return mainApi.getRecognitions(teamId, 7, templateId, isPublic);
    }

    /**
     * Unlike the Observable methods, this returns a Retrofit Call, which sends nothing until the
     * caller runs execute or enqueue, for example with a FileUploadCallback. Goes through
     * uploadApi, not mainApi.
     */
    public Call<ResponseBody> uploadFiles(List<MultipartBody.Part> requestBody) {
        return uploadApi.uploadRoomImage(requestBody);
    }

    public Observable<BaseModel<InteractionDetailsModel>> fetchInteraction(int interactionId) {
        return mainApi.getFormSummary(interactionId);
    }

    /**
     * Same Call contract as uploadFiles, but routed through mainApi.
     */
    public Call<ResponseBody> uploadMedia(List<MultipartBody.Part> parts) {
        return mainApi.uploadUserMedia(parts);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsByStatus(int status) {
        // status comes first and the fixed 7 second, the reverse of the order used in
        // fetchContentsByType.
        return mainApi.getMilestones(status, 7);
    }

    public Observable<BaseModel<AppTermsOfService>> fetchTermsOfService(int segmentId) {
        return mainApi.acceptTermsOfService(segmentId);
    }

    public Observable<BaseModel<SocialChannelModel>> fetchChannelDetails(int segmentId) {
        return mainApi.getSocialChannel(segmentId);
    }

    public Observable<BaseModel<SocialFeedDataModel>> fetchSocialFeed(int feedId) {
        return mainApi.deleteSocialPost(feedId);
    }

    public Observable<BaseModel<List<Content>>> searchContents(int taggedToId, int limit, int offset, String query, String orderState) {
        // Reorders the arguments: orderState moves to the front, followed by taggedToId, limit,
        // offset and query.
        return mainApi.getUserRecognitions(orderState, taggedToId, limit, offset, query);
    }

    public Observable<BaseModel<List<ActivityTracker>>> postActivityTrackers(ArrayList<ActivityTrackerRequest> models) {
        // Device id and type are read from ApiHeaders when this method runs, not when the result
        // is subscribed, so a later change to them does not affect this request.
        return mainApi.trackUserActivity(models, ApiHeaders.getDeviceId(), ApiHeaders.getDeviceType());
    }

    public Observable<BaseModel<InteractionDetailsModel>> fetchInteractionSummary(int surveryId) {
        return mainApi.getSurvey(surveryId);
    }

    public Observable<BaseModel<Content>> likeContent(int valueHeart, LikeRequest likeRequest) {
        return mainApi.likeContent(valueHeart, likeRequest);
    }

    public Observable<BaseModel<List<NotificationTracker>>> postNotificationTrackers(ArrayList<NotificationTrackerRequest> models) {
        // Sends the tracker list as is; unlike postActivityTrackers it adds no device fields.
        return mainApi.markNotificationsViewed(models);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsFiltered(int teamId, int productId, int sortState, int childId, String sortType) {
        return mainApi.getContents(teamId, productId, sortState, childId, sortType);
    }

    public Observable<BaseModel<Content>> createContent(ContentPostRequest contentRequest) {
        return mainApi.createContent(contentRequest);
    }

    public Observable<BaseModel<Content>> updateContent(ContentPostRequest userRequest) {
        return mainApi.createRecognition(userRequest);
    }

    public Observable<BaseModel<UserData>> fetchCurrentUser() {
        return mainApi.getEditProfile();
    }

    public Observable<BaseModel<List<Location>>> fetchLocations(int limit, Map<String, String> filterMap) {
        // filterMap is forwarded with limit exactly as given; no empty-map substitution happens
        // here, unlike the key-based fetch methods.
        return mainApi.getLocations(limit, filterMap);
    }

    public Observable<BaseModel<List<SubmissionModel>>> fetchSubmissions(int limit, Map<String, String> filterMap) {
        return mainApi.getFormSubmissions(limit, filterMap);
    }

    public Observable<BaseModel<AppPermissions>> fetchAppPermissions() {
        return mainApi.getAppPermissions();
    }

    public Observable<BaseModel<AppReferral>> fetchAppReferral() {
        return mainApi.getAppReferral();
    }

    public Observable<BaseModel<Comment>> flagComment(int commentId, FlagRequest flagRequest) {
        return mainApi.flagComment(commentId, flagRequest);
    }

    public Observable<BaseModel<AppStyle>> fetchAppStyle() {
        return mainApi.getAppStyle();
    }

    public Observable<BaseModel<Content>> flagContent(int contentId, FlagRequest flagRequest) {
        return mainApi.flagContent(contentId, flagRequest);
    }

    public Observable<BaseModel<AppTermsOfService>> fetchAppTerms() {
        return mainApi.getTermsOfService();
    }

    public Observable<BaseModel<Content>> fetchContentByKey(String key, Map<String,String> options) {
        // A null options map is swapped for a new empty HashMap so the service always gets a map,
        // while a non-null map is passed on as the same object. The same guard is repeated in
        // fetchContentByName, fetchContentByLink, fetchSocialFeedByKey, fetchInteractionsByKey,
        // fetchRewardByKey and fetchUserByKey.
        if(options == null)
            options = new HashMap<>();

        return mainApi.getContent(key, options);
    }

    public Observable<BaseModel<ArrayList<AppMenu>>> fetchAppMenus() { return mainApi.getMenus(); }

    public Observable<BaseModel<UserData>> flagUser(int segmentId, FlagRequest flagRequest) {
        return mainApi.flagUser(segmentId, flagRequest);
    }

    public Observable<BaseModel<List<Language>>> fetchLanguages() { return mainApi.getHubLanguages(); }

    public Observable<BaseModel<Content>> fetchContentByName(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getProductDetails(key, options);
    }

    public Observable<BaseModel<ArrayList<LeaderboardModel>>> fetchLeaderboards() {
        return mainApi.getLeaderboards();
    }

    public Observable<BaseModel<Content>> fetchContentByLink(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getRecognition(key, options);
    }

    public Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> fetchMenuBadgeCounts() {
        return mainApi.getMenuBadges();
    }

    public Observable<BaseModel<SocialFeedDataModel>> fetchSocialFeedByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getSocialPost(key, options);
    }

    public Observable<BaseModel<NotificationChatCount>> fetchChatCount() {
        return mainApi.getNotificationCount();
    }

    public Observable<BaseModel<AppUpdateData>> fetchAppUpdate(String deviceType) {
        return mainApi.getAppUpdate(deviceType);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByRole(int roleId, String pathKey) {
        // Swaps the argument order: pathKey is sent first and roleId second.
        return mainApi.getChatUsers(pathKey, roleId);
    }

    public Observable<BaseModel<NotificationPermissionRequestModel>> fetchNotificationPermissions() {
        return mainApi.getNotificationPermission();
    }

    public Observable<BaseModel<DomainModel>> fetchDomain(String userName) {
        // Goes through domainApi, so the call uses the proxy built from the media Retrofit rather
        // than the app one.
        return domainApi.getHubDomain(userName);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsByQuery(int sortState, String sortType) {
        // Sends the fixed 3 first, then sortState and sortType; fetchContentsByPath uses the same
        // 3 as its second argument.
        return mainApi.getFeaturedProducts(3, sortState, sortType);
    }

    public Observable<BaseModel<RecognitionConfig>> fetchRecognitionConfig() { return mainApi.getRecognitionConfig(); }

    public Observable<BaseModel<AppHub>> fetchAppHub(String hubKey) {
        return mainApi.getHub(hubKey);
    }

    public Observable<BaseModel<ArrayList<Content>>> fetchContentsByFilter(Map<String,Object> filterMap) {
        // The filter map carries Object values, unlike the String-valued maps used by the location
        // and social-feed filters.
        return mainApi.getFeaturedFeed(filterMap);
    }

    public Observable<BaseModel> requestAppKey() {
        // Takes no arguments: bearer token, language, device id, device type and tenant are all
        // pulled from ApiHeaders at call time and passed to domainApi.logout in that order.
        return domainApi.logout(ApiHeaders.getBearerToken(), ApiHeaders.getLanguage(), ApiHeaders.getDeviceId(), ApiHeaders.getDeviceType(), ApiHeaders.getTenant());
    }

    public Observable<BaseModel<List<Content>>> fetchContentsOnline(boolean merchantId) {
        return mainApi.getWishMilestones(merchantId);
    }

    public Observable<BaseModel<Content>> fetchContentByCode(String productCode) {
        return mainApi.getProductByBarcode(productCode);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByDept(int departmentId, String pathKey) {
        // pathKey goes first and departmentId second, the same swapped order as fetchUsersByRole.
        return mainApi.getChatList(pathKey, departmentId);
    }

    public ApiService getAnalyticsApi() {
        // The only way to reach analyticsApi; it is the last proxy the constructor builds, so it
        // is null if any proxy construction failed.
        return analyticsApi;
    }

    public Observable<BaseModel<UrlPreview>> fetchUrlPreview(String url) {
        return mainApi.getUrlPreview(url);
    }

    public Observable<BaseModel<List<SocialFeedDataModel>>> fetchSocialFeedsFiltered(Map<String, String> filterMap) {
        return mainApi.getSocialPosts(filterMap);
    }

    public Observable<BaseModel<Content>> fetchContentByTag(String key) {
        return mainApi.getMilestone(key);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> fetchUnifiedFeedFiltered(Map<String, Object> filterMap) {
        return mainApi.unifiedFeed(filterMap);
    }

    public Observable<BaseModel<UserData>> fetchUserByName(String name) {
        return mainApi.updateUserLanguage(name);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsByPath(int sortType, int pageIndex, int pageSize, String searchString) {
        // Puts the fixed 3 second, giving the order sortType, 3, pageIndex, pageSize,
        // searchString.
        return mainApi.getProducts(sortType, 3, pageIndex, pageSize, searchString);
    }

    public Observable<BaseModel<Comment>> commentOnContent(int commentId, CommentRequest commentRequest) {
        return mainApi.postComment(commentId, commentRequest);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> globalSearch(GlobalSearchRequestModel request) {
        return mainApi.searchUnifiedFeed(request);
    }

    public Observable<BaseModel<List<Location>>> fetchLocationsByName(int sortType, String queryString, Map<String, String> filterMap) {
        // queryString moves ahead of sortType; filterMap stays last and is not null-guarded.
        return mainApi.searchLocations(queryString, sortType, filterMap);
    }

    public Observable<BaseModel<Translation>> fetchTranslation(int feedId, Map<String,String> options) {
        // options is passed straight through, without the null guard used by fetchContentByKey.
        return mainApi.translatePost(feedId, options);
    }

    public Observable<BaseModel<List<Content>>> fetchContentsByRange(int filterPropertyId, int pageSize, String searchString) {
        return mainApi.getFeaturedContents(filterPropertyId, pageSize, searchString);
    }

    public Observable<BaseModel<InteractionDetailsModel>> fetchInteractionsByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getSurveyDetails(key, options);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByKey(int templetType, String key) {
        // key is sent before templetType, the reverse of this method's parameter order.
        return mainApi.getRecognitionUsers(key, templetType);
    }

    public Observable<BaseModel<ArrayList<InteractionDetailsModel>>> fetchInteractionsFiltered(Map<String,String> filterMap) {
        return mainApi.getForms(filterMap);
    }

    public Observable<BaseModel<List<Department>>> fetchDepartmentsByName(int og_id, String departmentName) {
        // departmentName is sent before og_id, the reverse of this method's parameter order.
        return mainApi.searchDepartments(departmentName, og_id);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> fetchRecognitionTemplatesByName(int templetType, String name) {
        // The middle argument is the fixed 13, as in fetchRecognitionTemplates; templetType and
        // name surround it.
        return mainApi.searchRecognitionTemplets(templetType, 13, name);
    }

    public Observable<BaseModel<SocialChannelModel>> fetchSocialChannelByRequest(int channelId, ChannelJoinRequest joinRequest) {
        return mainApi.requestChannelJoin(channelId, joinRequest);
    }

    public Observable<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel requestModel) {
        return mainApi.deleteAllNotifications(requestModel);
    }

    public Observable<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel requestModel) {
        return mainApi.unregisterDevice(requestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> flagSocialFeed(int feedId, FlagRequest flagRequest) {
        return mainApi.flagSocialFeed(feedId, flagRequest);
    }

    public Observable<BaseModel<Reward>> fetchRewardByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getReward(key, options);
    }

    public Observable<BaseModel<SocialFeedDataModel>> fetchSocialFeedByRequest(int feedId, LikeState likeRequest) {
        return mainApi.likeSocialPost(feedId, likeRequest);
    }

    public Observable<BaseModel<UserData>> fetchUserByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getUser(key, options);
    }

    public Observable<BaseModel<ArrayList<SocialChannelModel>>> fetchSocialChannels(HashMap<String, Object> filterMap) {
        return mainApi.getSocialChannels(filterMap);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByFilter(int segmentId, String pathKey, String filterType) {
        // The order sent is pathKey, segmentId, filterType.
        return mainApi.searchUsers(pathKey, segmentId, filterType);
    }

    public Observable<BaseModel<ArrayList<UserGroupModel>>> fetchUserGroups(@QueryMap HashMap<String, Object> filterMap) {
        return mainApi.getUserGroups(filterMap);
    }

    public Observable<BaseModel<SocialFeedDataModel>> postFeed(Integer postId, PostFeedRequestModel postFeedRequestModel) {
        // postId is a boxed Integer forwarded as is, so a null reaches the service unchanged.
        return mainApi.updateSocialPost(postId, postFeedRequestModel);
    }

    public Observable<BaseModel<UserData>> editProfile(EditProfileRequestModel updateRequest) {
        return mainApi.editProfile(updateRequest);
    }

    public Observable<BaseModel<Attendee>> rsvpAttendee(int contentId, RsvpRequest rsvpRequest) {
        return mainApi.rsvpEvent(contentId, rsvpRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> updateFeed(PostFeedRequestModel postFeedRequestModel) {
        return mainApi.createSocialPost(postFeedRequestModel);
    }

    public Observable<BaseModel<UpdateAccessTokenResponseModel>> updateAccessToken(@Body UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String clientId, String endpoint) {
        // Forwards the request model and clientId, then the fixed string "a", then endpoint, all
        // through domainApi.
        return domainApi.updateLegacyToken(updateAccessTokenRequestModel ,clientId,"a", endpoint);
    }

    public Observable<BaseModel<Reward>> claimReward(ClaimRewardRequest rewardRequest) {
        return mainApi.claimReward(rewardRequest);
    }

    public Observable<BaseModel<List<UserData>>> fetchUsersByIdAndName(Integer recipientId, String name, int type) {
        // recipientId is a boxed Integer forwarded unchanged, including null.
        return mainApi.getReportees(recipientId, name, type);
    }

    public Call<ResponseBody> uploadFilesWithName(List<MultipartBody.Part> requestBody, String description) {
        // Same unsent-Call contract as uploadFiles; description travels alongside the parts
        // through uploadApi.
        return uploadApi.uploadRoomAttachment(requestBody, description);
    }

    public Call<ResponseBody> uploadFilesWithMeta(Map<String, RequestBody> params, List<MultipartBody.Part> parts) {
        // The text fields in params travel with the file parts; goes through mainApi and returns
        // an unsent Call.
        return mainApi.uploadMedia(params, parts);
    }

    public Observable<BaseModel<Object>> registerToken(RegisterTokenRequestModel requestModel) {
        // Counterpart to unregisterToken: both send a RegisterTokenRequestModel and return a
        // BaseModel of Object.
        return mainApi.registerDevice(requestModel);
    }

    public Observable<BaseModel<PollResponse>> submitPoll(PollRequest pollRequest) {
        return mainApi.submitPoll(pollRequest);
    }

    public Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermissions(NotificationPermissionRequestModel requestModel) {
        return mainApi.updateNotificationPermission(requestModel);
    }

    public Observable<BaseModel<SurveyResultModel>> submitSurvey(int formId, SurveySubmissionModel surveyRequest) {
        return mainApi.submitSurvey(formId, surveyRequest);
    }

    public Observable<BaseModel> requestKey(RequestKeyModel requestKeyModel) {
        // The only call made through keyApi.
        return keyApi.submitSupportRequest(requestKeyModel);
    }

    public Observable<BaseModel<DomainModel>> requestLegacyAppKey(LegacyAppKeyRequestModel legacyAppKeyRequestModel) {
        // Returns a DomainModel like fetchDomain, and both go through domainApi.
        return domainApi.updateLegacyAppKey(legacyAppKeyRequestModel);
    }

    public Observable<BaseModel> resetPassword(ChangePasswordRequestModel changePasswordRequestModel) {
        // Goes through mainApi and returns an untyped BaseModel, as requestKey and requestAppKey
        // do.
        return mainApi.resetPassword(changePasswordRequestModel);
    }
}
