package io.calvaza.app.system.application;

/**
 * Told when the whole app goes to the background and when it comes back.
 */
public interface ApplicationListener {

    void onApplicationBackground();

    void onApplicationForeground();
}
