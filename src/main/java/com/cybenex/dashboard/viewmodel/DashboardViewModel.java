/*
 * Fetches each piece through ApiManager on an io thread, delivers the result on the main thread
 * into a LiveData field, and registers every subscription with addDisposable. loadMenus sorts the
 * menus, publishes them, stores them on UrlOpener and only then calls loadBadges, which sets
 * counts on menus found in that list and republishes it. The action-sheet loaders first publish a
 * single loading row through showSubMenus, then replace it with the built entries or, on failure,
 * with an empty list. Each error goes to errorLiveData tagged as a view, log or toast error.
 */
package com.cybenex.dashboard.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.UrlOpener;
import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.users.newmodels.UserLeaderboard;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * State shared between the dashboard and the fragments it hosts: the user's menus (GET menu) with their
 * badge counts (GET menu/badges), the entries of a menu's action sheet that load on demand (social channels,
 * leaderboards), a leaderboard's ranking, the unread counts of the tabs, the navigation state and the refresh event.
 */
public class DashboardViewModel extends BaseViewModel {
    public final NavigationState navigationState = new NavigationState();
    public final MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();
    /**
     * Holds the menus sorted by order. loadBadges edits badge counts on these same objects and
     * sets the list again so observers redraw.
     */
    public final MutableLiveData<ArrayList<AppMenu>> menusData = new MutableLiveData<>();
    /**
     * Carries the menu itself, not just its rows; observers read its current sub-menus, which are
     * either the single loading row or the loaded entries.
     */
    public final MutableLiveData<AppMenu> subMenusData = new MutableLiveData<>();
    public final MutableLiveData<NotificationChatCount> countsData = new MutableLiveData<>();
    public final MutableLiveData<AppPermissions> permissionsData = new MutableLiveData<>();
    public final MutableLiveData<UserLeaderboard> leaderboard = new MutableLiveData<>();

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    public NavigationState getNavigationState() {
        return navigationState;
    }

    /**
     * Emits true when the hosted fragments should reload their theme and content; a refresh reloads the tabs'
     * counts too.
     */
    public MutableLiveData<Boolean> getRefreshEvent() {
        return refreshEvent;
    }

    /**
     * setValue must run on the main thread, and LiveData keeps the last true value, so observers
     * that attach later still receive it. The counts are then reloaded asynchronously.
     */
    public void refresh() {
        refreshEvent.setValue(true);
        loadCounts();
    }

    public MutableLiveData<ArrayList<AppMenu>> getMenusData() {
        return menusData;
    }

    /**
     * Emits the menu whose sub-menus (the rows of its action sheet) changed.
     */
    public MutableLiveData<AppMenu> getSubMenusData() {
        return subMenusData;
    }

    public MutableLiveData<NotificationChatCount> getCountsData() {
        return countsData;
    }

