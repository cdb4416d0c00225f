/*
 * Contract for components that can reload themselves on request.
 */
package jallerel.widget;

public interface Reloadable {
    void reload();
}
