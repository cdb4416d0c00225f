/*
 * Shows a submitted interaction's summary as a web page, along with buttons to take the
 * interaction again and to load its leaderboard. onCreate keeps the arguments for the view-model
 * factory. onViewCreated builds the views, registers failure, loading, result-URL and leaderboard
 * observers on the view lifecycle, and then calls loadSummary. A page is loaded with the stored
 * access token in a user-token header. SummaryWebViewClient turns WebView progress and errors into
 * loader, visibility and error-view updates, using the errorReceived and pageLoading flags it
 * shares with the fragment.
 */
package app.interaction.summary;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.util.DialogUtils;
import app.interaction.viewmodel.SummaryViewModel;
import app.interaction.viewmodel.SummaryViewModelFactory;

import app.api.LoadState;
import app.base.BaseFragment;
import core.sdk.interaction.ui.listeners.LeaderboardObserver;
import app.error.CodedException;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;
import jallerel.widget.LoadingDialog;

import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;

public class SummaryFragment extends BaseFragment<SummaryViewModel> {

    ImageView ivTakeAgain;

    RelativeLayout rlResultAndLeaderBoard;

    private LinearLayout llTakeAgain, llLeaderboard;

    /**
     * Set by onReceivedError, read and cleared in onPageFinished, and cleared again at each page
     * start, so only an error from the current load is reported.
     */
    private boolean errorReceived = false;

    /**
     * While false, each page start shows the loader. Errors and finished pages set it back to
     * false.
     */
    private boolean pageLoading;

    private ProgressDialog progressDialog;

    /**
     * Assigned in onCreate before super.onCreate and read by getViewModelFactory. It stays null
     * when no arguments were set.
     */
    private Bundle bundle;

