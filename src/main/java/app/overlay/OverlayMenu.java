package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import app.core.overlay.OverlayListener;
import app.overlay.widget.tooltip.Tooltip;
import app.prefs.JalleRelPrefs;
import app.ui.overlay.target.prompt.TapPrompt;

/**
 * The coach marks: tooltips over a screen's items (each shown once: its key is saved when it is closed),
 * and the tour of tap prompts over the dashboard's tabs (chat, recognition, notifications). Skipping ends
 * the tour and remembers every mark as shown.
 */
public class OverlayMenu {

    /** Set when the tour was cancelled (the dashboard left): the scheduled prompts do not show. */
    public static boolean cancelled;
    /** Set when the user closed or skipped the tooltips: the next ones do not show. */
    public static boolean menusClosed;
    /** Whether tooltips are showing now. */
    public static boolean menusShowing;
    /** The tooltips showing now. */
    public static final ArrayList<Tooltip> tooltips = new ArrayList<>();

    /** Told when a tour of prompts has ended. */
    public interface OverlayCallback {
        void onDismiss();
    }

    /** Told when the tooltips of a screen have ended. */
    public interface OverlayDismissCallback {
        void onDismiss();
    }

    public static boolean wasShown(Context context, String key) {
        return JalleRelPrefs.getBooleanPref(context, key);
    }

    public static void markShown(Context context, String key) {
        JalleRelPrefs.saveBooleanPref(context, key, true);
    }

    /** Remembers the mark as shown without showing it. */
    public static void suppressMenu(Context context, String key) {
        markShown(context, key);
    }

    /**
     * Shows the messages not shown yet as tooltips, one after the other, in the overlay layout of the
     * activity; its skip button ends them all.
     */
    public static void show(Activity activity, ArrayList<OverlayMessage> messages, int overlayLayoutId, int skipButtonId, OverlayListener overlayListener) {
        if (activity == null || messages == null) {
            return;
        }
        ArrayList<OverlayMessage> items = new ArrayList<>();
        for (OverlayMessage message : messages) {
            if (message != null && !message.isShown() && !wasShown(activity, message.getSubtitle())) {
                items.add(message);
            }
        }
        RelativeLayout overlayLayout = activity.findViewById(overlayLayoutId);
        if (items.isEmpty() || overlayLayout == null) {
            return;
        }
        menusClosed = false;
        OverlayDismissCallback listener = () -> {
            if (overlayListener != null) {
                overlayListener.onSkipOverlay();
            }
        };
        View skip = activity.findViewById(skipButtonId);
        if (skip != null) {
            skip.setOnClickListener(new OverlayDismissAllListener(activity, tooltips, listener, overlayLayout));
        }
        overlayLayout.setVisibility(View.VISIBLE);
        overlayLayout.bringToFront();
        String first = items.get(0).getSubtitle();
        if ("overlay_menu_menus".equals(first) || "overlay_menu_featured".equals(first)) {
            showSpecialMenu(activity, overlayLayout, overlayLayoutId, first, 0, items, "", "", listener);
        } else {
            showMenu(activity, overlayLayout, overlayLayoutId, first, 0, items, "", "", listener);
        }
        if (overlayListener != null && !tooltips.isEmpty()) {
            tooltips.get(tooltips.size() - 1).setTargetTapListener(v -> overlayListener.onItemTap(v));
        }
    }

    /**
     * Shows the tooltip of the item at the position; closing it saves its key, tapping it goes on to the next.
     */
    public static void showMenu(Activity context, RelativeLayout overlayLayout, int anchorId, String key, int position,
                                ArrayList items, String menuType, String source, OverlayDismissCallback listener) {
        OverlayMessage item = (OverlayMessage) items.get(position);
        View anchor = item.getView() != null ? item.getView() : context.findViewById(anchorId);
        Tooltip tooltip = Tooltip.show(overlayLayout, anchor, item.getTitle(), item.getMessage(),
                new OverlayDismissListenerA(position, items, overlayLayout, listener, context, anchorId, menuType, source));
        tooltip.getCloseButton().setOnClickListener(new OverlayClickListenerA(context, key, overlayLayout, items, tooltip, listener));
        tooltips.add(tooltip);
        item.setShown(true);
        menusShowing = true;
    }

    /**
     * The tooltips over the dashboard's menus and featured items: shown once, remembered as soon as shown.
     */
    public static void showSpecialMenu(Activity context, RelativeLayout overlayLayout, int anchorId, String key, int position,
                                       ArrayList items, String menuType, String source, OverlayDismissCallback listener) {
        markShown(context, key);
        showMenu(context, overlayLayout, anchorId, key, position, items, menuType, source, listener);
    }

    /** Takes down the tooltips that are showing. */
    public static void clearMenus(Context context, ArrayList items) {
        for (Tooltip tooltip : new ArrayList<>(tooltips)) {
            tooltip.dismiss();
        }
        tooltips.clear();
        menusShowing = false;
    }

    /**
     * Starts the tour of the tabs' prompts: the third tab's (chat, recognition or notifications) first.
     */
    public static void startTabTour(Activity activity, AHBottomNavigation bottomNavigation, String primaryColor, String accentColor,
                                    ArrayList overlays, OverlayCallback listener) {
        cancelled = false;
        new Handler().postDelayed(new OverlayChatMenuTask(new OverlayChatMenuListener(activity, bottomNavigation, primaryColor,
                accentColor, overlays, listener)), 100L);
    }

    /** After the chat prompt: the fourth tab's prompt (recognition or notifications). */
    public static TapPrompt.StateListener createChatListener(Activity activity, AHBottomNavigation bottomNavigation, String primaryColor,
                                                             String accentColor, ArrayList overlays, OverlayCallback listener) {
        return new OverlayTabMenuListener(activity, bottomNavigation, primaryColor, accentColor, overlays, listener);
    }

    /** After the recognition prompt: the notifications tab's prompt. */
    public static TapPrompt.StateListener createRecognitionListener(Activity activity, AHBottomNavigation bottomNavigation, String primaryColor,
                                                                    String accentColor, ArrayList overlays, OverlayCallback listener) {
        return new OverlayFallbackMenuListener(bottomNavigation, activity, primaryColor, accentColor, listener, overlays);
    }
}
