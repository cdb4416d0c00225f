package com.cybenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.chat.ui.FeedFragment;
import app.chat.ui.FeedTesting;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.RestStandIn;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the REST and sign-in stand-ins with the seed
 * file (-Dseed=..., stubs/standin/seed.json by default) with the app pointed at them, then the application, the
 * manifest's content providers and its launcher activity under Robolectric (AppTesting.launch); with -Dkey=... it enters that company key, and with -Demail=... it also logs
 * that user in. Prints what the last screen shows and saves a picture of it to target/screen.png.
 * Not a test: surefire's default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative seed path is resolved against the working directory.
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("seed", "stubs/standin/seed.json"))), StandardCharsets.UTF_8);
        RestStandIn server = AppTesting.startServer(seed);
        System.out.println("== Stand-ins at " + server.baseUrl());
        Activity activity = AppTesting.launch();
        String key = System.getProperty("key");
        String email = System.getProperty("email");
        // -Demail has an effect only together with -Dkey.
        if (key != null) {
            LoginActivity login = AppTesting.enterKey(key);
            activity = login;
            if (email != null) {
                AppTesting.postMessage(login, AppTesting.signIn(server, email));
                activity = Robolectric.buildActivity(DashboardActivity.class, AppTesting.nextStarted(login)).setup().get();
                // The feed is looked up only after the menus request, once the dashboard has built
                // its content.
                AppTesting.idleUntil("the dashboard's menus", () -> server.requests.contains("GET app/menu"));
                FeedFragment feed = FeedTesting.findFeed((DashboardActivity) activity);
                // The empty-state view is null until it is inflated, so it is checked before
                // isShown.
                AppTesting.idleUntil("the home feed", () -> feed.isLoaded() || (feed.rlEmptyState != null && feed.rlEmptyState.isShown()));
                // One more idle lets the posted UI updates land before the screen is printed and
                // drawn.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        show(activity);
        // The server is stopped only after the screen has been drawn.
        server.stop();
    }

    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        // Measured and laid out at a fixed 1080x1920, the same size as the bitmap below, so print
        // and draw see a laid-out tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture: " + file.getAbsolutePath());
    }

    public static void print(View view) {
        // Hidden views and their whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint, in brackets, so fields stand apart from labels.
            System.out.println("[" + (field.getText().length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
