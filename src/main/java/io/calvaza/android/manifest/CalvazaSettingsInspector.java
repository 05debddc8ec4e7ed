/*
 * Builds, on each subscription, a stream of the downloads the settings need. It reads the settings
 * JSON and walks it recursively to collect every asset id named by a string value. It then keeps
 * only those asset definitions from CalvazaAssetInspector whose main file's md5 differs from the
 * copy in the settings asset folder. Each match becomes a SettingAsset that pairs the remote URL
 * with a target file in the temp folder. All providers are queried at subscription time.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.SettingAsset;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Finds the assets the settings name as "wzasset://<assetId>" whose local copy is missing or
 * differs from the md5 of the asset definition's main file. The updated settings file is read
 * when present, the current one otherwise.
 */
public class CalvazaSettingsInspector {

    private static final String SCHEME_ASSET = "wzasset://";

    private final CalvazaAssetInspector assetInspector;
    private final Provider<File> settingsFileProvider;
    private final Provider<File> settingsTempFileProvider;
    private final Provider<File> settingsAssetFolderProvider;
    private final Provider<File> settingsAssetTempFolderProvider;
    private final Converter<File, String> fileToMd5Converter;
    private final Converter<String, String> assetIdToFilenameConverter;

    public CalvazaSettingsInspector(CalvazaAssetInspector assetInspector, Provider<File> settingsFileProvider, Provider<File> settingsTempFileProvider,
                                    Provider<File> settingsAssetFolderProvider, Provider<File> settingsAssetTempFolderProvider,
                                    Converter<File, String> fileToMd5Converter, Converter<String, String> assetIdToFilenameConverter) {
        this.assetInspector = assetInspector;
        this.settingsFileProvider = settingsFileProvider;
        this.settingsTempFileProvider = settingsTempFileProvider;
        this.settingsAssetFolderProvider = settingsAssetFolderProvider;
        this.settingsAssetTempFolderProvider = settingsAssetTempFolderProvider;
        this.fileToMd5Converter = fileToMd5Converter;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
    }

    /**
     * Each out-of-date asset pairs its main file URL with its file in the temp settings asset
     * folder, which replaces the current folder's file once the update completes.
     */
    public Observable<SettingAsset> outOfDateAssetIds() {
        return Observable.defer(new Func0<Observable<SettingAsset>>() {
            @Override
            public Observable<SettingAsset> call() {
                // The file check runs at subscription, so each subscriber reads whichever file
                // exists at that moment.
                File settings = settingsTempFileProvider.get().exists() ? settingsTempFileProvider.get() : settingsFileProvider.get();
                final Set<String> assetIds = new HashSet<>();
                // try-with-resources closes the reader even on failure, and a read failure is
                // emitted as an error.
                try (Reader reader = new FileReader(settings)) {
                    collectAssetIds(new Gson().fromJson(reader, JsonElement.class), assetIds);
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return assetInspector.getAssets()
                        .filter(new Func1<AssetDefinition, Boolean>() {
                            @Override
                            public Boolean call(AssetDefinition asset) {
                                // Assets not named in the settings, or having no main file to
                                // compare, are never reported.
                                if (!assetIds.contains(asset.getAssetId()) || asset.getMainFile() == null) {
                                    return false;
                                }
                                File localFile = new File(settingsAssetFolderProvider.get(), assetIdToFilenameConverter.convert(asset.getAssetId()));
                                // The two md5 strings are compared exactly, so they must use the
                                // same hex case.
                                return !asset.getMainFile().getMd5().equals(fileToMd5Converter.convert(localFile));
                            }
                        })
                        .map(new Func1<AssetDefinition, SettingAsset>() {
                            @Override
                            public SettingAsset call(AssetDefinition asset) {
                                // The temp file is named by the same converter used in the check,
                                // so moving it into the current folder puts it where the next
                                // check looks.
                                return SettingAsset.Builder.settingAsset()
                                        .withLocalFile(new File(settingsAssetTempFolderProvider.get(), assetIdToFilenameConverter.convert(asset.getAssetId())))
                                        .withRemoteUrl(asset.getMainFile().getUrl())
                                        .build();
                            }
                        });
            }
        });
    }

    /**
     * Depth-first walk over any JSON shape; only values are inspected, never object keys.
     * Duplicate ids collapse in the set.
     */
    private static void collectAssetIds(JsonElement element, Set<String> assetIds) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonPrimitive()) {
            // Numbers and booleans become text here but cannot start with the prefix, so they are
            // skipped.
            String value = element.getAsString();
            if (value.startsWith(SCHEME_ASSET)) {
                assetIds.add(value.substring(SCHEME_ASSET.length()));
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectAssetIds(child, assetIds);
            }
        } else {
            // Anything that is not null, a primitive or an array is an object here, and its values
            // are walked.
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectAssetIds(entry.getValue(), assetIds);
            }
        }
    }
}
