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

    /**
     * Keys of colorHexCodes; the stored map may hold other names too.
     */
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
        // Built in a new map and assigned at the end, so colorHexCodes is replaced whole rather
        // than filled in place.
        HashMap<String, String> colors = new HashMap<>();
        try {
            String json = JalleRelPrefs.getDynamicStyleHashmap(context);
            // Nothing stored skips the parse; the AppStyle colors can still apply.
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> stored = GsonProvider.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // Gson gives null for a stored JSON null.
                if (stored != null) {
                    colors.putAll(stored);
                }
            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        AppStyle appStyle = JalleRelPrefs.loadAppStyle(context);
        if (appStyle != null) {
            // The stored map wins: AppStyle fills a toolbar color only when the map lacks the key
            // and the style's value is non-empty. A key present with an empty value still blocks
            // it; parseColor later treats it as unset.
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
        // An empty map counts as not loaded, so with no colors stored at all every call reads the
        // prefs again. A null context returns the map as it is.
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
        // A missing or unparsable color falls back to the theme's colorPrimary, then to dark gray.
        Integer color = parseColor(getColorHexCodes(context).get(TOOLBAR_BACKGROUND_COLOR));
        if (color != null) {
            return color;
        }
        TypedValue value = new TypedValue();
        // Only a color value qualifies; a colorPrimary that resolves to any other type, or a null
        // context, falls through to dark gray.
        if (context != null && context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.DKGRAY;
    }

    /** The hub's own main color (its style's toolbar background), or -1 when the hub set none. */
    public static int getCustomColor(Context context) {
        Integer color = parseColor(getColorHexCodes(context).get(TOOLBAR_BACKGROUND_COLOR));
        // Unlike getThemeColor, no theme fallback: -1 stands for no color set.
        return color != null ? color : -1;
    }

    /**
     * The color of text and icons on the main color: the style's toolbar foreground, else white.
     */
    public static int getThemeForegroundColor(Context context) {
        Integer color = parseColor(getColorHexCodes(context).get(TOOLBAR_FOREGROUND_COLOR));
        return color != null ? color : Color.WHITE;
    }

    public static Integer parseColor(String hexCode) {
        // Null or empty gives null without logging.
        if (TextUtils.isEmpty(hexCode)) {
            return null;
        }
        try {
            // Trimmed, so spaces around the server's value do not fail parsing. A malformed code
            // is logged and gives null.
            return Color.parseColor(hexCode.trim());
        } catch (IllegalArgumentException e) {
            Utilities.Log(e);
            return null;
        }
    }

    /**
     * A fragment's own toolbar (it carries the fragment's menu): the title and the style colors.
     */
    public static void setupToolbar(androidx.fragment.app.Fragment fragment, Toolbar toolbar, String title) {
        // Without a context (the fragment not attached) nothing is set, not even the title.
        if (fragment == null || toolbar == null || fragment.getContext() == null) {
            return;
        }
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(getThemeColor(fragment.getContext()));
        toolbar.setTitleTextColor(getThemeForegroundColor(fragment.getContext()));
    }

    /** The toolbar each activity has last been given as its action bar here. */
    private static final java.util.Map<AppCompatActivity, java.lang.ref.WeakReference<Toolbar>> supportToolbars = new java.util.WeakHashMap<>();

    /**
     * Makes the toolbar the activity's action bar, with the title, the up arrow when asked, and the style colors.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean showUp) {
        if (activity == null || toolbar == null) {
            return;
        }
        // setting the same toolbar again invalidates the options menu, whose creation may call this again
        java.lang.ref.WeakReference<Toolbar> supportToolbar = supportToolbars.get(activity);
        // Set again when the activity has no action bar, has no toolbar recorded, or the recorded
        // one differs or has been collected.
        if (activity.getSupportActionBar() == null || supportToolbar == null || supportToolbar.get() != toolbar) {
            activity.setSupportActionBar(toolbar);
            // The toolbar is held weakly too: it refers to its activity, and a strong value would
            // keep the WeakHashMap's key alive.
            supportToolbars.put(activity, new java.lang.ref.WeakReference<>(toolbar));
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(showUp);
            actionBar.setTitle(title);
        }
        // The colors are applied on every call, even when the toolbar was not set again.
        toolbar.setBackgroundColor(getThemeColor(activity));
        int foregroundColor = getThemeForegroundColor(activity);
        toolbar.setTitleTextColor(foregroundColor);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // Mutated first, so the tint does not reach other drawables sharing the icon's state;
            // the tinted wrapper is set back on the toolbar.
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
            // Only the background is tinted; a view without a background shows no change.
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
        // Null text becomes empty, so the result is never null.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return spannable;
        }
        // The search goes on after each match, so matches never overlap: in "***" with the part
        // "**" only the first two characters are colored.
        int start = text.indexOf(part);
        while (start >= 0) {
            // A new span for each match; one span object set again would move rather than be
            // added.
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
        // The id in memory is used first; the stored one is read only when that is empty.
        if (TextUtils.isEmpty(JalleRelPrefs.deviceId)) {
            JalleRelPrefs.deviceId = JalleRelPrefs.getSecureString(context, "app_device_id_key");
        }
        if (TextUtils.isEmpty(JalleRelPrefs.deviceId)) {
            // Stored right away, so later launches send the same id.
            JalleRelPrefs.deviceId = UUID.randomUUID().toString();
            JalleRelPrefs.putSecureString(context, "app_device_id_key", JalleRelPrefs.deviceId);
        }
    }

    /**
     * The text of a badge: the count, or "99+" above 99.
     */
    public static String formatBadgeCount(int count) {
        // e.g. 99 gives "99" and 100 gives "99+"; zero and negative counts are shown as they are.
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * The style's primary color (the toolbar background), as the screens tint their buttons and icons with it.
     */
    public static int getPrimaryColor(Context context) {
        return getThemeColor(context);
    }

    /** Tints the floating action button with the primary color and its icon with the color shown on it. */
    public static void setFABColor(com.google.android.material.floatingactionbutton.FloatingActionButton fab) {
        // The button must not be null; its context gives the colors.
        fab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(getPrimaryColor(fab.getContext())));
        fab.setImageTintList(android.content.res.ColorStateList.valueOf(getAccentColor(fab.getContext())));
    }

    /**
     * The style's accent color: the color of text and icons on the primary color.
     */
    public static int getAccentColor(Context context) {
        return getThemeForegroundColor(context);
    }

    /**
     * The style's secondary color: the text and icons shown on the primary color (the accent).
     */
    public static int getSecondaryColor(Context context) {
        return getAccentColor(context);
    }

    /**
     * A button in the style's colors: the background tinted with the first color, the text in the second.
     */
    public static void applyButtonTint(View button, int backgroundColor, int textColor) {
        setButtonStyle(button, backgroundColor, textColor);
    }

    /**
     * A filled button: the background tinted with the first color, the text (when it has one) in the second.
     */
    public static void setButtonStyle(View button, int backgroundColor, int textColor) {
        tintBackground(button, backgroundColor);
        if (button instanceof android.widget.TextView) {
            ((android.widget.TextView) button).setTextColor(textColor);
        }
    }

    // Members the interaction, location and department screens use.

    /** The text color on the style's primary color. */
    public static int getThemeTextColor(Context context) {
        return getThemeForegroundColor(context);
    }

    public static int getOnPrimaryColor(Context context) {
        return getThemeForegroundColor(context);
    }

    public static int getAccentTextColor(Context context) {
        return getThemeForegroundColor(context);
    }

    public static int getBackgroundColor(Context context) {
        return getThemeColor(context);
    }

    public static int getTextColor(Context context) {
        return getThemeForegroundColor(context);
    }

    /** The color the media picker is themed with (the style's primary color), as the screens pass it. */
    public static int getMaxSelectable(Context context) {
        return getPrimaryColor(context);
    }

    /** The color of the text and icons of an upload area (the style's primary color). */
    public static int getStyling(Context context) {
        return getPrimaryColor(context);
    }

    public static int withAlpha(int color, float alpha) {
        // Scales the color's own alpha: a factor of 0.5 on an opaque color (255) gives 128 (127.5
        // rounded). Keep the factor within 0 to 1 so the alpha stays within 0 to 255.
        return android.graphics.Color.argb(Math.round(android.graphics.Color.alpha(color) * alpha),
                android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }

    public static void setImageTint(android.widget.ImageView imageView, int color) {
        if (imageView != null) {
            // SRC_IN replaces the image's colors with the color and keeps its transparency.
            imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /** An outlined button: its text in the color. */
    public static void tintButton(View button, int color) {
        // Only the text color changes; a view that is not a TextView is left as it is.
        if (button instanceof android.widget.TextView) {
            ((android.widget.TextView) button).setTextColor(color);
        }
    }

    public static void tintButton(View button, int backgroundColor, int textColor) {
        setButtonStyle(button, backgroundColor, textColor);
    }

    public static void styleButton(View button, int backgroundColor, int textColor) {
        setButtonStyle(button, backgroundColor, textColor);
    }

    public static void applyButtonColors(View button, int backgroundColor, int textColor) {
        setButtonStyle(button, backgroundColor, textColor);
    }

    public static void tintEditText(android.widget.EditText editText, int color) {
        if (editText != null) {
            editText.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
        }
    }

    public static void tintLayout(View layout, int color) {
        tintBackground(layout, color);
    }

    public static void tintTextView(android.widget.TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * A view in the style's colors: its background tinted with the first color, its text (when it has one) in the second.
     */
    public static void applyColors(View view, int backgroundColor, int textColor) {
        setButtonStyle(view, backgroundColor, textColor);
    }

    /** Colors a screen's own toolbar with the style's colors (see applyToolbarStyle). */
    public static void applyToolbarTheme(android.app.Activity activity, Toolbar toolbar) {
        applyToolbarStyle(activity, toolbar);
    }

    /** Colors a button with the color, its text staying readable on it. */
    public static void setButtonColor(View button, int color) {
        tintButton(button, color);
    }

    /**
     * Colors the toolbar of a screen (and the status bar) with the style's colors.
     */
    public static void applyToolbarStyle(android.app.Activity activity, Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // A null activity still gets colors: the loaded map, else dark gray and white.
        toolbar.setBackgroundColor(getThemeColor(activity));
        toolbar.setTitleTextColor(getThemeForegroundColor(activity));
        if (activity != null && activity.getWindow() != null) {
            // The status bar takes the same color as the toolbar.
            activity.getWindow().setStatusBarColor(getThemeColor(activity));
        }
    }
}
