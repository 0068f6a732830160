package app.events;

/**
 * Element type of BasePresenter.listeners (a list nothing adds to yet).
 */
public interface Listener {
}
