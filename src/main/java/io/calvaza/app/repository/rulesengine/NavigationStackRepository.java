package io.calvaza.app.repository.rulesengine;

/**
 * Identifies the current run of screens; screens opened under an older identifier close when it changes.
 */
public interface NavigationStackRepository {

    /**
     * Never null.
     */
    String currentStackIdentifier();

    void clearStack();
}
