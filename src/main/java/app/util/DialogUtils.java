package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import app.R;
import app.error.CodedException;
import app.ui.callback.DialogActionListener;

import com.cybenex.base.ShareIntentData;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Dialogs, error texts, locale and device state helpers the screens share.
 */
public class DialogUtils {

    /**
     * Notification states as stored by JalleRelPrefs.saveNotificationEnable (enabled is the default).
     */
    public static final int NOTIFICATION_ENABLED = 1;
    public static final int NOTIFICATION_DISABLED = 0;

    /**
     * The screens that show the alerts of DialogUtils: told which button closed the alert.
     */
    public interface ActivityResultListener extends DialogActionListener {
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Whether distances are shown in kilometres: everywhere but in the countries that use miles.
     */
    public static boolean isMetric() {
        String country = Locale.getDefault().getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    /**
     * A location's address on one line: street, city, state and postal code, those it has.
     */
    public static String formatAddress(com.cybenex.location.new_models.Location location) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        String state = location.getState() != null ? location.getState().getName() : null;
        for (String part : new String[]{location.getStreet(), location.getCity(), state, location.getPostalCode()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Applies the user's language to the screen's resources (as {@link #setLocale}).
     */
    public static void applyLocale(Context context, String localeCode) {
        setLocale(context, localeCode);
    }

    /**
     * Shows the texts of the resources in the language of the locale code (e.g. "en", "zh-CN").
     */
    public static void setLocale(Context context, String localeCode) {
        if (context == null || TextUtils.isEmpty(localeCode)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(localeCode.replace('_', '-'));
        if (TextUtils.isEmpty(locale.getLanguage())) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Shows an alert with the texts and the buttons whose text is not empty; the positive button calls
     * the listener's onConfirm, the negative one its onCancel.
     */
    public static AlertDialog showAlertDialog(Context context, final DialogActionListener listener, String title,
                                              String message, String positiveText, String negativeText) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        return builder.show();
    }

    /** {@link #showAlertDialog(Context, DialogActionListener, String, String, String, String)} with its buttons in the color. */
    public static AlertDialog showAlertDialog(Context context, final DialogActionListener listener, String title,
                                              String message, String positiveText, String negativeText, int buttonColor) {
        AlertDialog dialog = showAlertDialog(context, listener, title, message, positiveText, negativeText);
        if (dialog != null) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (dialog.getButton(which) != null) {
                    dialog.getButton(which).setTextColor(buttonColor);
                }
            }
        }
        return dialog;
    }

    /** An alert with the title and the message and an OK button that closes it. */
    public static AlertDialog showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, context.getString(R.string.ok), null);
    }

    /** An alert with no listener: the buttons only close it. */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveText,
                                         String negativeText) {
        return showAlertDialog(context, null, title, message, positiveText, negativeText);
    }

    /** An error with its title and message (e.g. an action the user is not allowed), closed by OK. */
    public static AlertDialog showErrorDialog(Activity activity, String title, String message) {
        return activity == null ? null : showDialog(activity, title, message);
    }

    /** Tells the user that something went wrong (e.g. the next page of a list could not load). */
    public static AlertDialog showErrorDialog(Activity activity) {
        if (activity == null) {
            return null;
        }
        return showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.something_went_wrong),
                activity.getString(R.string.ok), "");
    }

    /** A question: the positive button calls the listener's onConfirm, the negative one its onCancel. */
    public static AlertDialog showConfirmationDialog(Context context, DialogActionListener listener, String title,
                                                     String message, String positiveText, String negativeText) {
        return showAlertDialog(context, listener, title, message, positiveText, negativeText);
    }

    /** Asks the user to confirm an action (e.g. adding an event to the calendar): yes calls onConfirm. */
    public static AlertDialog showConfirmDialog(Context context, DialogActionListener listener, String title,
                                                String message, String positiveText, String negativeText) {
        return showAlertDialog(context, listener, title, message, positiveText, negativeText);
    }

    public static AlertDialog showAlert(Context context, DialogActionListener listener, String title,
                                        String message, String positiveText, String negativeText) {
        return showAlertDialog(context, listener, title, message, positiveText, negativeText);
    }

