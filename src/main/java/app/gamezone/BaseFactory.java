package app.gamezone;

/**
 * Base of the factories that a view model keeps as its state.
 */
public abstract class BaseFactory {
}