    public static SummaryFragment newInstance(Bundle bundle) {

        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private WebView webView;

    private TextView tvTitle;

    /**
     * A failure here is only printed, so later fields may stay null. bindTitle or
     * updateButtonsVisibility would then throw into onViewCreated's catch.
     */
    private void initViews3(View v) {
        try {

            tvTitle = v.findViewById(IdRes.tvSurveyTitle);

            webView = v.findViewById(IdRes.wvLogin);
            ivTakeAgain = v.findViewById(IdRes.ivTakeAgain);
            llTakeAgain = v.findViewById(IdRes.llTakeAgain);
            llLeaderboard = v.findViewById(IdRes.llLeaderboard);
            rlResultAndLeaderBoard = v.findViewById(IdRes.rlResultAndLeaderBoard);
            progressDialog = LoadingDialog.create(getActivity());
            // JavaScript is enabled for the summary page, and SummaryWebViewClient keeps link
            // loads inside this WebView.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new SummaryWebViewClient());
            ivTakeAgain.setColorFilter(getResources().getColor(ColorIds.white), android.graphics.PorterDuff.Mode.SRC_IN);
            // Both buttons share one wrapper type; onClick tells them apart by comparing the view
            // against these fields.
            llTakeAgain.setOnClickListener(new ClickListenerWrapper(this));
            llLeaderboard.setOnClickListener(new ClickListenerWrapper(this));




        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindTitle() {

        tvTitle.setBackgroundColor(getToolbarBackgroundColor());
        tvTitle.setTextColor(getToolbarForegroundColor());
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(StringIds.summary));

    }

    @Override
    public Class<SummaryViewModel> getViewModelClass() {
        return SummaryViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SummaryViewModelFactory(getActivity().getApplication(), bundle);
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_summary;
    }


    protected void observeFailures() throws NullPointerException {
        // Observing with the view lifecycle removes the observers when the view is destroyed, so a
        // recreated view registers fresh ones instead of duplicates.
        viewModel.getFailures().observe(getViewLifecycleOwner(), new ErrorObserver(this));
    }

    protected void observeLoading() {
        viewModel.getLoading().observe(getViewLifecycleOwner(), new SummaryLoadingObserver(this));
    }

    /**
     * LOADING only shows the loader; hiding it is left to the web client and the error observer.
     * Completion only reveals the WebView.
     */
    protected void handleState(LoadState event) throws Exception {

        switch (event) {
            case LOADING:
                showLoader();
                break;
            case LOADING_COMPLETED:
                webView.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void observeResultUrl() {

        viewModel.getResultUrl().observe(getViewLifecycleOwner(), new ResultUrlObserver(this));
    }

    @Override
    public boolean isLoaded() {
        return viewModel.isLoaded();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onDataRefresh() throws Exception {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void reload() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // With no arguments, bundle stays null and the view-model factory receives null.
        if (getArguments() != null) {
            bundle = getArguments();

        }
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        try {


            // A null or empty title still sets a string of spaces, which replaces any previous
            // toolbar title.
            if (!TextUtils.isEmpty(viewModel.getTitle())) {
                setToolbarTitle(viewModel.getTitle());
            } else {
                setToolbarTitle("       ");
            }

            initViews3(v);
            bindTitle();
            updateButtonsVisibility();
            observeFailures();
            observeLoading();
            observeResultUrl();
            viewModel.getLeaderboard().observe(getViewLifecycleOwner(), new LeaderboardObserver(getActivity()));
            // Started only after every observer is registered.
            viewModel.loadSummary();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Take again opens the interaction's questions again; the leaderboard button loads the form's leaderboard.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compared by reference with the views found in initViews3.
        if (v == llTakeAgain) {
            startActivity(InteractionActivity.newIntent(getActivity(), viewModel.getDetailsModel()));
        } else if (v == llLeaderboard) {
            viewModel.loadLeaderboard();
        }
    }

    /** Shows the summary page at the address the server gave. */
    public void showSummaryPage(String url) {
        // A null or empty address is ignored, and the WebView keeps whatever it already shows.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private void updateButtonsVisibility() {

        rlResultAndLeaderBoard.setVisibility(View.GONE);
        // The model supplies a View visibility constant directly. The result layout is always
        // hidden and take-again is always shown.
        llLeaderboard.setVisibility(viewModel.getDetailsModel().getGamificationVisibility());
        llTakeAgain.setVisibility(View.VISIBLE);
    }

    private void loadUrl(String url) {

        Utilities.v("URL", url);

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The token is sent as a header on this loadUrl request.
        extraHeaders.put("user-token", JalleRelPrefs.accessToken);
        webView.loadUrl(url, extraHeaders);
        Utilities.e("Summary", "loading");

    }


    public class SummaryWebViewClient extends WebViewClient {
        /**
         * Holds the last WebView error code, which is meaningful only while errorReceived is true.
         */
        private int errorCode = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoader();

            // Code -2 (WebViewClient.ERROR_HOST_LOOKUP) shows the host-name message when a network
            // is available and the connection message when not. Any other code shows the
            // submissions title followed by the check-after-sometime text. In every error case the
            // WebView is hidden.
            if (errorReceived) {
                if (errorCode == -2) {
                    if (DialogUtils.isNetworkAvailable(getActivity()))
                        handleError(new CodedException(getActivity().getString(StringIds.error_host_name), ErrorType.ERROR_VIEW));
                    else
                        handleError(new CodedException(getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorType.ERROR_VIEW));

                } else {
                    handleError(new CodedException(getString(StringIds.title_submissions) + getString(StringIds.check_after_sometime), ErrorType.ERROR_VIEW));
                }
                webView.setVisibility(View.GONE);
                errorReceived = false;
            } else {

                // Even when no error was recorded, the page is hidden and a connection error is
                // shown if there is no network.
                if (DialogUtils.isNetworkAvailable(getActivity())) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    handleError(new CodedException(getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorType.ERROR_VIEW));
                    webView.setVisibility(View.GONE);
                }

            }

            pageLoading = false;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Whenever pageLoading is false, the loader appears on every page start, including
            // redirects.
            if (!pageLoading) {
                showLoader();
            }
            // Clearing the flag here stops an error from an earlier page from marking this load as
            // failed.
            errorReceived = false;
            webView.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Only records the error; reporting happens in onPageFinished.
            errorReceived = true;
            pageLoading = false;
            this.errorCode = errorCode;

        }
    }


    @Override
    public void onDestroy() {
        Utilities.e("Summary", "finish");
        try {

            if (webView != null) {
                // Loading a blank page first stops the current page before the WebView is
                // destroyed.
                webView.loadUrl("about:blank");
                webView.destroy();
                Utilities.e("Summary", "finished");


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }



}
