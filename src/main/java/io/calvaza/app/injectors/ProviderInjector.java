package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.BuildConfig;

public class ProviderInjector {

    public static Provider<Integer> appVersionProvider() {
        return new Provider<Integer>() {
            @Override
            public Integer get() {
                return BuildConfig.VERSION_CODE;
            }
        };
    }

    /**
     * Read from the settings on each get(), as the map is set up before the settings are.
     */
    public static Provider<String> mapUserIconUriProvider() {
        return new Provider<String>() {
            @Override
            public String get() {
                return UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.maps.map.user.image"));
            }
        };
    }
}
