/*
 * Checks that the manifest's launcher intent resolves to EnterKeyScreenActivity, and that starting
 * that activity shows the company-key prompt and its input field; no server is involved.
 */
package com.cybenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.R;

import com.cybenex.app.activities.EnterKeyScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theManifestStartsTheApplicationAndTheKeyScreen() throws Exception {
        // Sends Robolectric's log output to standard out, so the app's logging appears in the test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        JallerelGenericApplication application = (JallerelGenericApplication) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        ResolveInfo launcher = application.getPackageManager().resolveActivity(main, 0);
        assertNotNull(launcher);
        // asSubclass fails here if the manifest's launcher entry names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        assertEquals(EnterKeyScreenActivity.class, type);

        // setup runs create, start and resume, so the views exist and isShown can be true for the
        // field and all its parents.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        TextView requestKey = activity.findViewById(R.id.tvRequestKey);
        assertEquals(activity.getString(R.string.request_company_key), requestKey.getText().toString());
        assertTrue(activity.findViewById(R.id.etCompanyKey).isShown());
    }
}
