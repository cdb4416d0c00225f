package app.preview;

import android.text.TextUtils;

import app.api.ApiManager;
import app.autolink.text.LinkPatterns;

import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.regex.Matcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The preview of the first web address in a text about to be sent (the server's social/posts/link-preview):
 * the callback gets it with the users the text mentions. A text is never held back by its preview: when the
 * server has none (or cannot be reached) the result comes without one; onError is for an address that cannot
 * be asked about at all.
 */
public class LinkPreview {

    public interface Callback {
        void onResult(Result target, ArrayList mentions);

        void onError(String address);
    }

    /** The address and the preview the server found for it. */
    public static class Result {
        public final String url;
        public final UrlPreview preview;

        public Result(String url, UrlPreview preview) {
            this.url = url;
            this.preview = preview;
        }

        public String getUrl() {
            return url;
        }

        public UrlPreview getPreview() {
            return preview;
        }
    }

    /** The first web address in the text, or null. */
    public static String findUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = LinkPatterns.webUrlMatcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /** Asks the server for the preview of the address and tells the callback on the main thread. */
    public static Disposable fetch(String url, ArrayList mentions, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(url);
            return null;
        }
        return ApiManager.getInstance().fetchUrlPreview(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    callback.onResult(new Result(url, result != null ? result.getData() : null), mentions);
                }, e -> {
                    Utilities.Log(e);
                    callback.onResult(new Result(url, null), mentions);
                });
    }
}
