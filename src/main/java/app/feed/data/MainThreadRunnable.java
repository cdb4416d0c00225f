/*
 * Runs on the main thread once MainThreadPoster posts it, asking the view of the poster's
 * presenter to show progress.
 */
package app.feed.data;

public class MainThreadRunnable implements Runnable {

    public final MainThreadPoster poster;

    public MainThreadRunnable(MainThreadPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        SocialFeedItemPresenter.getView(poster.presenter).showProgress();
    }
}