    /**
     * Shows the loading dialog unless the activity is closing or it shows already.
     */
    public static void showLoading(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes the loading dialog when it shows.
     */
    public static void dismissLoading(Dialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    public static void showLoader(Dialog dialog, Activity activity) {
        showLoading(dialog, activity);
    }

    public static void dismissLoader(Dialog dialog, Activity activity) {
        dismissLoading(dialog, activity);
    }

    /**
     * The title and the message to show for an error: the connection problem, the server's error
     * message, or the app's own message.
     */
    public static String[] getErrorMessages(Context context, Throwable throwable) {
        String title = context.getString(R.string.error);
        String message = context.getString(R.string.something_went_wrong);
        if (throwable instanceof SocketTimeoutException) {
            title = context.getString(R.string.time_out);
            message = context.getString(R.string.connection_error_network);
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            title = context.getString(R.string.no_internet);
            message = context.getString(R.string.HE_CONNECTION_ERROR_MESSAGE);
        } else if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code == 502 || code == 503) {
                title = context.getString(R.string.server_maintenance);
                message = context.getString(R.string.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE);
            } else if (code == 504) {
                title = context.getString(R.string.time_out);
                message = context.getString(R.string.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE);
            } else {
                String serverMessage = readServerMessage((HttpException) throwable);
                if (!TextUtils.isEmpty(serverMessage)) {
                    message = serverMessage;
                }
            }
        } else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                && (throwable instanceof CodedException || throwable.getClass() == Exception.class)) {
            // the app's own errors and the server's error messages carry a text for the user
            message = throwable.getMessage();
        }
        return new String[]{title, message};
    }

    /**
     * The "errorMessage" (or the first of the "errors") of the server's error response.
     */
    public static String readServerMessage(HttpException exception) {
        try {
            if (exception.response() == null) {
                return "";
            }
            ResponseBody body = exception.response().errorBody();
            if (body == null) {
                return "";
            }
            JSONObject json = new JSONObject(body.string());
            String errorMessage = json.optString("errorMessage", "");
            if (TextUtils.isEmpty(errorMessage) || "null".equals(errorMessage)) {
                JSONArray errors = json.optJSONArray("errors");
                errorMessage = errors != null && errors.length() > 0 ? errors.optString(0, "") : "";
            }
            return errorMessage;
        } catch (IOException | JSONException e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Opens the dashboard after a login, on a new task, with the content shared into the app (if any).
     */
    public static void navigateAfterLogin(Activity activity, ShareIntentData shareData, boolean firstLogin) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (shareData != null) {
            intent.putExtra("extra_param_result_key", shareData);
        }
        intent.putExtra("extra_is_first_login", firstLogin);
        activity.startActivity(intent);
    }

    /**
     * Opens the email app to write to the address (a "mailto:" in front of it is dropped).
     */
    public static void sendEmail(Context context, String email) {
        if (context == null || TextUtils.isEmpty(email)) {
            return;
        }
        if (email.startsWith("mailto:")) {
            email = email.substring("mailto:".length());
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        startOutside(context, intent);
    }

    /**
     * Opens the dialler with the phone number (a "tel:" in front of it is dropped).
     */
    public static void dialPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        if (phone.startsWith("tel:")) {
            phone = phone.substring("tel:".length());
        }
        startOutside(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    /**
     * Opens the profile of the user on the dashboard (brought back to the front), with the user's picture
     * and, when showMessageButton, the button to message the user.
     */
    public static void openUserProfile(Activity activity, int userId, String imageUrl, boolean showMessageButton) {
        if (activity == null || activity.isFinishing() || userId <= 0) {
            return;
        }
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_user_image_url", imageUrl);
        intent.putExtra("EXTRA_IS_SHOW_MESSAGE_BUTTON", showMessageButton);
        activity.startActivity(intent);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        android.view.View focused = activity.getCurrentFocus();
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focused != null ? focused.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Starts an activity of another app, on a new task when the context is not an activity; logs when no app
     * can handle the intent.
     */
    public static void startOutside(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /** Writes an e-mail to the address in the user's mail app. */
    public static void openEmail(Activity activity, String email) {
        if (activity == null || TextUtils.isEmpty(email)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /** Opens the dialer with the number. */
    public static void openPhone(Activity activity, String number) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /** Whether the user may comment on a content item. */
    public static boolean canComment(com.cybenex.content.new_models.Content content) {
        return content != null && content.getPermissions() != null && content.getPermissions().canComment();
    }

    /** Whether the user may see a content item's comments. */
    public static boolean canViewComments(com.cybenex.content.new_models.Content content) {
        return content != null && content.getPermissions() != null && content.getPermissions().canViewComment;
    }

    /** Opens a content item's comments (forComment) or likes, as a notification's thread "c-com"/"c-like" asks. */
    public static void openContentThread(Activity activity, boolean forComment, com.cybenex.content.new_models.Content content) {
        android.os.Bundle data = new android.os.Bundle();
        data.putParcelable("extra_content", content);
        data.putInt("extra_id", content.getId());
        data.putBoolean("extra_is_for_comment", forComment);
        data.putBoolean("extra_is_liked", content.isLiked());
        if (content.getPermissions() != null) {
            data.putBoolean("extra_can_like", content.getPermissions().canLike());
            data.putBoolean("extra_can_comment", content.getPermissions().canComment());
            data.putBoolean("extra_can_view_comment", content.getPermissions().canViewComment);
        }
        data.putString("extra_from", "CONTENT");
        data.putString("extra_label", content.getTitle());
        Intent intent = new Intent(activity, CommentsAndLikesActivity.class);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /** The comments or likes of a content item's message thread ("m-com"/"m-like"): the content's own thread. */
    public static void openContentMessageThread(Activity activity, boolean forComment, com.cybenex.content.new_models.Content content) {
        openContentThread(activity, forComment, content);
    }

    /** Opens a post's comments (forComment) or likes. */
    public static void openPostThread(Activity activity, boolean forComment, com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel post) {
        android.os.Bundle data = new android.os.Bundle();
        data.putParcelable("extra_social_feed", post);
        data.putInt("extra_id", post.getId());
        data.putBoolean("extra_is_for_comment", forComment);
        data.putBoolean("extra_is_liked", post.isLiked());
        data.putString("extra_from", "FEED");
        if (post.getPermissions() != null) {
            data.putBoolean("extra_can_like", post.getPermissions().canLike());
            data.putBoolean("extra_can_comment", post.getPermissions().canComment());
            data.putBoolean("extra_can_view_comment", post.getPermissions().canViewComment());
        }
        Intent intent = new Intent(activity, CommentsAndLikesActivity.class);
        intent.putExtras(data);
        activity.startActivity(intent);
    }
}
