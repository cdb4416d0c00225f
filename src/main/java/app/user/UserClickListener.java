package app.user;

/**
 * Told when the user shown (e.g. a post's author) is tapped.
 */
public interface UserClickListener {
    void onUserClick();
}
