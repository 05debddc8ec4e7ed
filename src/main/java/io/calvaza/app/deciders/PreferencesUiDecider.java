/*
 * Reads whether UI data should be removed on upgrade from a stored preference, defaulting to true
 * when it is unset.
 */
package io.calvaza.app.deciders;

import io.calvaza.app.mvp.deciders.UiDecider;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferencesUiDecider implements UiDecider {
	private final Preferences preferences;

	public PreferencesUiDecider(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean shouldRemoveDataOnUpgrade() {
		return preferences.getBoolean("global-remove-ui-data-on-upgrade",
				true);
	}
}
