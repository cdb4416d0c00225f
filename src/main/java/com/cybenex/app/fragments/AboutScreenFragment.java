/*
 * Shows an about screen. onViewCreated applies the saved locale, binds and configures the views,
 * asks the view model for domain data when a tenant id is stored, and fills the powered-by line.
 * It then observes the view model's domain, refresh and app-hub streams, each with an observer
 * that receives this fragment. bindAppHub turns an AppHub into the screen: its description HTML
 * goes to the WebView as base64, and its website and support email show as links without
 * underline. openUrl, openAttachment and launchContactIntent are public actions for opening web,
 * file and mail or phone links. isLoaded and reload both key on whether the public appHub field is
 * non-null.
 */
package com.cybenex.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.util.DialogUtils;
import core.internal.app.fragments.AboutWebViewClient;
import core.internal.app.fragments.AppHubObserver;
import core.internal.app.fragments.DomainObserver;
import core.internal.app.fragments.PoweredByClickListener;
import app.base.RefreshObserver;
import core.internal.app.fragments.SupportEmailClickListener;
import core.internal.app.fragments.WebsiteClickListener;
import core.internal.app.fragments.WebViewTouchListener;
import core.internal.app.viewmodel.AboutViewModel;
import core.internal.app.viewmodel.AboutViewModelFactory;
import app.base.BaseFragment;
import app.UrlOpener;
import app.ui.theme.ColorUtils;
import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.core.image.ImageLoader;
import app.error.NoContentException;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AboutScreenFragment extends BaseFragment<AboutViewModel> implements View.OnClickListener {

    public Toolbar toolbar;
    public WebView webView;

    public ImageView ivLogo;
    public TextView tvPoweredBy;
    public TextView tvAboutSupportEmail;
    public View rootView;
    /**
     * Non-null marks the screen as loaded, since isLoaded and reload read it. It is public, so
     * code outside this class can set it.
     */
    public AppHub appHub;
    public TextView tvWebsite;

    public AboutScreenFragment() {

    }


    /**
     * No arguments are set, so getArguments() passed to the factory is null for fragments made
     * this way.
     */
    public static AboutScreenFragment newInstance() {
        return new AboutScreenFragment();
    }

    /**
     * The fragment itself is the lifecycle owner, so updates stop when the fragment is destroyed,
     * not when only its view is.
     */
    public final void observeAppHubData() {
        viewModel.getAppHubData().observe(this, new AppHubObserver(this));
    }

    /**
     * Only Resources.NotFoundException is caught and logged here. Any other exception reaches the
     * caller, which in onViewCreated is the catch around the setup steps.
     */
    public final void setupPoweredBy() throws Exception {
        try {
            tvPoweredBy.setLinkTextColor(getResources().getColor(ColorIds.aboutDescriptionLinkColor));
            // Html.fromHtml turns the anchors in the string resource into URLSpans, and
            // LinkMovementMethod on the next line makes them tappable.
            tvPoweredBy.setText(Html.fromHtml(getString(StringIds.poweredByHE)));
            tvPoweredBy.setMovementMethod(LinkMovementMethod.getInstance());
            tvPoweredBy.setOnClickListener(new PoweredByClickListener(this));

        } catch (Resources.NotFoundException e) {
            Log(e);
        }
    }

    @Override
    public Class<AboutViewModel> getViewModelClass() {
        return AboutViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs the fragment attached, since getActivity() is dereferenced; the arguments are
        // passed as they are and may be null.
        return new AboutViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Only a case-sensitive "mailto:" prefix opens a compose screen (ACTION_SENDTO), and only
     * "tel:" opens the dialer. Empty input or any other prefix, such as "MAILTO:" in upper case or
     * "http:", does nothing. If no app handles the intent, startActivity throws and the exception
     * goes to the caller.
     */
    public final void launchContactIntent(String data) throws Exception {
        if (!TextUtils.isEmpty(data)) {
            if (data.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(data));
                startActivity(intent);
            } else if (data.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
                startActivity(intent);
            }
        }
    }

    /**
     * Empty or null data shows a long toast with the url-not-found string instead of opening
     * anything. Any exception from opening is printed and swallowed, since every step is inside
     * the try.
     */
    public final void openUrl(String data) throws Exception {
        try {
            if (!TextUtils.isEmpty(data))
                UrlOpener.open(getActivity(), data, "", false);
            else
                Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.about_screen;
    }

    /**
     * No extra work on first load or refresh, because data requests start from onViewCreated and
     * reload.
     */
    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onRefresh() throws Exception {

    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The extension of the resolved file URL decides the viewer. png, jpg, jpeg or gif in any
     * case, e.g. "Logo.JPG", opens a one-item media viewer with webView passed along; anything
     * else, e.g. "pdf", goes to UrlOpener.download. Failures are logged and not rethrown.
     */
    public final void openAttachment(String data) throws Exception {
        try {
            if (!TextUtils.isEmpty(data)) {
                String fileUrl = Utilities.getFileUrl(data);
                String fileExtension = Utilities.getFileExtension(fileUrl);

                if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                    try {
                        ArrayList<MediaData> mediaDetails = new ArrayList<>();
                        MediaData mediaData = new MediaData();
                        mediaData.setId(-1);
                        // The item keeps the original data string as its URL, not the resolved
                        // fileUrl used for the extension check.
                        mediaData.setUrl(data);
                        mediaDetails.add(mediaData);
                        DragToDismissActivity.startWithMedia(getActivity(), mediaDetails, -1, -1, webView, false);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                } else {
                    UrlOpener.download(getContext(), data, "", false, false);

                }
            } else {
                if(!TextUtils.isEmpty(data) && data.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Load HTML data to WebView
     *
     * @param html HTML text
     */
    public final void loadHtmlData(String html) throws UnsupportedEncodingException {
        // Passing true also clears disk files, so each description loads without cached resources
        // from earlier pages.
        webView.clearCache(true);
        // Base64 with a utf-8 charset keeps characters such as '#', '%' and non-ASCII text from
        // being misread by loadData. The declared UnsupportedEncodingException can only come from
        // getBytes(String).
        String base64String = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        webView.loadData(base64String, "text/html; charset=utf-8", "base64");
    }

    @Override
    public boolean isLoaded() {
        return appHub != null;
    }


    /**
     * Copies the text into a new SpannableString, swaps each URLSpan for a URLSpanNoUnderline with
     * the same URL over the same start and end, then sets the copy back. Spans are collected
     * before the loop, so new spans are not visited again. Text with no URLSpans is set back
     * unchanged.
     */
    public final void stripLinkUnderline(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Show/Hide given description viewer
     *
     * @param body HTML description, the viewer is hidden when empty
     */
    public final void showDescription(String body) throws Exception {
        // A null or empty body hides the WebView and loads nothing.
        if (!TextUtils.isEmpty(body)) {
            webView.setVisibility(View.VISIBLE);
            // Every literal backslash followed by "&quot;" is deleted before loading, e.g. "say
            // \&quot;hi\&quot;" becomes "say hi". A plain "&quot;" without the backslash stays.
            loadHtmlData(body.replace("\\&quot;", ""));
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    public final void observeDomainData() {
        viewModel.getDomainData().observe(this, new DomainObserver(this));
    }

    public final void observeRefreshData() {
        viewModel.getRefreshData().observe(this, new RefreshObserver(this));
    }

    /**
     * Draws like a normal URLSpan, keeping its link colour and click handling, but turns the
     * underline off after the base styling.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public void onScreenShown() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in options-menu callbacks; onOptionsItemSelected below
        // leaves every item to the base class.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The stored locale is applied before any string lookup below, so the toolbar title and
        // other getString results use it.
        DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));

        // Must be set before initViews, which looks up every view through rootView.
        this.rootView = view;
        try {
            initViews();

            // This title replaces the about_us title that initViews set just before, so "about" is
            // what shows.
            ColorUtils.setToolbarTitle(getActivity(), toolbar, getString(StringIds.about));

            setupOptionalViews();

            // Domain data is only requested when a tenant id is stored; an empty or null id skips
            // the request.
            if (!TextUtils.isEmpty(JalleRelPrefs.tenantId)) {
                viewModel.fetchDomain(JalleRelPrefs.tenantId);
            }

            setupPoweredBy();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These calls sit outside the try, so the observers are registered even if a setup step
        // above threw.
        observeDomainData();
        observeRefreshData();

        observeAppHubData();
    }

    @Override
    public void reload() {
        // Only refetches while no AppHub is stored; once appHub is set, reload does nothing. The
        // same tenant-id check as in onViewCreated applies.
        if (appHub == null) {
            try {
                if (!TextUtils.isEmpty(JalleRelPrefs.tenantId)) {
                    viewModel.fetchDomain(JalleRelPrefs.tenantId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each findViewById cast assumes the layout has these ids with these view types. Otherwise a
     * ClassCastException, or a NullPointerException at first use, goes to the caller.
     */
    public final void initViews() throws Exception {
        toolbar = (Toolbar) rootView.findViewById(IdRes.app_bar);
        ColorUtils.setToolbarTitle(getActivity(), toolbar, getActivity().getResources().getString(StringIds.about_us));

        webView = (WebView) rootView.findViewById(IdRes.webview);

        ivLogo = (ImageView) rootView.findViewById(IdRes.ivLogo);
        tvPoweredBy = (TextView) rootView.findViewById(IdRes.tvPoweredBy);
        tvAboutSupportEmail = (TextView) rootView.findViewById(IdRes.tvAboutSupportEmail);
        tvWebsite = (TextView) rootView.findViewById(IdRes.tvWebsite);

        // LinkMovementMethod lets taps inside URLSpans in these TextViews trigger the span's link.
        tvPoweredBy.setMovementMethod(LinkMovementMethod.getInstance());
        tvAboutSupportEmail.setMovementMethod(LinkMovementMethod.getInstance());
        tvWebsite.setMovementMethod(LinkMovementMethod.getInstance());

        tvWebsite.setOnClickListener(new WebsiteClickListener(this));
        tvAboutSupportEmail.setOnClickListener(new SupportEmailClickListener(this));


        // The proportional font size is the fixed-width default plus 3, e.g. a fixed default of 13
        // gives 16.
        webView.getSettings().setDefaultFontSize(webView.getSettings().getDefaultFixedFontSize() + 3);
        webView.getSettings().setJavaScriptEnabled(true);
        // With the wide viewport off and a single-column layout, the page is laid out to the
        // view's width.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOnTouchListener(new WebViewTouchListener(this));

        webView.setDrawingCacheEnabled(false);
        webView.setWebViewClient(new AboutWebViewClient(this));

        Utilities.enableWebViewDebugging(webView);
    }

    /**
     * Bind view with about data
     *
     * @param appHub about data to show
     */
    public final void bindAppHub(AppHub appHub) throws Exception {
        // Everything is bound only when the description is non-empty. Otherwise the logo, website
        // and email views keep their current state, and handleError gets a NoContentException with
        // the no-data string for the error view.
        if (!TextUtils.isEmpty(appHub.getDescription())) {

            showDescription(appHub.getDescription());

            // The logo comes from stored preferences, not from the AppHub.
            String logoUrl = JalleRelPrefs.getLogoUrl(getActivity());

            if (!TextUtils.isEmpty(logoUrl)) {
                ivLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(getActivity(), logoUrl, ivLogo);
            }else {
                ivLogo.setVisibility(View.GONE);   // hide logo view.
            }

            if (!TextUtils.isEmpty(appHub.getWebsite())) {
                tvWebsite.setVisibility(View.VISIBLE);
                tvWebsite.setText(appHub.getWebsite());
                // Runs after setText, because setText replaces both the text and its spans.
                stripLinkUnderline(tvWebsite);
            } else
                tvWebsite.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(appHub.getSupportEmail())) {
                tvAboutSupportEmail.setVisibility(View.VISIBLE);
                tvAboutSupportEmail.setText(appHub.getSupportEmail());
                stripLinkUnderline(tvAboutSupportEmail);
            } else
                tvAboutSupportEmail.setVisibility(View.GONE);

        } else
            handleError(new NoContentException(getString(StringIds.no_data_found), ErrorType.ERROR_VIEW));
    }

    /**
     * Called between the toolbar title and the domain request in onViewCreated. It has no body, so
     * steps added here run before that request.
     */
    public final void setupOptionalViews() throws Exception {

    }
}
