/*
 * Shows a full-screen empty or error state whose title, description, icon and retry button are
 * chosen from the type of a Throwable. setErrorData unwraps a CodedThrowable by its cause: HTTP
 * errors are split by status code, unknown host and socket timeout get their own screens, and
 * anything else goes to handleThrowable. Every visible outcome ends in showState, which shows or
 * hides each child to match the values it is given. The view's Context must be an Activity,
 * because both the height calculation and the forced logout cast it. Errors on these paths are
 * logged, not thrown.
 */
package com.cybenex.dashboard.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.click.ClickListenerWrapper;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.UrlOpener;
import app.util.DialogUtils;
import base.engage.ui.retry.ErrorRetryListener;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.ui.theme.ColorUtils;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.GlobalSearchException;
import app.error.NoContentException;
import app.error.NotificationException;
import app.error.SearchUserException;

import com.cybenex.util.Utilities;
import retrofit2.HttpException;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CustomErrorView extends LinearLayout {
    public TextView titleView, descView, tvTryAgain;
    public ImageView iconView;
    public Context context;
    /**
     * Root of the inflated layout; it is inflated without a parent and is not added to this view
     * itself.
     */
    public View view;
    /**
     * Container found inside the inflated layout; it is the only child this view adds and it holds
     * every error widget.
     */
    public View rlEmptyState;
    public ItemClickListener onUnifiedFeedItemClickListener;

    public CustomErrorView(Context context) {
        super(context);
        // The context must be set before init(), which inflates with it.
        this.context = context;
        init();
    }

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Static accessor that reads the listener field of the given view; a null view throws
     * NullPointerException.
     */
    public static ItemClickListener getOnUnifiedFeedItemClickListener(CustomErrorView view) {
        return view.onUnifiedFeedItemClickListener;
    }

    /**
     * Screen height in pixels minus 120dp converted by Utilities.dpToPx. For example, on a 2000px
     * display where dpToPx(120) returns 240, the result is 1760.
     */
    private int getHeightOfDisplay() {
        // The cast below throws ClassCastException during construction if the view's context is
        // not an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        int height = metrics.heightPixels - Utilities.dpToPx(120, getResources());

        return height;
    }

    public final void init() {
        // The same params object is applied to this view and to rlEmptyState, so both get full
        // width and the display-derived height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getHeightOfDisplay());
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        view = LinearLayout.inflate(context, LayoutRes.layout_emtpy_state_home, null);

        rlEmptyState = view.findViewById(IdRes.rlEmptyState);
        rlEmptyState.setLayoutParams(params);
        titleView = (TextView) rlEmptyState.findViewById(IdRes.tvConnectivityTitle);
        descView = (TextView) rlEmptyState.findViewById(IdRes.tvConnectivityDesc);
        tvTryAgain = (TextView) rlEmptyState.findViewById(IdRes.tvTryAgain);
        iconView = (ImageView) rlEmptyState.findViewById(IdRes.ivConnectivity);

        addView(rlEmptyState);

        // A tap on the retry text goes through ClickListenerWrapper to an ErrorRetryListener that
        // is given this view.
        tvTryAgain.setOnClickListener(new ClickListenerWrapper(new ErrorRetryListener(CustomErrorView.this)));

    }

    public void setOnUnifiedFeedItemClickListener(ItemClickListener onUnifiedFeedItemClickListener) {
        this.onUnifiedFeedItemClickListener = onUnifiedFeedItemClickListener;
    }

    /**
     * Dispatches on the error type. For example, a CodedThrowable wrapping an HttpException with
     * code 503 goes through handleHttpError to showServerMaintenance. A throwable that is not a
     * CodedThrowable goes straight to handleThrowable, which changes the screen only for a
     * CodedException.
     */
    public void setErrorData(Throwable throwable){
        try{
            if(throwable instanceof CodedThrowable) {
                CodedThrowable tidUIThrowable = (CodedThrowable) throwable;
                if (tidUIThrowable.getCause() instanceof HttpException) {
                    handleHttpError(tidUIThrowable);
                } else if (tidUIThrowable.getCause() instanceof UnknownHostException) {
                    showNoInternet(tidUIThrowable);
                } else if (tidUIThrowable.getCause() instanceof SocketTimeoutException) {
                    showTimeout(tidUIThrowable);
                } else {
                    // Passes the cause rather than the wrapper. A null cause reaches
                    // handleThrowable, fails the instanceof check and is only logged.
                    handleThrowable(throwable.getCause());
                }
            }else{
                handleThrowable(throwable);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    public void handleHttpError(CodedThrowable tidUIThrowable) throws Exception{
        // The cast holds because setErrorData checked the cause type first; calling this directly
        // with any other cause throws ClassCastException.
        int code = ((HttpException) tidUIThrowable.getCause()).code();
        // 403, 404 and any unlisted code show the generic error; 500, 502 and 503 show server
        // maintenance; 504 shows the gateway timeout; 401 forces a logout without changing the
        // view.
        switch (code){
            case HttpURLConnection.HTTP_FORBIDDEN:
                showGenericError(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                showServerMaintenance(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                showServerMaintenance(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                showGenericError(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                showServerMaintenance(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                showGatewayTimeout(tidUIThrowable);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                handleUnauthorized();
                break;
            default:
                showGenericError(tidUIThrowable);
        }

    }

    public void showServerMaintenance(CodedThrowable tidUIThrowable) throws Exception{
        // Maintenance screens leave out the retry button.
        showState(context.getString(StringIds.server_maintenance), context.getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
    }

    public void showGatewayTimeout(CodedThrowable tidUIThrowable) throws Exception{
        // The empty title makes showState hide the title view, so only the message and icon
        // appear.
        showState("", context.getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);

    }

    public void showNoInternet(CodedThrowable tidUIThrowable) throws Exception{
        // Connectivity errors show the retry button.
        showState(context.getString(StringIds.no_internet), context.getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_connection_error), true);
    }

    public void showTimeout(CodedThrowable tidUIThrowable) throws Exception{
        showState(context.getString(StringIds.time_out), context.getString(StringIds.connection_error_network), getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
    }

    public void handleUnauthorized() throws Exception{
        // Needs the context to be an Activity, otherwise it throws ClassCastException.
        UrlOpener.forceLogout((Activity) context);
    }

    public void showGenericError(CodedThrowable tidUIThrowable) throws Exception{
        // The array must have at least two entries, title first and description second. A shorter
        // array throws ArrayIndexOutOfBoundsException, which setErrorData catches and logs.
        String[] errorMessages = DialogUtils.getErrorMessages(context, tidUIThrowable.getCause());
        TextUtils.join(",", errorMessages);
        showState(errorMessages[0], errorMessages[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
    }

    public void showErrorMessage(CodedException tidUIException) throws Exception{
        // A null or empty message is replaced by the info_not_available string. The title is left
        // blank so it is hidden, and no retry button is shown.
        String msg = tidUIException.getMessage();
        if(TextUtils.isEmpty(msg)){
            msg = context.getString(StringIds.info_not_available);
        }
        showState("", msg, getErrorDrawable(tidUIException), false);
    }

    /**
     * Picks an icon by exception subtype; null and unmatched types fall back to
     * ic_error_no_content.
     */
    public final Drawable getErrorDrawable(Throwable throwable) {
        int errorDrawable = 0;
        if(throwable != null) {
            if(throwable instanceof NoContentException){
                errorDrawable = DrawableIds.ic_error_no_content;
            }else if(throwable instanceof NotificationException){
                errorDrawable = DrawableIds.ic_error_notification;
            }else if(throwable instanceof GlobalSearchException){
                errorDrawable = DrawableIds.ic_error_global_search;
            }else if(throwable instanceof SearchUserException){
                errorDrawable = DrawableIds.ic_error_search_user;
            }else{
                errorDrawable = DrawableIds.ic_error_no_content;
            }
        }else{
            // If Throwable is null, default error drawable.
            errorDrawable = DrawableIds.ic_error_no_content;
        }
        return getResources().getDrawable(errorDrawable);
    }

    /**
     * Only a CodedException changes what is displayed; any other throwable, including null, is
     * logged and the view stays as it was.
     */
    public void handleThrowable(Throwable throwable) throws Exception{
        try {
            if(throwable instanceof CodedException) {
                showErrorMessage((CodedException) throwable);
            }else{
                Utilities.Log(throwable);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * Each widget is shown only when it has content: a null or empty title or description is
     * hidden, a null drawable hides the icon, and a false showTryAgain hides the button. A theme
     * color of 0 is treated as "no theme color", so the colors from the layout are kept.
     */
    public final void showState(final String errorTitle, final String errorDescription, final Drawable drawable, boolean showTryAgain) {
        try {
            rlEmptyState.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(errorTitle)) {
                if (ColorUtils.getThemeColor(titleView.getContext()) != 0) {
                    titleView.setTextColor(ColorUtils.getThemeColor(titleView.getContext()));
                }
                titleView.setVisibility(VISIBLE);

                titleView.setText(errorTitle);
            } else {
                titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(errorDescription)) {

                descView.setVisibility(VISIBLE);

                descView.setText(errorDescription);
            } else {
                descView.setVisibility(GONE);
            }

            if (showTryAgain) {
                tvTryAgain.setVisibility(VISIBLE);
                if (ColorUtils.getThemeColor(tvTryAgain.getContext()) != 0) {
                    tvTryAgain.setTextColor(ColorUtils.getThemeColor(tvTryAgain.getContext()));
                    // The background tint reads the theme color from this view's stored context,
                    // while the text color reads it from the button's own context.
                    ColorUtils.setBackgroundTint(tvTryAgain, ColorUtils.getThemeColor(context));
                }
            } else {
                tvTryAgain.setVisibility(GONE);
            }

            if (drawable != null) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(drawable);
            } else {
                iconView.setVisibility(GONE);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }


}
