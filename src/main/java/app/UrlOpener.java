package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiManager;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.EnterKeyScreenActivity;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.app.activities.RequestKeyActivity;
import com.cybenex.util.Utilities;

import io.reactivex.schedulers.Schedulers;

/**
 * Opens the app's entry points: the server the app talks to, the key screen when the user is signed out,
 * and records the app's opens.
 */
public class UrlOpener {

    /**
     * The server the app talks to: LIVE is the one stored in the settings.
     */
    public enum Mode {
        LIVE
    }

    /**
     * Points the api requests at the stored server, rebuilding the api clients when it changed.
     */
    public static void open(Mode mode, Context context) {
        String apiServerUrl = JalleRelPrefs.apiServerUrl;
        JalleRelPrefs.loadServerUrls(context);
        if (!TextUtils.equals(apiServerUrl, JalleRelPrefs.apiServerUrl)) {
            ApiManager.release();
        }
    }

    /**
     * Called when the app resumes with no user signed in: leaves the sign-in screens alone and sends any
     * other screen to the key screen.
     */
    public static void open(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof EnterKeyScreenActivity || activity instanceof LoginActivity
                || activity instanceof RequestKeyActivity) {
            return;
        }
        openKeyScreen(activity);
    }

    /**
     * Logs the user out: tells the server (GET logout, which ApiManager names requestAppKey), then ends the session.
     */
    public static void logout(Activity activity) {
        if (activity == null) {
            return;
        }
        ApiManager.getInstance().requestAppKey()
                .subscribeOn(Schedulers.io())
                .subscribe(model -> { }, Utilities::Log);
        forceLogout(activity);
    }

    /**
     * Ends the user's session without asking the server (it refused the session): clears the stored session and
     * returns to the key screen.
     */
    public static void forceLogout(Activity activity) {
        if (activity == null) {
            return;
        }
        JalleRelPrefs.clearSession(activity);
        openKeyScreen(activity);
    }

    /**
     * Whether an open of the app was already recorded for the signed-in user, so that coming to the
     * foreground reopens the app rather than launching it for the first time.
     */
    public static boolean shouldOpen(Context context) {
        return JalleRelPrefs.wasAppOpened(context);
    }

    /**
     * Records an open of the app: marks the app as opened and counts the opens.
     */
    public static void onAppOpened(Context context) {
        JalleRelPrefs.saveBooleanPref(context, "is_app_open_key", true);
        JalleRelPrefs.appOpenCount = JalleRelPrefs.getIntPref(context, "app_open_count_for_notifications_flow") + 1;
        JalleRelPrefs.saveIntPref(context, "app_open_count_for_notifications_flow", JalleRelPrefs.appOpenCount);
    }

    /**
     * Opens the key screen as the only screen of the task.
     */
    public static void openKeyScreen(Activity activity) {
        Intent intent = new Intent(activity, EnterKeyScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens a web link in the browser (a link without a scheme as http). A title, when given, heads the
     * chooser of the apps that can open it; newTask opens it in a task of its own (always when the context
     * is not an activity) and noHistory keeps it off the back stack.
     */
    public static void open(Context context, String url, String title, boolean newTask, boolean noHistory) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent = Intent.createChooser(intent, title);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /**
     * The text of a content item as plain text: its description without the HTML markup, or its title when it
     * has no description (a wish's message).
     */
    public static String getContentText(com.cybenex.content.new_models.Content content) {
        if (content == null) {
            return "";
        }
        if (!TextUtils.isEmpty(content.getDescription())) {
            return android.text.Html.fromHtml(content.getDescription(), android.text.Html.FROM_HTML_MODE_LEGACY)
                    .toString().trim();
        }
        return content.getTitle() == null ? "" : content.getTitle();
    }

    /**
     * The menus the dashboard loaded last (GET menu), which notifications and links name by id.
     */
    public static java.util.ArrayList<com.cybenex.dashboard.newmodels.menumodels.AppMenu> appMenus = new java.util.ArrayList<>();

    /**
     * The loaded menu (or sub-menu) with the id, or null when the user has no such menu.
     */
    public static com.cybenex.dashboard.newmodels.menumodels.AppMenu findAppMenu(Context context, int id) {
        return findAppMenu(appMenus, id);
    }

    public static com.cybenex.dashboard.newmodels.menumodels.AppMenu findAppMenu(java.util.List<com.cybenex.dashboard.newmodels.menumodels.AppMenu> menus, int id) {
        if (menus == null) {
            return null;
        }
        for (com.cybenex.dashboard.newmodels.menumodels.AppMenu menu : menus) {
            if (menu == null) {
                continue;
            }
            if (menu.getId() == id) {
                return menu;
            }
            com.cybenex.dashboard.newmodels.menumodels.AppMenu sub = findAppMenu(menu.getSubMenus(), id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /**
     * Gives the view (a badge) a rounded background of the hex color.
     */
    public static void setBackground(Context context, android.view.View view, String hexColor) {
        if (view == null || TextUtils.isEmpty(hexColor)) {
            return;
        }
        try {
            android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
            shape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            shape.setCornerRadius(context.getResources().getDisplayMetrics().density * 10);
            shape.setColor(android.graphics.Color.parseColor(hexColor));
            view.setBackground(shape);
        } catch (IllegalArgumentException e) {
            Utilities.Log(e);
        }
    }

    /**
     * The modules enabled for the user (GET user/apppermission), as the dashboard loaded them last.
     */
    public static com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions appPermissions;

    /**
     * Whether the app has a chat server to talk to.
     */
    public static boolean isChatEnabled(Context context) {
        return !TextUtils.isEmpty(JalleRelPrefs.chatServerUrl);
    }

    public static boolean isChatAvailable(Context context) {
        return isChatEnabled(context);
    }

    /**
     * Whether recognitions are enabled for the user.
     */
    public static boolean isRecognitionEnabled(Context context) {
        return appPermissions != null && appPermissions.getRecognitionPermission() != null
                && appPermissions.getRecognitionPermission().isEnabled();
    }

    public static boolean isRecognitionAvailable(Context context) {
        return isRecognitionEnabled(context);
    }

    /**
     * Whether content posts are enabled for the user.
     */
    public static boolean isContentEnabled(Context context) {
        return appPermissions != null && appPermissions.getPostPermission() != null
                && appPermissions.getPostPermission().isEnabled();
    }

    /**
     * Whether the social feed is enabled for the user.
     */
    public static boolean isSocialEnabled(Context context) {
        return appPermissions != null && appPermissions.getFeedPermission() != null
                && appPermissions.getFeedPermission().isEnabled();
    }

    /**
     * Whether instant messaging (the chat) is enabled.
     */
    public static boolean isInstantMessagingEnabled(Context context) {
        return isChatEnabled(context);
    }

    /**
     * Whether the user can send the person a message from the person's card: the chat is enabled and the person
     * is someone else than the signed-in user.
     */
    public static boolean canSendMessage(Context context, com.cybenex.base.model.UserData user) {
        return user != null && user.getId() != null && isInstantMessagingEnabled(context)
                && user.getId() != app.prefs.JalleRelPrefs.getUserId();
    }

    /**
     * Opens the QR / AR code scanner; its result comes back to the activity's onActivityResult with
     * IntentIntegrator.REQUEST_CODE.
     */
    public static void startQrScan(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /**
     * Whether items can be shared inside the app (into the feed): when the social feed is enabled.
     */
    public static boolean isInternalShareEnabled(Context context) {
        return isSocialEnabled(context);
    }

    /**
     * Whether the profile of the person offers "send message": the chat is there and the person is someone else
     * whose account is active.
     */
    public static boolean canMessageUser(Context context, com.cybenex.base.model.UserData user) {
        return user != null && isChatEnabled(context) && !user.isDisable()
                && (user.getId() == null || user.getId() != JalleRelPrefs.loadUserId(context));
    }

    /** Whether the user may see people's content posts. */
    public static boolean canViewPosts(Context context) {
        return isContentEnabled(context);
    }

    /** Whether the user may see people's social feed posts. */
    public static boolean canViewFeed(Context context) {
        return isSocialEnabled(context);
    }

    /** Whether the user may see people's recognitions. */
    public static boolean canViewRecognitions(Context context) {
        return isRecognitionEnabled(context);
    }

    /** Whether items (and profiles) can be shared. */
    public static boolean isSharingEnabled(Context context) {
        return isInternalShareEnabled(context);
    }

    /** Shares a person's profile (name, title and picture link) through the system's share sheet. */
    public static void shareProfile(Activity activity, com.cybenex.base.model.UserData user) {
        if (activity == null || user == null) {
            return;
        }
        StringBuilder text = new StringBuilder(Utilities.getUserName(user.getFirstName(), user.getLastName()));
        if (!TextUtils.isEmpty(user.getTitle())) {
            text.append(", ").append(user.getTitle());
        }
        if (!TextUtils.isEmpty(user.getUrl())) {
            text.append("\n").append(user.getUrl());
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(share, null));
    }

    /**
     * Opens a link of a content item's text in the browser, through the chooser headed by the item's title;
     * newTask opens it in a task of its own.
     */
    public static void openUrl(Context context, String url, String title, boolean newTask) {
        open(context, url, title, newTask, false);
    }

    /**
     * Opens a web link in the browser, as {@link #open(Context, String, String, boolean, boolean)} keeping it
     * on the back stack.
     */
    public static void open(Context context, String url, String title, boolean newTask) {
        open(context, url, title, newTask, false);
    }

    /**
     * Downloads a file (an attachment) into the device's downloads with the system's download manager, which
     * shows its progress and, once done, the file in a notification; a title, when given, names the download
     * (else the file's name). When no download manager is there, the file is opened instead (newTask and
     * noHistory as for a link).
     */
    public static void download(Context context, String url, String title, boolean newTask, boolean noHistory) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            openFile(context, url, title, newTask, noHistory);
            return;
        }
        String fileUrl = Utilities.getFileUrl(url);
        String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(TextUtils.isEmpty(title) ? name : title);
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(Utilities.getFileExtension(fileUrl));
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (!TextUtils.isEmpty(name)) {
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, name);
        }
        manager.enqueue(request);
    }

    /**
     * Opens a file (an attachment, a document linked in a content item) in an app that shows its type, found from
     * the file's extension; a title, when given, heads the chooser; newTask and noHistory as for a link.
     */
    public static void openFile(Context context, String url, String title, boolean newTask, boolean noHistory) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String mimeType = android.webkit.MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(Utilities.getFileExtension(Utilities.getFileUrl(url)));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (TextUtils.isEmpty(mimeType)) {
            intent.setData(Uri.parse(url));
        } else {
            intent.setDataAndType(Uri.parse(url), mimeType);
        }
        if (!TextUtils.isEmpty(title)) {
            intent = Intent.createChooser(intent, title);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /**
     * The like summary of a content item: who liked it ("Ann", "Ann and Bob", "Ann and 3 others"), else its like
     * count ("" when nobody liked it).
     */
    public static String buildLikeRequest(Context context, com.cybenex.content.new_models.Content content) {
        if (content == null) {
            return "";
        }
        return buildLikeSummary(context, content.getLikeCount(), content.getLikedUsers());
    }

    /**
     * The like summary of a post: who liked it ("Ann", "Ann and Bob", "Ann and 3 others"), else its like count.
     */
    public static String buildLikeSummary(Context context, com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel model) {
        if (model == null) {
            return "";
        }
        return buildLikeSummary(context, model.getLikeCount(), model.getLikedUsers());
    }

    /** The like summary of an item with the like count and the users who liked it (latest first). */
    public static String buildLikeSummary(Context context, int likeCount, java.util.List<com.cybenex.base.model.UserData> users) {
        if (likeCount <= 0) {
            return "";
        }
        if (users == null || users.isEmpty()) {
            return context.getResources().getQuantityString(app.PluralsIds.likes_count, likeCount, likeCount);
        }
        String first = Utilities.getUserName(users.get(0).getFirstName(), users.get(0).getLastName());
        int others = likeCount - 1;
        if (others <= 0) {
            return first;
        }
        if (others == 1 && users.size() > 1) {
            return context.getString(app.StringIds.like_summary_two, first,
                    Utilities.getUserName(users.get(1).getFirstName(), users.get(1).getLastName()));
        }
        return context.getResources().getQuantityString(app.PluralsIds.like_summary_others, others, first, others);
    }

    /**
     * Shares an item's link (a post's share link) to other apps through the system's share sheet.
     */
    public static void open(Activity activity, Object item) {
        String link = null;
        if (item instanceof com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel) {
            link = ((com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel) item).getLinkUrl();
        } else if (item instanceof String) {
            link = (String) item;
        }
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(app.StringIds.share)));
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /** Plays a notification's video in the app's player. */
    public static void openVideo(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            com.cybenex.common.activities.VideoPlayerActivity.launch(context, url);
        }
    }

    /**
     * Opens a notification's web link: in the browser straight away when it asks for the external browser,
     * else through the chooser headed by its title; newTask opens it in a task of its own.
     */
    public static void openWebLink(Context context, String link, String title, boolean newTask, boolean external) {
        open(context, link, external ? null : title, newTask, false);
    }

    /** Opens a survey a notification points at: its submissions screen on the dashboard. */
    public static void openSurvey(Activity activity, com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel interaction) {
        if (activity instanceof com.cybenex.dashboard.activities.DashboardActivity && interaction != null) {
            com.cybenex.dashboard.activities.DashboardActivity dashboard = (com.cybenex.dashboard.activities.DashboardActivity) activity;
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelable("survey_details", interaction);
            dashboard.showScreen(app.department.search.SubmissionListFragment.newInstance(bundle));
        }
    }

    /** Opens an app menu's screen the way the dashboard's menus do. */
    public static void openAppMenu(Activity activity, Object sharedElementListener,
                                   com.cybenex.dashboard.newmodels.menumodels.AppMenu menu, boolean fromDeepLink) {
        if (activity instanceof com.cybenex.dashboard.activities.DashboardActivity) {
            ((com.cybenex.dashboard.activities.DashboardActivity) activity).openMenu(menu);
        }
    }
}
