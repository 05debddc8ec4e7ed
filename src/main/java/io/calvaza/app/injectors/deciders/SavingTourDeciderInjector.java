package io.calvaza.app.injectors.deciders;

import io.calvaza.app.BuildConfig;
import io.calvaza.app.deciders.tour.CompositeSavingTourDecider;
import io.calvaza.app.deciders.tour.JsSavingTourDecider;
import io.calvaza.app.deciders.tour.KioskSavingTourDecider;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.deciders.SavingTourDecider;

public class SavingTourDeciderInjector {

    /**
     * A tour can be saved when the scenario lets it start without its assets, outside kiosks.
     */
    public static SavingTourDecider savingTourDecider() {
        return CompositeSavingTourDecider.compositeSavingTourDecider(
                new JsSavingTourDecider(RulesEngineInjector.jsTourConfiguration()),
                new KioskSavingTourDecider(BuildConfig.IS_KIOSK_VERSION));
    }
}
