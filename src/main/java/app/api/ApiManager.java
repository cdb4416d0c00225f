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

import k.D;
import k.N;
import k.Q;

public class ApiManager {
    public AppApiService mainApi;
    public AppApiService uploadApi;
    public AppApiService domainApi;
    public AppApiService keyApi;
    public AppApiService analyticsApi;
    public static ApiManager instance;

    public ApiManager() {
        try {
            mainApi = ServiceLocator.getInstance().getAppRetrofit().a(AppApiService.class);
            uploadApi = ServiceLocator.getInstance().getChatRetrofit().a(AppApiService.class);
            domainApi = ServiceLocator.getInstance().getMediaRetrofit().a(AppApiService.class);
            keyApi = ServiceLocator.getInstance().getRootRetrofit().a(AppApiService.class);
            analyticsApi = ServiceLocator.getInstance().getApiRetrofit().a(AppApiService.class);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }

        return instance;
    }

    public static void release() {
        ServiceLocator.reset();
        instance = null;
    }

    public f.a.m_2<BaseModel<app.settings.AppSettings>> fetchSettings(String domainKey, int languageId) {
        return mainApi.getLegacyContent(domainKey, languageId);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByGroup(String pathKey, int groupId) {
        return mainApi.getSocialPostUsers(pathKey, groupId);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByTag(String pathKey, int formId) {
        return mainApi.getFormUsers(pathKey, formId);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentList(int id) {
        return mainApi.getAnniversaryMilestones(id);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentPage(int page) {
        return mainApi.getBirthdayMilestones(page);
    }

    public f.a.m_2<BaseModel<ExternalShare>> fetchExternalShare(int shareId) {
        return mainApi.shareContent(shareId);
    }

    public f.a.m_2<BaseModel<DeletedComment>> fetchDeletedComment(int commentId) {
        return mainApi.deleteComment(commentId);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByType(int templateId) {
        return mainApi.getFeaturedRecognitions(7, templateId);
    }

    public f.a.m_2<BaseModel<List<Comment>>> fetchComments(int contentId, int milestoneId) {
        return mainApi.getComments(contentId, milestoneId);
    }

    public f.a.m_2<BaseModel<List<Category>>> fetchCategories(int id) {
        return mainApi.getCategories(id);
    }

    public f.a.m_2<BaseModel<NotificationDetails>> fetchNotificationDetails(int size, int offset) {
        return mainApi.getNotificationFeed(size, offset);
    }

    public f.a.m_2<BaseModel<ArrayList<Reward>>> fetchRewards(int rewardId) {
        return mainApi.getRewards(rewardId);
    }

    public f.a.m_2<BaseModel<SegmentLeaderboard>> fetchSegmentLeaderboard(int userId, int segmentId) {
        return mainApi.getSegmentLeaderboard(userId, segmentId);
    }

    public f.a.m_2<BaseModel<RewardClaim>> fetchRewardClaim(int rewardId) {
        return mainApi.getRewardClaim(rewardId);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersInGroup(int contentId, int type) {
        return mainApi.getContentLikes(contentId, type);
    }

    public f.a.m_2<BaseModel<ArrayList<RewardClaim>>> fetchRewardClaims(int page) {
        return mainApi.getRewardClaims(page);
    }

    public f.a.m_2<BaseModel<InteractionDetailsModel>> fetchInteractionDetails(int interactionId, int startDate) {
        return mainApi.getSurveyResult(interactionId, startDate);
    }

    public f.a.m_2<BaseModel<List<Department>>> fetchDepartments(int recipientId) {
        return mainApi.getDepartments(recipientId);
    }

    public f.a.m_2<BaseModel<Location>> fetchLocation(int locationId) {
        return mainApi.getLocation(locationId);
    }

    public f.a.m_2<BaseModel<ArrayList<Notification>>> fetchNotifications(int page) {
        return mainApi.getNotifications(page);
    }

    public f.a.m_2<BaseModel<List<Attendee>>> fetchAttendees(int contentId, int limit, int type) {
        return mainApi.getEventAttendees(contentId, limit, type);
    }

    public f.a.m_2<BaseModel<RecognitionTemplet>> fetchRecognitionTemplate(int templetType) {
        return mainApi.getRecognitionTemplet(templetType);
    }

    public f.a.m_2<BaseModel<ArrayList<UnifiedFeed>>> fetchUnifiedFeed(int feedType, int segmentId, int entityType) {
        return mainApi.getUserPosts(feedType, segmentId, entityType);
    }

    public f.a.m_2<BaseModel<List<RecognitionTemplet>>> fetchRecognitionTemplates(int taggedToId) {
        return mainApi.getRecognitionTemplets(taggedToId, 13);
    }

    public f.a.m_2<BaseModel<UserLeaderboard>> fetchUserLeaderboard(int formId, int leaderboardId, int segmentId) {
        // -1 means no form, so the plain leaderboard is requested
        if(formId != -1)
            return mainApi.getFormLeaderboard(formId, segmentId);
        else
            return mainApi.getUserLeaderboard(leaderboardId, segmentId);
    }

    public f.a.m_2<BaseModel<SocialChannelDataModel>> fetchSocialChannel(int channelId) {
        return mainApi.getMenuChannel(channelId);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByCategory(int teamId, int templateId, int isPublic) {
        return mainApi.getRecognitions(teamId, 7, templateId, isPublic);
    }

    public n.b_2<Q> uploadFiles(List<D.b_2> requestBody) {
        return uploadApi.uploadRoomImage(requestBody);
    }

    public f.a.m_2<BaseModel<InteractionDetailsModel>> fetchInteraction(int interactionId) {
        return mainApi.getFormSummary(interactionId);
    }

    public n.b_2<Q> uploadMedia(List<D.b_2> parts) {
        return mainApi.uploadUserMedia(parts);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByStatus(int status) {
        return mainApi.getMilestones(status, 7);
    }

    public f.a.m_2<BaseModel<AppTermsOfService>> fetchTermsOfService(int segmentId) {
        return mainApi.acceptTermsOfService(segmentId);
    }

    public f.a.m_2<BaseModel<SocialChannelModel>> fetchChannelDetails(int segmentId) {
        return mainApi.getSocialChannel(segmentId);
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> fetchSocialFeed(int feedId) {
        return mainApi.deleteSocialPost(feedId);
    }

    public f.a.m_2<BaseModel<List<Content>>> searchContents(int taggedToId, int limit, int offset, String query, String orderState) {
        return mainApi.getUserRecognitions(orderState, taggedToId, limit, offset, query);
    }

    public f.a.m_2<BaseModel<List<ActivityTracker>>> postActivityTrackers(ArrayList<ActivityTrackerRequest> models) {
        return mainApi.trackUserActivity(models, ApiParams.getDeviceId(), ApiParams.getDeviceType());
    }

    public f.a.m_2<BaseModel<InteractionDetailsModel>> fetchInteractionSummary(int surveryId) {
        return mainApi.getSurvey(surveryId);
    }

    public f.a.m_2<BaseModel<Content>> likeContent(int valueHeart, LikeRequest likeRequest) {
        return mainApi.likeContent(valueHeart, likeRequest);
    }

    public f.a.m_2<BaseModel<List<NotificationTracker>>> postNotificationTrackers(ArrayList<NotificationTrackerRequest> models) {
        return mainApi.markNotificationsViewed(models);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsFiltered(int teamId, int productId, int sortState, int childId, String sortType) {
        return mainApi.getContents(teamId, productId, sortState, childId, sortType);
    }

    public f.a.m_2<BaseModel<Content>> createContent(ContentPostRequest contentRequest) {
        return mainApi.createContent(contentRequest);
    }

    public f.a.m_2<BaseModel<Content>> updateContent(ContentPostRequest userRequest) {
        return mainApi.createRecognition(userRequest);
    }

    public f.a.m_2<BaseModel<UserData>> fetchCurrentUser() {
        return mainApi.getEditProfile();
    }

    public f.a.m_2<BaseModel<List<Location>>> fetchLocations(int limit, Map<String, String> filterMap) {
        return mainApi.getLocations(limit, filterMap);
    }

    public f.a.m_2<BaseModel<List<SubmissionModel>>> fetchSubmissions(int limit, Map<String, String> filterMap) {
        return mainApi.getFormSubmissions(limit, filterMap);
    }

    public f.a.m_2<BaseModel<AppPermissions>> fetchAppPermissions() {
        return mainApi.getAppPermissions();
    }

    public f.a.m_2<BaseModel<AppReferral>> fetchAppReferral() {
        return mainApi.getAppReferral();
    }

    public f.a.m_2<BaseModel<Comment>> flagComment(int commentId, FlagRequest flagRequest) {
        return mainApi.flagComment(commentId, flagRequest);
    }

    public f.a.m_2<BaseModel<AppStyle>> fetchAppStyle() {
        return mainApi.getAppStyle();
    }

    public f.a.m_2<BaseModel<Content>> flagContent(int contentId, FlagRequest flagRequest) {
        return mainApi.flagContent(contentId, flagRequest);
    }

    public f.a.m_2<BaseModel<AppTermsOfService>> fetchAppTerms() {
        return mainApi.getTermsOfService();
    }

    public f.a.m_2<BaseModel<Content>> fetchContentByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getContent(key, options);
    }

    public f.a.m_2<BaseModel<ArrayList<AppMenu>>> fetchAppMenus() { return mainApi.getMenus(); }

    public f.a.m_2<BaseModel<UserData>> flagUser(int segmentId, FlagRequest flagRequest) {
        return mainApi.flagUser(segmentId, flagRequest);
    }

    public f.a.m_2<BaseModel<List<Language>>> fetchLanguages() { return mainApi.getHubLanguages(); }

    public f.a.m_2<BaseModel<Content>> fetchContentByName(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getProductDetails(key, options);
    }

    public f.a.m_2<BaseModel<ArrayList<LeaderboardModel>>> fetchLeaderboards() {
        return mainApi.getLeaderboards();
    }

    public f.a.m_2<BaseModel<Content>> fetchContentByLink(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getRecognition(key, options);
    }

    public f.a.m_2<BaseModel<ArrayList<AppMenuBadgeCount>>> fetchMenuBadgeCounts() {
        return mainApi.getMenuBadges();
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> fetchSocialFeedByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getSocialPost(key, options);
    }

    public f.a.m_2<BaseModel<NotificationChatCount>> fetchChatCount() {
        return mainApi.getNotificationCount();
    }

    public f.a.m_2<BaseModel<AppUpdateData>> fetchAppUpdate(String deviceType) {
        return mainApi.getAppUpdate(deviceType);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByRole(int roleId, String pathKey) {
        return mainApi.getChatUsers(pathKey, roleId);
    }

    public f.a.m_2<BaseModel<NotificationPermissionRequestModel>> fetchNotificationPermissions() {
        return mainApi.getNotificationPermission();
    }

    public f.a.m_2<BaseModel<DomainModel>> fetchDomain(String userName) {
        return domainApi.getHubDomain(userName);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByQuery(int sortState, String sortType) {
        return mainApi.getFeaturedProducts(3, sortState, sortType);
    }

    public f.a.m_2<BaseModel<RecognitionConfig>> fetchRecognitionConfig() { return mainApi.getRecognitionConfig(); }

    public f.a.m_2<BaseModel<AppHub>> fetchAppHub(String hubKey) {
        return mainApi.getHub(hubKey);
    }

    public f.a.m_2<BaseModel<ArrayList<Content>>> fetchContentsByFilter(Map<String,Object> filterMap) {
        return mainApi.getFeaturedFeed(filterMap);
    }

    public f.a.m_2<BaseModel> requestAppKey() {
        return domainApi.logout(ApiParams.getBearerToken(), ApiParams.getLanguage(), ApiParams.getDeviceId(), ApiParams.getDeviceType(), ApiParams.getTenant());
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsOnline(boolean merchantId) {
        return mainApi.getWishMilestones(merchantId);
    }

    public f.a.m_2<BaseModel<Content>> fetchContentByCode(String productCode) {
        return mainApi.getProductByBarcode(productCode);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByDept(int departmentId, String pathKey) {
        return mainApi.getChatList(pathKey, departmentId);
    }

    public AppApiService getAnalyticsApi() {
        return analyticsApi;
    }

    public f.a.m_2<BaseModel<UrlPreview>> fetchUrlPreview(String url) {
        return mainApi.getUrlPreview(url);
    }

    public f.a.m_2<BaseModel<List<SocialFeedDataModel>>> fetchSocialFeedsFiltered(Map<String, String> filterMap) {
        return mainApi.getSocialPosts(filterMap);
    }

    public f.a.m_2<BaseModel<Content>> fetchContentByTag(String key) {
        return mainApi.getMilestone(key);
    }

    public f.a.m_2<BaseModel<ArrayList<UnifiedFeed>>> fetchUnifiedFeedFiltered(Map<String, Object> filterMap) {
        return mainApi.getUnifiedFeed(filterMap);
    }

    public f.a.m_2<BaseModel<UserData>> fetchUserByName(String name) {
        return mainApi.updateUserLanguage(name);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByPath(int sortType, int pageIndex, int pageSize, String searchString) {
        return mainApi.getProducts(sortType, 3, pageIndex, pageSize, searchString);
    }

    public f.a.m_2<BaseModel<Comment>> commentOnContent(int commentId, CommentRequest commentRequest) {
        return mainApi.postComment(commentId, commentRequest);
    }

    public f.a.m_2<BaseModel<ArrayList<UnifiedFeed>>> globalSearch(GlobalSearchRequestModel request) {
        return mainApi.searchUnifiedFeed(request);
    }

    public f.a.m_2<BaseModel<List<Location>>> fetchLocationsByName(int sortType, String queryString, Map<String, String> filterMap) {
        return mainApi.searchLocations(queryString, sortType, filterMap);
    }

    public f.a.m_2<BaseModel<Translation>> fetchTranslation(int feedId, Map<String,String> options) {
        return mainApi.translatePost(feedId, options);
    }

    public f.a.m_2<BaseModel<List<Content>>> fetchContentsByRange(int filterPropertyId, int pageSize, String searchString) {
        return mainApi.getFeaturedContents(filterPropertyId, pageSize, searchString);
    }

    public f.a.m_2<BaseModel<InteractionDetailsModel>> fetchInteractionsByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getSurveyDetails(key, options);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByKey(int templetType, String key) {
        return mainApi.getRecognitionUsers(key, templetType);
    }

    public f.a.m_2<BaseModel<ArrayList<InteractionDetailsModel>>> fetchInteractionsFiltered(Map<String,String> filterMap) {
        return mainApi.getForms(filterMap);
    }

    public f.a.m_2<BaseModel<List<Department>>> fetchDepartmentsByName(int og_id, String departmentName) {
        return mainApi.searchDepartments(departmentName, og_id);
    }

    public f.a.m_2<BaseModel<List<RecognitionTemplet>>> fetchRecognitionTemplatesByName(int templetType, String name) {
        return mainApi.searchRecognitionTemplets(templetType, 13, name);
    }

    public f.a.m_2<BaseModel<SocialChannelModel>> fetchSocialChannelByRequest(int channelId, ChannelJoinRequest joinRequest) {
        return mainApi.requestChannelJoin(channelId, joinRequest);
    }

    public f.a.m_2<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel requestModel) {
        return mainApi.deleteAllNotifications(requestModel);
    }

    public f.a.m_2<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel requestModel) {
        return mainApi.unregisterDevice(requestModel);
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> flagSocialFeed(int feedId, FlagRequest flagRequest) {
        return mainApi.flagSocialFeed(feedId, flagRequest);
    }

    public f.a.m_2<BaseModel<Reward>> fetchRewardByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getReward(key, options);
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> fetchSocialFeedByRequest(int feedId, LikeState likeRequest) {
        return mainApi.likeContentByPayload(feedId, likeRequest);
    }

    public f.a.m_2<BaseModel<UserData>> fetchUserByKey(String key, Map<String,String> options) {
        if(options == null)
            options = new HashMap<>();

        return mainApi.getUser(key, options);
    }

    public f.a.m_2<BaseModel<ArrayList<SocialChannelModel>>> fetchSocialChannels(HashMap<String, Object> filterMap) {
        return mainApi.getSocialChannels(filterMap);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByFilter(int segmentId, String pathKey, String filterType) {
        return mainApi.getUsers(pathKey, segmentId, filterType);
    }

    public f.a.m_2<BaseModel<ArrayList<UserGroupModel>>> fetchUserGroups(@n.b.s HashMap<String, Object> filterMap) {
        return mainApi.getUserGroups(filterMap);
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> postFeed(Integer postId, PostFeedRequestModel postFeedRequestModel) {
        return mainApi.updateSocialPost(postId, postFeedRequestModel);
    }

    public f.a.m_2<BaseModel<UserData>> editProfile(EditProfileRequestModel updateRequest) {
        return mainApi.editProfile(updateRequest);
    }

    public f.a.m_2<BaseModel<Attendee>> rsvpAttendee(int contentId, RsvpRequest rsvpRequest) {
        return mainApi.rsvpEvent(contentId, rsvpRequest);
    }

    public f.a.m_2<BaseModel<SocialFeedDataModel>> updateFeed(PostFeedRequestModel postFeedRequestModel) {
        return mainApi.createSocialPost(postFeedRequestModel);
    }

    public f.a.m_2<BaseModel<UpdateAccessTokenResponseModel>> updateAccessToken(@n.b.a_2 UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String clientId, String endpoint) {
        return domainApi.updateLegacyToken(updateAccessTokenRequestModel ,clientId,"a", endpoint);
    }

    public f.a.m_2<BaseModel<Reward>> claimReward(ClaimRewardRequest rewardRequest) {
        return mainApi.claimReward(rewardRequest);
    }

    public f.a.m_2<BaseModel<List<UserData>>> fetchUsersByIdAndName(Integer recipientId, String name, int type) {
        return mainApi.getReportees(recipientId, name, type);
    }

    public n.b_2<Q> uploadFilesWithName(List<D.b_2> requestBody, String description) {
        return uploadApi.uploadRoomAttachment(requestBody, description);
    }

    public n.b_2<Q> uploadFilesWithMeta(Map<String, N> params, List<D.b_2> parts) {
        return mainApi.uploadMedia(params, parts);
    }

    public f.a.m_2<BaseModel<Object>> registerToken(RegisterTokenRequestModel requestModel) {
        return mainApi.registerDevice(requestModel);
    }

    public f.a.m_2<BaseModel<PollResponse>> submitPoll(PollRequest pollRequest) {
        return mainApi.submitPoll(pollRequest);
    }

    public f.a.m_2<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermissions(NotificationPermissionRequestModel requestModel) {
        return mainApi.updateNotificationPermission(requestModel);
    }

    public f.a.m_2<BaseModel<SurveyResultModel>> submitSurvey(int formId, SurveySubmissionModel surveyRequest) {
        return mainApi.submitSurvey(formId, surveyRequest);
    }

    public f.a.m_2<BaseModel> requestKey(RequestKeyModel requestKeyModel) {
        return keyApi.submitSupportRequest(requestKeyModel);
    }

    public f.a.m_2<BaseModel<DomainModel>> requestLegacyAppKey(LegacyAppKeyRequestModel legacyAppKeyRequestModel) {
        return domainApi.updateLegacyAppKey(legacyAppKeyRequestModel);
    }

    public f.a.m_2<BaseModel> resetPassword(ChangePasswordRequestModel changePasswordRequestModel) {
        return mainApi.resetPassword(changePasswordRequestModel);
    }
}
