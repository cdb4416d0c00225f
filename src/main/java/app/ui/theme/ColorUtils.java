package app.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import app.R;
import app.api.GsonProvider;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.util.Utilities;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.UUID;

/**
 * The app's style colors (the company's colors the server sends, stored by JalleRelPrefs) and the
 * helpers that paint views with them.
 */
public class ColorUtils {

    public static final String TOOLBAR_BACKGROUND_COLOR = "app_toolbar_background_color";
    public static final String TOOLBAR_FOREGROUND_COLOR = "app_toolbar_foreground_color";

    /**
     * The style colors by name (e.g. "app_toolbar_background_color" to "#1E88E5"), as loaded by loadColors.
     */
    public static HashMap<String, String> colorHexCodes = new HashMap<>();

    /**
     * Loads the style colors: the stored color map, completed by the background and font colors of the
     * stored AppStyle for the toolbar colors it does not name.
     */
    public static void loadColors(Context context) {
        HashMap<String, String> colors = new HashMap<>();
        try {
            String json = JalleRelPrefs.getDynamicStyleHashmap(context);
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> stored = GsonProvider.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (stored != null) {
                    colors.putAll(stored);
                }
            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        AppStyle appStyle = JalleRelPrefs.loadAppStyle(context);
        if (appStyle != null) {
            if (!colors.containsKey(TOOLBAR_BACKGROUND_COLOR) && !TextUtils.isEmpty(appStyle.getBackgroundColor())) {
                colors.put(TOOLBAR_BACKGROUND_COLOR, appStyle.getBackgroundColor());
            }
            if (!colors.containsKey(TOOLBAR_FOREGROUND_COLOR) && !TextUtils.isEmpty(appStyle.getFontColor())) {
                colors.put(TOOLBAR_FOREGROUND_COLOR, appStyle.getFontColor());
            }
        }
        colorHexCodes = colors;
    }

    /**
     * The style colors by name, loaded first when they are not yet.
     */
    public static HashMap<String, String> getColorHexCodes(Context context) {
        if (colorHexCodes.isEmpty() && context != null) {
            loadColors(context);
        }
        return colorHexCodes;
    }

    public static HashMap<String, String> getThemeColors(Context context) {
        return getColorHexCodes(context);
    }

    /**
     * The app's main color: the style's toolbar background, else the theme's colorPrimary.
     */
    public static int getThemeColor(Context context) {
        Integer color = parseColor(getColorHexCodes(context).get(TOOLBAR_BACKGROUND_COLOR));
        if (color != null) {
            return color;
        }
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.DKGRAY;
    }

    /**
     * The color of text and icons on the main color: the style's toolbar foreground, else white.
     */
    public static int getThemeForegroundColor(Context context) {
        Integer color = parseColor(getColorHexCodes(context).get(TOOLBAR_FOREGROUND_COLOR));
        return color != null ? color : Color.WHITE;
    }

    public static Integer parseColor(String hexCode) {
        if (TextUtils.isEmpty(hexCode)) {
            return null;
        }
        try {
            return Color.parseColor(hexCode.trim());
        } catch (IllegalArgumentException e) {
            Utilities.Log(e);
            return null;
        }
    }

    /**
     * Makes the toolbar the activity's action bar, with the title, the up arrow when asked, and the style colors.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean showUp) {
        if (activity == null || toolbar == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(showUp);
            actionBar.setTitle(title);
        }
        toolbar.setBackgroundColor(getThemeColor(activity));
        int foregroundColor = getThemeForegroundColor(activity);
        toolbar.setTitleTextColor(foregroundColor);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            Drawable tinted = DrawableCompat.wrap(navigationIcon.mutate());
            DrawableCompat.setTint(tinted, foregroundColor);
            toolbar.setNavigationIcon(tinted);
        }
    }

    /**
     * Sets the toolbar's title in the style's foreground color.
     */
    public static void setToolbarTitle(Context context, Toolbar toolbar, String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getThemeForegroundColor(context));
    }

    /**
     * Tints the view's background (e.g. the outline of a button) with the color.
     */
    public static void tintBackground(View view, int color) {
        if (view != null) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        }
    }

    public static void tintView(View view, int color) {
        tintBackground(view, color);
    }

    public static void setBackgroundTint(View view, int color) {
        tintBackground(view, color);
    }

    /**
     * The text with every occurrence of the part in the color (e.g. the asterisk of a mandatory field's hint).
     */
    public static CharSequence highlight(String text, String part, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return spannable;
        }
        int start = text.indexOf(part);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(part, start + part.length());
        }
        return spannable;
    }

    /**
     * Makes sure the device id the requests and the login send is known: the stored one, else a new one
     * that is stored.
     */
    public static void initDeviceInfo(Context context) {
        if (TextUtils.isEmpty(JalleRelPrefs.deviceId)) {
            JalleRelPrefs.deviceId = JalleRelPrefs.getSecureString(context, "app_device_id_key");
        }
        if (TextUtils.isEmpty(JalleRelPrefs.deviceId)) {
            JalleRelPrefs.deviceId = UUID.randomUUID().toString();
            JalleRelPrefs.putSecureString(context, "app_device_id_key", JalleRelPrefs.deviceId);
        }
    }
}
