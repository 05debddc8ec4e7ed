/*
 * Builds one RxJava Observable that brings a local content folder up to date: the manifest, the
 * toursql database, the asset definitions, the settings file and folder, and the inventory assets.
 * It emits a ManifestUpdatingStep marker as each enabled step begins. initialize turns a
 * Configuration into static file providers, each real location paired with a temp one, and builds
 * the extractor and inspectors. It then chains steps that copy bundled files through the
 * AssetManager, followed by deferred steps that download into the temp locations using URLs read
 * from the manifest. All state is static, so initialize must run before any getter or before
 * subscribing to getUpdater, which otherwise returns null.
 */
package io.calvaza.android.manifest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.manifest.converters.FileToMd5Converter;
import io.calvaza.android.manifest.converters.JsonToAssetDefinitionConverter;
import io.calvaza.android.manifest.converters.UseToTargetIdsConverter;
import io.calvaza.android.manifest.models.SettingAsset;
import io.calvaza.android.manifest.rx.ReplaceDirectoryAction;
import io.calvaza.android.manifest.rx.ReplaceFileAction;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.*;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.directProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.folderProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.tempFileProvider;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileReplacerCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileUpdaterCompletable;
import static io.calvaza.android.manifest.rx.CompositeAction.compositeAction;
import static io.calvaza.android.manifest.rx.DeleteFilesCompletable.deleteFiles;
import static io.calvaza.android.manifest.rx.NotifyingAppUpgradeCompletable.notifyingAppUpgrade;

/**
 * All members are static, and only initialize assigns them.
 */
public class CalvazaManifest {

    /**
     * Each real-location provider here is paired with one built by tempFileProvider from it, and
     * the download steps write only to the temp side.
     */
    private static Provider<File> settingsFileProvider;
    private static Provider<File> settingsAssetFolderProvider;
    private static Provider<File> inventoryAssetFolderProvider;
    private static Provider<File> manifestProvider;
    private static Provider<File> toursqlProvider;
    private static Provider<File> manifestTempFileProvider;
    private static Provider<File> settingsTempFileProvider;
    private static Provider<File> settingsAssetTempFolderProvider;
    private static Provider<File> inventoryAssetTempFolderProvider;
    private static Provider<File> toursqlTempFileProvider;
    /**
     * Copied from the Configuration at initialize time, not read from it later.
     */
    private static Provider<String> manifestUrlProvider;
    /**
     * Assigned once per initialize, and getUpdater hands out this same instance.
     */
    private static Observable<ManifestUpdatingStep> updater;
    private static CalvazaManifestExtractor manifestExtractor;
    private static CalvazaAssetInspector assetInspector;
    private static Provider<File> assetDefinitionProvider;
    private static Provider<File> assetDefinitionTempFileProvider;
    private static CalvazaSettingsInspector settingsInspector;

    /**
     * Uses the default Configuration, which has staging off, the "calvaza-ui" asset folder and an
     * empty updaterSteps, so only the temp deletion, the upgrade notification and the
     * always-present manifest extraction take part.
     */
    public static void initialize(Context context){
        initialize(new Configuration(context));
    }

