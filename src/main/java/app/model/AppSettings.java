package app.model;

/**
 * The settings the server sends with legacy content; nothing in the app reads them yet.
 */
public class AppSettings {
}
