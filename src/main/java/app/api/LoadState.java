package app.api;

/**
 * Loading phases a view model reports to its screen: the full-screen loader, the survey loader
 * and the circular (in-place) loader, each with its completed state.
 */
public enum LoadState {
    LOADING,
    LOADING_COMPLETED,
    SURVEY_LOADING,
    SURVEY_LOADING_COMPLETED,
    CIRCULAR_LOADING,
    CIRCULAR_LOADING_COMPLETED
}
