package app.question.events;

/**
 * What a question screen hears about its question's life: set up, closed (left) and hidden.
 */
public interface QuestionCallback {

    void onSetupComplete();

    /**
     * Closed (the user left) and hidden are separate events, each reported on its own.
     */
    void onQuestionClosed();

    void onQuestionHidden();
}
