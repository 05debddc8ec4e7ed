/*
 * Hands out one transformer provider, created when the class loads, so every caller gets the same
 * instance.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.rx.SchedulingTransformerProvider;

public class RxInjectors {

    private static final TransformerProvider TRANSFORMER_PROVIDER = new SchedulingTransformerProvider();

    public static TransformerProvider transformerProvider() {
        return TRANSFORMER_PROVIDER;
    }
}
