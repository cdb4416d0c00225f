package app.common.click;

import com.cybenex.util.Utilities;

/**
 * Runs the action of a menu click: an exception the action throws is logged instead of ending the app,
 * like {@link ClickListenerWrapper} does for view clicks.
 */
public class MenuActionRunner {

    public static MenuActionRunner instance;

    public static synchronized MenuActionRunner getInstance() {
        if (instance == null) {
            instance = new MenuActionRunner();
        }
        return instance;
    }

    public void run(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public interface Action {
        void run() throws Exception;
    }
}
