/*
 * initialize reads the Configuration to build the shared JsonMetadata. It wraps that in an
 * AndroidCalvazaUiRetriever together with converters for colours, tile geometry, text styles,
 * asset paths and fonts, and wraps the retriever in a CalvazaUiApplier. The three results sit in
 * static fields served by the accessors, so calling initialize again replaces them for every later
 * caller. Configuration carries the providers, with default file locations derived from a Context.
 */
package io.calvaza.android.ui;

import android.content.Context;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.android.AndroidCalvazaUiRetriever;
import io.calvaza.android.ui.android.AndroidJsonMetadata;
import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.StringToColorConverter;
import io.calvaza.android.ui.converters.StringToGeometryConverter;
import io.calvaza.android.ui.converters.StringToTextStyleConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

/**
 * Process-wide access to the settings file: texts, colours, styles, fonts and images by key, for
 * the current locale with "default" as fallback. Getters return null until initialize() runs.
 */
public class CalvazaUi {

    private static JsonMetadata jsonMetadata;
    private static CalvazaUiRetriever calvazaUiRetriever;
    private static CalvazaUiApplier calvazaUiApplier;

    public static void initialize(final Configuration configuration) {
        Logger logger = Logger.LOGCAT;
        // One colour converter instance serves both the retriever and the text-style converter,
        // which takes it as a dependency.
        StringToColorConverter colorConverter = new StringToColorConverter(logger);
        jsonMetadata = new AndroidJsonMetadata(configuration.settingsFileProvider, configuration.localeProvider);
        calvazaUiRetriever = new AndroidCalvazaUiRetriever(jsonMetadata,
                colorConverter,
                new StringToGeometryConverter(logger),
                new StringToTextStyleConverter(colorConverter, logger),
                new UrlToLocalPathConverter(configuration.assetsFolderProvider, new DefaultAssetIdToFilenameConverter(), logger),
                new Converter<String, Typeface>() {
                    @Override
                    public Typeface convert(String fontName) {
                        // The extra fonts first, then a font of the system by that name.
                        Typeface typeface = configuration.extraFonts.convert(fontName);
                        // For example, a name that extraFonts does not know, such as "serif",
                        // becomes Typeface.create("serif", NORMAL). A null name with no extra font
                        // returns null instead of reaching Typeface.create.
                        return typeface != null || fontName == null ? typeface : Typeface.create(fontName, Typeface.NORMAL);
                    }
                });
        // Built last because it needs the retriever created above.
        calvazaUiApplier = new CalvazaUiApplier(calvazaUiRetriever, new AlignmentToGravityConverter());
    }

    public static CalvazaUiRetriever calvazaUiRetriever() {
        return calvazaUiRetriever;
    }

    public static CalvazaUiApplier calvazaUiApplier() {
        return calvazaUiApplier;
    }

    public static JsonMetadata jsonMetadata() {
        return jsonMetadata;
    }

    /**
     * Each with method replaces one setting and returns this, so calls chain before the object is
     * passed to initialize.
     */
    public static class Configuration {

        /**
         * Defaults to the Android locale provider unless withLocaleProvider replaces it.
         */
        private Provider<String> localeProvider = new AndroidLocaleProvider();
        private Provider<File> settingsFileProvider;
        private Provider<File> assetsFolderProvider;
        /**
         * The default knows no font and returns null for every name, which leaves font lookup to
         * Typeface.create.
         */
        private Converter<String, Typeface> extraFonts = new Converter<String, Typeface>() {
            @Override
            public Typeface convert(String fontName) {
                return null;
            }
        };

        /**
         * By default the settings file and its images are read from calvaza-ui in the app's files.
         */
        public Configuration(Context context) {
            // The folder is fixed here, while each provider builds a new File on every get:
            // filesDir/calvaza-ui/settings.json and filesDir/calvaza-ui/assets/settings.
            final File folder = new File(context.getFilesDir(), "calvaza-ui");
            settingsFileProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(folder, "settings.json");
                }
            };
            assetsFolderProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(folder, "assets/settings");
                }
            };
        }

        public Configuration withLocaleProvider(Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        /**
         * A provider set here overrides the Context-based default from the constructor.
         */
        public Configuration withSettingsFile(Provider<File> settingsFileProvider) {
            this.settingsFileProvider = settingsFileProvider;
            return this;
        }

        public Configuration withExtraFonts(Converter<String, Typeface> extraFonts) {
            this.extraFonts = extraFonts;
            return this;
        }

        public Configuration withAssetsFolder(Provider<File> assetsFolderProvider) {
            this.assetsFolderProvider = assetsFolderProvider;
            return this;
        }
    }
}
