package app.core;

import android.content.Context;
import android.os.Parcel;

import app.UrlOpener;

import com.cybenex.content.new_models.Content;

/**
 * Helpers of the recognition detail: sharing as the app allows it, opening links and documents of its text,
 * and a copy of an item to show a change on before the server confirms it.
 */
public class AppUtils {

    /**
     * Whether the app lets a content item be shared to the social feed besides the system's share sheet
     * (the feed is enabled for the hub).
     */
    public static boolean isExternalShareEnabled(Context context) {
        return UrlOpener.isInternalShareEnabled(context);
    }

    /** Opens a web link of the item's text in the browser, through a chooser headed by the title. */
    public static void openLink(Context context, String url, String title, boolean newTask) {
        UrlOpener.openUrl(context, url, title, newTask);
    }

    /** Opens a document linked in the item's text in an app that shows its type. */
    public static void openDocument(Context context, String url, String title, boolean newTask, boolean noHistory) {
        UrlOpener.openFile(context, url, title, newTask, noHistory);
    }

    /** A deep copy of the item (through its Parcel form), so that changes to the copy leave the item as it is. */
    public static Content copyContent(Content content) {
        if (content == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            content.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new Content(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
