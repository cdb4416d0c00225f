/*
 * Combines the config, chat, app and root service interfaces into one type that declares nothing
 * of its own.
 */
package app.api;

public interface ServiceContract extends ConfigService, ChatService, AppService, RootService {}
