/*
 * Holds only the ActionListener callback: one method for each kind of notification action (app
 * referral, video, web link, scan, app menu), each receiving that action's model.
 */
package com.cybenex.notifications.views;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.socialfeed.models.FeedVideoItem;

/**
 * The actions a notification can carry.
 */
public class ActionGridView {

    public interface ActionListener {
        void onAppReferralClicked(AppReferral model);

        void onVideoClicked(FeedVideoItem videoItem);

        void onWeblinkClicked(Weblink weblinkItem);

        void onScanClicked(ARScan scanItem);

        void onAppMenuClicked(AppMenu appMenu);
    }
}