    /**
     * Loads the user's menus in their order, then their badge counts.
     */
    public void loadMenus() {
        // Set before subscribing; both the success path and the error path set LOADING_COMPLETED,
        // so either outcome ends the loading state.
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchAppMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    // A response with null data counts as a failure: errorText builds the message,
                    // it is shown as an error view, and badges are not loaded.
                    if (model.getData() != null) {
                        ArrayList<AppMenu> menus = model.getData();
                        // Sorts in place by order(), so menus without an order go last; for
                        // example, orders 2, null, 1 sort to 1, 2, null. Collections.sort is
                        // stable, so menus with equal order keep the server's order.
                        Collections.sort(menus, (first, second) -> Integer.compare(order(first), order(second)));
                        // The same list object is stored on UrlOpener and published, so later
                        // edits to its menus, such as badge counts, are seen through both.
                        UrlOpener.appMenus = menus;
                        menusData.setValue(menus);
                        // Called only after menusData holds the list, because loadBadges reads
                        // menusData and returns early when it is null.
                        loadBadges();
                    } else {
                        errorLiveData.setValue(new CodedException(errorText(model), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Puts the badge counts on the loaded menus and sub-menus with the same ids.
     */
    public void loadBadges() {
        addDisposable(ApiManager.getInstance().fetchMenuBadgeCounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The menus are read at the moment the badges arrive, so a loadBadges call
                    // before any menus have loaded changes nothing.
                    ArrayList<AppMenu> menus = menusData.getValue();
                    if (model.getData() == null || menus == null) {
                        return;
                    }
                    for (AppMenuBadgeCount badge : model.getData()) {
                        // Each badge is matched by its badge id; a badge with no matching menu is
                        // skipped.
                        AppMenu menu = UrlOpener.findAppMenu(menus, badge.getBadgeId());
                        if (menu != null) {
                            menu.setBadgeCount(badge.getCount());
                        }
                    }
                    // The same list is set again after the in-place edits so observers are
                    // notified; a failed request is only logged and leaves the counts unchanged.
                    menusData.setValue(menus);
                }, throwable -> errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    public MutableLiveData<AppPermissions> getPermissionsData() {
        return permissionsData;
    }

    /**
     * Loads the modules enabled for the user (GET user/apppermission), which decide the tabs.
     */
    public void loadPermissions() {
        addDisposable(ApiManager.getInstance().fetchAppPermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Null data is stored and published as it is, unlike loadCounts, which ignores
                    // null data.
                    UrlOpener.appPermissions = model.getData();
                    permissionsData.setValue(model.getData());
                }, throwable -> errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    /**
     * Loads the unread notification and chat counts the tabs show.
     */
    public void loadCounts() {
        addDisposable(ApiManager.getInstance().fetchChatCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Null data is ignored, so countsData keeps the previous counts.
                    if (model.getData() != null) {
                        countsData.setValue(model.getData());
                    }
                }, throwable -> errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    /**
     * Shows the social channels of the menu as its sub-menus (GET menu/{id}); a loading row stands in for
     * them until they have come.
     */
    public void loadSocialChannels(AppMenu menu) {
        // The placeholder copies type and sub type from the menu and is flagged as loading social
        // channels; showSubMenus then publishes it as the only row.
        AppMenu loading = new AppMenu();
        loading.setType(menu.getType());
        loading.setMenuSubType(menu.getMenuSubType());
        loading.setLoadingSocialChannels(true);
        showSubMenus(menu, loading);
        addDisposable(ApiManager.getInstance().fetchSocialChannel(menu.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Each channel becomes an AppMenu with the parent's type, the channel's id and
                    // name, and the channel model attached; null data or null channels give an
                    // empty list.
                    ArrayList<AppMenu> channels = new ArrayList<>();
                    if (model.getData() != null && model.getData().getSocialChannels() != null) {
                        for (SocialChannelModel channel : model.getData().getSocialChannels()) {
                            AppMenu entry = new AppMenu();
                            entry.setType(menu.getType());
                            entry.setId(channel.getId());
                            entry.setLabel(channel.getName());
                            entry.setSocialChannelModel(channel);
                            channels.add(entry);
                        }
                    }
                    // The built list replaces the loading row on the same menu object, which is
                    // then published again.
                    menu.setSubMenus(channels);
                    subMenusData.setValue(menu);
                }, throwable -> {
                    // On failure the loading row is still removed by publishing an empty list, and
                    // the error is then shown as a toast.
                    menu.setSubMenus(new ArrayList<>());
                    subMenusData.setValue(menu);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Shows the leaderboards (GET leaderboard) as the menu's sub-menus; a loading row stands in for them
     * until they have come.
     */
    public void loadLeaderboards(AppMenu menu) {
        // Unlike the social-channel placeholder, this one copies only the type and sets the
        // leaderboard loading flag.
        AppMenu loading = new AppMenu();
        loading.setType(menu.getType());
        loading.setLoadingLeaderboard(true);
        showSubMenus(menu, loading);
        addDisposable(ApiManager.getInstance().fetchLeaderboards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    ArrayList<AppMenu> leaderboards = new ArrayList<>();
                    if (model.getData() != null) {
                        for (LeaderboardModel leaderboard : model.getData()) {
                            AppMenu entry = new AppMenu();
                            entry.setType(menu.getType());
                            entry.setId(leaderboard.getId());
                            entry.setLabel(leaderboard.getTitle());
                            // Each entry keeps the leaderboard's rank type along with its id and
                            // title; unlike social channels, no model object is attached.
                            entry.setRankType(leaderboard.getRankType());
                            leaderboards.add(entry);
                        }
                    }
                    menu.setSubMenus(leaderboards);
                    subMenusData.setValue(menu);
                }, throwable -> {
                    // Failure is handled as in loadSocialChannels: empty rows first, then a toast.
                    menu.setSubMenus(new ArrayList<>());
                    subMenusData.setValue(menu);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    public MutableLiveData<UserLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    /**
     * Loads the leaderboard with the id (GET leaderboard/{id}: no form, -1), for its ranking.
     */
    public void loadLeaderboard(int leaderboardId) {
        // Only the leaderboard id varies between calls. The data is set on leaderboard whether or
        // not it is null, and errors go to a toast.
        addDisposable(ApiManager.getInstance().fetchUserLeaderboard(-1, leaderboardId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> leaderboard.setValue(model.getData()),
                        throwable -> errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    /**
     * Replaces the menu's sub-menus with a one-row list holding the given row and publishes the
     * menu; both action-sheet loaders call it before their request starts. It uses setValue, so it
     * must run on the main thread.
     */
    public final void showSubMenus(AppMenu menu, AppMenu loadingRow) {
        ArrayList<AppMenu> rows = new ArrayList<>();
        rows.add(loadingRow);
        menu.setSubMenus(rows);
        subMenusData.setValue(menu);
    }

    public static int order(AppMenu menu) {
        // A null order maps to Integer.MAX_VALUE, so menus without an order sort after every
        // ordered menu; a menu whose order is MAX_VALUE itself ties with them.
        return menu.getOrder() == null ? Integer.MAX_VALUE : menu.getOrder();
    }

    /**
     * Calls joinErrors on the model, then returns getJoinedErrors unless TextUtils finds it null
     * or empty, in which case it returns getErrorMessage.
     */
    public static String errorText(BaseModel<?> model) {
        model.joinErrors();
        return TextUtils.isEmpty(model.getJoinedErrors()) ? model.getErrorMessage() : model.getJoinedErrors();
    }
}
