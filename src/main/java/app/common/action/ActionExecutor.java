package app.common.action;

import com.cybenex.util.Utilities;

/**
 * Runs the action of a link tap: an exception the action throws is logged instead of ending the app.
 */
public class ActionExecutor {

    public static ActionExecutor instance;

    public static synchronized ActionExecutor getInstance() {
        if (instance == null) {
            instance = new ActionExecutor();
        }
        return instance;
    }

    public void execute(Action action) {
        try {
            action.perform();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public interface Action {
        void perform() throws Exception;
    }
}
