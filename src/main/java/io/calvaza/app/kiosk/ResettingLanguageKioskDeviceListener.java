/*
 * Clears the selected locale whenever a kiosk device is plugged in, so the next session starts
 * with no chosen language. Unplugging does nothing.
 */
package io.calvaza.app.kiosk;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.app.mvp.repository.LocaleRepository;

public class ResettingLanguageKioskDeviceListener implements KioskDeviceListener {

    private final LocaleRepository localeRepository;

    public ResettingLanguageKioskDeviceListener(LocaleRepository localeRepository) {
        this.localeRepository = localeRepository;
    }

    @Override
    public void onDevicePlugged() {
        localeRepository.clearSelectedLocale();
    }

    @Override
    public void onDeviceUnplugged() {

    }
}