    /**
     * Calling this again overwrites every static field, but providers or an updater fetched
     * earlier keep the old paths. In the chain, every copy-from-assets step runs before any
     * download step, so downloads can read URLs from a manifest that is already in place.
     */
    public static void initialize(final Configuration configuration) {

        // Because only this provider is copied, a later withManifestUpdate on the same
        // Configuration does add MANIFEST to the shared updaterSteps set, but the download still
        // uses the provider captured here.
        manifestUrlProvider = configuration.manifestUrlProvider;
        System.out.println("Initialising calvaza manifest 2.3.1JAN");
        // Every real location is named relative to configuration.baseFolderProvider, so changing
        // that provider moves all of them together.
        manifestProvider = folderProvider(configuration.baseFolderProvider, "manifest.json");
        manifestTempFileProvider = tempFileProvider(manifestProvider);
        settingsFileProvider = folderProvider(configuration.baseFolderProvider, "settings.json");
        settingsTempFileProvider = tempFileProvider(settingsFileProvider);
        settingsAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/settings");
        settingsAssetTempFolderProvider = tempFileProvider(settingsAssetFolderProvider);
        inventoryAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/inventory");
        inventoryAssetTempFolderProvider = tempFileProvider(inventoryAssetFolderProvider);
        toursqlProvider = folderProvider(configuration.baseFolderProvider, "toursql.sqlite");
        toursqlTempFileProvider = tempFileProvider(toursqlProvider);
        assetDefinitionProvider = folderProvider(configuration.baseFolderProvider, "assets.json");
        assetDefinitionTempFileProvider = tempFileProvider(assetDefinitionProvider);

        // Order matters here: the asset definition converter needs the extractor, and the settings
        // inspector needs the asset inspector. The extractor's constructor calls refresh, so a
        // manifest left by an earlier run is loaded at once.
        manifestExtractor = new CalvazaManifestExtractor(manifestProvider);
        assetInspector = new CalvazaAssetInspector(assetDefinitionProvider, assetDefinitionTempFileProvider, new JsonToAssetDefinitionConverter(manifestExtractor, new UseToTargetIdsConverter()));
        // The filename converter comes from the Configuration; by default it turns ':' into '-'.
        settingsInspector = new CalvazaSettingsInspector(assetInspector, settingsFileProvider, settingsTempFileProvider, settingsAssetFolderProvider, settingsAssetTempFolderProvider, new FileToMd5Converter(), configuration.assetIdToFilenameConverter);

        // downloads go to temp files, which replace the real ones once every step has completed
        updater =
                deleteFiles(manifestTempFileProvider.get(), settingsTempFileProvider.get(), toursqlTempFileProvider.get(), assetDefinitionTempFileProvider.get(), settingsAssetTempFolderProvider.get(), inventoryAssetTempFolderProvider.get())
                .andThen(notifyingAppUpgrade(configuration.appVersionProvider, configuration.preferences, configuration.upgradeListener))
                .andThen(initManifestStep(configuration))
                .concatWith(initToursqlStep(configuration))
                .concatWith(initAssetDefinitionStep(configuration))
                        .concatWith(initSettingsStep(configuration))
                .concatWith(initSettingsFromAssetStep(configuration))
                        .concatWith(initInventoryAssetsStep(configuration))
                .concatWith(updateManifestStep(configuration))
                .concatWith(updateToursqlStep(configuration))
                .concatWith(updateAssetDefinitionStep(configuration))
                .concatWith(updateSettingsStep(configuration))
                .concatWith(updateSettingAssetsStep(configuration))
                .doOnError(new Action1<Throwable>() {
                    // doOnError only logs the message. The error still reaches the subscriber, and
                    // the doOnCompleted replacements are skipped, so the real files keep their
                    // previous contents.
                    @Override
                    public void call(Throwable throwable) {
                        System.out.println("An Error Occured "+throwable.getMessage());
                    }
                })
                .doOnCompleted(compositeAction(
                        ReplaceFileAction.replaceIfExistAction(manifestTempFileProvider, manifestProvider),
                        ReplaceFileAction.replaceIfExistAction(settingsTempFileProvider, settingsFileProvider),
                        ReplaceFileAction.replaceIfExistAction(toursqlTempFileProvider, toursqlProvider),
                        ReplaceFileAction.replaceIfExistAction(assetDefinitionTempFileProvider, assetDefinitionProvider),
                        ReplaceDirectoryAction.replaceIfExistAction(settingsAssetTempFolderProvider, settingsAssetFolderProvider),
                        ReplaceDirectoryAction.replaceIfExistAction(inventoryAssetTempFolderProvider, inventoryAssetFolderProvider)

                ));
    }


    /**
     * These getters return null until initialize has run.
     */
    public static Provider<File> getSettingsFileProvider() {
        return settingsFileProvider;
    }


    public static Provider<File> getSettingsAssetFolderProvider() {
        return settingsAssetFolderProvider;
    }

    public static Provider<File> getInventoryAssetFolderProvider() {
        return inventoryAssetFolderProvider;
    }


    public static Provider<File> getManifestFileProvider() {
        return manifestProvider;
    }

    public static Provider<File> getToursqlFileProvider() {
        return toursqlProvider;
    }

    public static CalvazaManifestExtractor getManifestExtractor() {
        return manifestExtractor;
    }

    public static Provider<File> getAssetDefinitionProvider() {
        return assetDefinitionProvider;
    }

    public static CalvazaAssetInspector getAssetInspector() {
        return assetInspector;
    }

    /**
     * Nothing happens until this is subscribed; a subscriber sees the markers in chain order, then
     * completion or the first error.
     */
    public static Observable<ManifestUpdatingStep> getUpdater() {
        return updater;
    }

