package app.api;

/**
 * Part of {@link ServiceContract}, the contract the base screens implement.
 */
public interface RootService {
}
