/*
 * Keeps a navigation stack identifier in Preferences under "queue-identifier" and creates a random
 * UUID the first time it is read. clearStack deletes the key, so the next read produces a fresh
 * identifier.
 */
package io.calvaza.app.repository.rulesengine;

import io.calvaza.app.mvp.repository.Preferences;

import java.util.UUID;

public class PreferenceNavigationStackRepository implements NavigationStackRepository {

    private final Preferences preferences;

    public PreferenceNavigationStackRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String currentStackIdentifier() {
        String currentIdentifier = preferences.getString("queue-identifier");

        if (currentIdentifier == null) {
            // Storing the id immediately makes repeated calls return the same id until the stack
            // is cleared.
            currentIdentifier = UUID.randomUUID().toString();
            preferences.setString("queue-identifier", currentIdentifier);
        }

        return currentIdentifier;
    }

    @Override
    public void clearStack() {
        preferences.delete("queue-identifier");
    }
}
