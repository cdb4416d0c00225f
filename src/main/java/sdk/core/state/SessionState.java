package sdk.core.state;

/**
 * What the app keeps about the session while it runs: whether a screen of another app (the picker, the camera)
 * was opened for a result and has not returned yet.
 */
public class SessionState {

    public static boolean isExternalActivityOpen;
}