    /**
     * This step is always part of the chain, whatever updaterSteps holds, and it writes to the
     * real manifest, not its temp file. The refresh lets later steps read URLs from it. With the
     * default folder and staging on, it reads "calvaza-ui/manifest.staging.json" through the
     * AssetManager.
     */
    private static Observable<ManifestUpdatingStep> initManifestStep(final Configuration configuration){

        // For example, withAssetBaseFolder("content") with staging off reads
        // "content/manifest.json".
        final String path = configuration.assetBaseFolder + (configuration.useStagingManifest?"/manifest.staging.json":"/manifest.json");

        // Unlike the init steps below, this uses the non-Missing extraction variant.
        return extractFileFromAssetCompletable(manifestProvider, path, configuration.assetManager)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        manifestExtractor.refresh();
                    }
                })
                .startWith(Observable.just(INIT_MANIFEST));
    }

    /**
     * Enabled by withSettingsUpdate. The settings folder is extracted only after the settings file
     * completes, because andThen starts the second Completable only when the first finishes.
     */
    private static Observable<ManifestUpdatingStep> initSettingsStep(final Configuration configuration){
        if(configuration.updaterSteps.contains(ManifestUpdatingStep.INIT_SETTINGS)) {
            return extractMissingFileFromAssetCompletable(settingsFileProvider, configuration.assetBaseFolder + "/settings.json", configuration.assetManager)
                    .andThen(extractMissingFolderFromAssetCompletable(settingsAssetFolderProvider, configuration.assetBaseFolder + "/settings-assets", configuration.assetManager))
                    .startWith(Observable.just(INIT_SETTINGS));
        }
        // An empty Observable completes at once, so concatWith moves to the next step without
        // emitting a marker.
        return Observable.empty();
    }

    /**
     * Enabled by withSettingsInitialisation and built from the non-Missing extractors. It emits
     * the INIT_SETTINGS marker, the same one as initSettingsStep. If both builder methods were
     * called, both steps run, and this one runs second.
     */
    private static Observable<ManifestUpdatingStep> initSettingsFromAssetStep(final Configuration configuration){
        if(configuration.updaterSteps.contains(ManifestUpdatingStep.INIT_SETTINGS_FROM_ASSET)) {
            return extractFileFromAssetCompletable(settingsFileProvider, configuration.assetBaseFolder + "/settings.json", configuration.assetManager)
                    .andThen(extractFolderFromAssetCompletable(settingsAssetFolderProvider, configuration.assetBaseFolder + "/settings-assets", configuration.assetManager))
                    .startWith(Observable.just(INIT_SETTINGS));
        }
        return Observable.empty();
    }

    /**
     * INIT_TOURSQL is added by both withToursqlInitialisation and withToursqlUpdate. Because
     * updaterSteps is a set, calling both still yields one step.
     */
    private static Observable<ManifestUpdatingStep> initToursqlStep(final Configuration configuration){
        if(configuration.updaterSteps.contains(ManifestUpdatingStep.INIT_TOURSQL)) {
            return extractMissingFileFromAssetCompletable(toursqlProvider, configuration.assetBaseFolder + "/toursql.sqlite", configuration.assetManager)
                    .startWith(Observable.just(INIT_TOURSQL));
        }
        return Observable.empty();
    }

    /**
     * Three builder methods add INIT_ASSET_DEFINITION: withAssetDefinitionInitialisation,
     * withAssetDefinitionUpdate and withSettingsUpdate.
     */
    private static Observable<ManifestUpdatingStep> initAssetDefinitionStep(final Configuration configuration){
        if(configuration.updaterSteps.contains(ManifestUpdatingStep.INIT_ASSET_DEFINITION)) {
            return extractMissingFileFromAssetCompletable(assetDefinitionProvider, configuration.assetBaseFolder + "/assets.json", configuration.assetManager)
                    .startWith(Observable.just(INIT_ASSET_DEFINITION));
        }
        return Observable.empty();
    }

    private static Observable<ManifestUpdatingStep> initInventoryAssetsStep(final Configuration configuration){
        if(configuration.updaterSteps.contains(ManifestUpdatingStep.INIT_INVENTORY_ASSETS)) {
            return extractMissingFolderFromAssetCompletable(inventoryAssetFolderProvider, configuration.assetBaseFolder + "/inventory-assets", configuration.assetManager)
                    .startWith(Observable.just(INIT_INVENTORY_ASSETS));
        }
        return Observable.empty();
    }

    private static Observable<ManifestUpdatingStep> updateManifestStep(final Configuration configuration){
        // Deferred so the condition and the URL are evaluated on subscription, after the init
        // steps. Built eagerly, manifestUrlProvider.get() and the extractor getters would run
        // inside initialize. At that point no manifest may exist, and the getters would throw
        // IllegalCalvazaManifestException.
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                // The check runs at subscription, so steps added to the Configuration after
                // initialize but before subscribing still take effect.
                if(configuration.updaterSteps.contains(ManifestUpdatingStep.MANIFEST)) {
                    return fileUpdaterCompletable(configuration.okHttpClient, manifestUrlProvider.get(), manifestTempFileProvider)
                            .startWith(Observable.just(MANIFEST))
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    manifestExtractor.refresh();
                                }
                            });
                }
                return Observable.empty();
            }
        });
    }

    /**
     * Deferred so that manifestExtractor.toursqlUrl() is read only when this step is reached,
     * after the manifest steps have refreshed the extractor.
     */
    private static Observable<ManifestUpdatingStep> updateToursqlStep(final Configuration configuration){
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if(configuration.updaterSteps.contains(ManifestUpdatingStep.TOURSQL)) {
                    // If the manifest lacks contents.toursql.path, toursqlUrl throws inside
                    // defer's factory. RxJava turns that into onError, so the chain stops and no
                    // temp file replaces a real one.
                    return fileUpdaterCompletable(configuration.okHttpClient, manifestExtractor.toursqlUrl(), toursqlTempFileProvider)
                            .startWith(Observable.just(TOURSQL));
                }
                return Observable.empty();
            }
        });
    }

    /**
     * Same deferred pattern as the toursql step; the URL comes from the manifest's assets.path
     * joined to service.urlbase.
     */
    private static Observable<ManifestUpdatingStep> updateAssetDefinitionStep(final Configuration configuration){
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if(configuration.updaterSteps.contains(ManifestUpdatingStep.ASSET_DEFINITION)) {
                    return fileUpdaterCompletable(configuration.okHttpClient, manifestExtractor.assetsDefinitionUrl(), assetDefinitionTempFileProvider)
                            .startWith(Observable.just(ASSET_DEFINITION));
                }
                return Observable.empty();
            }
        });
    }

    /**
     * Same deferred pattern; the URL comes from settings.path. The download is enabled only by
     * withSettingsUpdate.
     */
    private static Observable<ManifestUpdatingStep> updateSettingsStep(final Configuration configuration){
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if(configuration.updaterSteps.contains(ManifestUpdatingStep.SETTINGS)) {
                    return fileUpdaterCompletable(configuration.okHttpClient, manifestExtractor.settingsUrl(), settingsTempFileProvider)
                            .startWith(Observable.just(SETTINGS));
                }
                return Observable.empty();
            }
        });
    }

    private static Observable<ManifestUpdatingStep> updateSettingAssetsStep(final Configuration configuration){
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if(configuration.updaterSteps.contains(ManifestUpdatingStep.SETTINGS_ASSETS)) {
                    // flatMap is given no concurrency limit, so the downloads for all out-of-date
                    // assets may run at the same time.
                    return settingsInspector.outOfDateAssetIds()
                            .flatMap(new Func1<SettingAsset, Observable<?>>() {
                                @Override
                                public Observable<?> call(SettingAsset asset) {
                                    // Each replacement Completable emits no items, and
                                    // toCompletable discards whatever flatMap merges. The step
                                    // therefore emits only the SETTINGS_ASSETS marker and finishes
                                    // when every download has completed. It errors as soon as any
                                    // one download fails.
                                    return fileReplacerCompletable(configuration.okHttpClient, asset.getRemoteUrl(), asset.getLocalFile())
                                            .toObservable();
                                }
                            })
                            .toCompletable()
                            .startWith(Observable.just(SETTINGS_ASSETS));
                }
                return Observable.empty();
            }
        });
    }

    /**
     * Fluent builder. Values are copied into CalvazaManifest only when initialize runs. Later
     * changes to updaterSteps or okHttpClient still reach the update steps, which read them on
     * subscription.
     */
    public static class Configuration{

        /**
         * Defaults to false, which selects "/manifest.json".
         */
        boolean useStagingManifest;
        /**
         * The null default is never used by the chain, because the MANIFEST step is added only by
         * withManifestUpdate, which also replaces this provider.
         */
        Provider<String> manifestUrlProvider = directProvider(null);
        UpgradeListener upgradeListener = UpgradeListener.NO_OP;
        /**
         * A HashSet keeps no order; step order is fixed by the concat chain in initialize, not by
         * the order of the builder calls.
         */
        Set<ManifestUpdatingStep> updaterSteps = new HashSet<>();
        /**
         * For example, "a:b:c" becomes "a-b-c", and a null id maps to null.
         */
        Converter<String,String> assetIdToFilenameConverter = new Converter<String, String>() {
            @Override
            public String convert(String assetId) {
                if(assetId == null){
                    return null;
                }
                return assetId.replace(":", "-");
            }
        };

        /**
         * Each Configuration builds its own client unless withOkHttpClient replaces it.
         */
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        SharedPreferences preferences;
        AssetManager assetManager;
        String assetBaseFolder;
        Provider<File> baseFolderProvider;
        Provider<Integer> appVersionProvider;

        public Configuration(Context context) {
            // The "manifest" preferences are later passed to notifyingAppUpgrade together with the
            // app version.
            preferences = context.getSharedPreferences("manifest", Context.MODE_PRIVATE);
            assetManager = context.getApplicationContext().getAssets();
            assetBaseFolder = "calvaza-ui";
            // The on-device folder is fixed here from the default "calvaza-ui". withAssetBaseFolder
            // changes only the paths read from the AssetManager. Call withBaseFolderProvider as
            // well to move the files.
            baseFolderProvider = directProvider(new File(context.getFilesDir(), assetBaseFolder));

            // The version stays 0 if the package lookup throws NameNotFoundException.
            int version = 0;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // The versionCode is read once, here, not at subscription time.
            appVersionProvider = directProvider(version);
        }

        public Configuration withStagingManifest(boolean enable){
            this.useStagingManifest = enable;
            return this;
        }

        public Configuration withAssetBaseFolder(String folder){
            this.assetBaseFolder = folder;
            return this;
        }

        /**
         * Must be set before initialize, because initialize derives every file location from this
         * provider then.
         */
        public Configuration withBaseFolderProvider(Provider<File> baseFolderProvider) {
            this.baseFolderProvider = baseFolderProvider;
            return this;
        }

        /**
         * This field is read when each download step is subscribed, so a change after initialize
         * still applies.
         */
        public Configuration withOkHttpClient(OkHttpClient client){
            this.okHttpClient = client;
            return this;
        }

        public Configuration withAssetIdToFilenameConverter(Converter<String,String> assetIdToFilenameConverter){
            this.assetIdToFilenameConverter = assetIdToFilenameConverter;
            return this;
        }

        public Configuration withToursqlInitialisation() {
            this.updaterSteps.add(INIT_TOURSQL);
            return this;
        }

        /**
         * The update also adds the init step, so a bundled database can be in place before any
         * download.
         */
        public Configuration withToursqlUpdate(){
            this.updaterSteps.add(INIT_TOURSQL);
            this.updaterSteps.add(TOURSQL);
            return this;
        }

        public Configuration withAssetDefinitionInitialisation() {
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            return this;
        }

        /**
         * As with toursql, the update also adds the init step.
         */
        public Configuration withAssetDefinitionUpdate(){
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            this.updaterSteps.add(ASSET_DEFINITION);
            return this;
        }

        /**
         * Adds only INIT_SETTINGS_FROM_ASSET, with no download step.
         */
        public Configuration withSettingsInitialisation(){
            System.out.println("Initialisation des settings without update");
            this.updaterSteps.add(INIT_SETTINGS_FROM_ASSET);
            return this;
        }

        /**
         * The asset definition steps are included because the settings inspector is built around
         * the asset inspector.
         */
        public Configuration withSettingsUpdate(){
            System.out.println("Initialisation des settings update");
            this.updaterSteps.add(INIT_SETTINGS);
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            this.updaterSteps.add(ASSET_DEFINITION);
            this.updaterSteps.add(SETTINGS);
            this.updaterSteps.add(SETTINGS_ASSETS);
            return this;
        }

        /**
         * Only the copy from assets exists for inventory; no step in the chain downloads into the
         * inventory temp folder.
         */
        public Configuration withInventoryAssetsInitialisation(){
            this.updaterSteps.add(INIT_INVENTORY_ASSETS);
            return this;
        }

        public Configuration withUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }


        /**
         * This is the only way to enable the manifest download, and it sets the URL provider in
         * the same call.
         */
        public Configuration withManifestUpdate(Provider<String> manifestUrlProvider) {
            this.manifestUrlProvider = manifestUrlProvider;
            this.updaterSteps.add(MANIFEST);
            return this;
        }

    }

}
