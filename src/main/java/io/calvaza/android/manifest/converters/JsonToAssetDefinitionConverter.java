/*
 * Builds an AssetDefinition from one JSON object. The injected converter turns "use" into targets,
 * and the targets settle a single target type. The "files" array is split into a main file and
 * transformed ones, and each file's URL is made absolute through the manifest extractor. String
 * fields go through one helper that maps a missing or JSON-null key to null.
 */
package io.calvaza.android.manifest.converters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifestExtractor;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.Target;
import io.calvaza.android.manifest.models.TargetType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one entry of assets.json:
 * {"id", "usage", "language" ("" for every language), "use" (targets such as "wztour://tour-1" or
 * "wzinventory://set-1"), "files": [{"transformation", "md5", "path", "size", "format"}]}.
 * The file whose transformation is "original" is the main file, the others are its transformed
 * variants. A path is fetched from the manifest's service.urlbase unless it is an http(s) URL.
 * An entry without id gives null.
 */
public class JsonToAssetDefinitionConverter implements Converter<JsonObject, AssetDefinition> {

    /**
     * Supplies the base URL that relative file paths are appended to.
     */
    private final CalvazaManifestExtractor manifestExtractor;
    private final Converter<JsonElement, List<Target>> useToTargetIdsConverter;

    public JsonToAssetDefinitionConverter(CalvazaManifestExtractor manifestExtractor, Converter<JsonElement, List<Target>> useToTargetIdsConverter) {
        this.manifestExtractor = manifestExtractor;
        this.useToTargetIdsConverter = useToTargetIdsConverter;
    }

    @Override
    public AssetDefinition convert(JsonObject json) {
        String id = string(json, "id");
        // A JSON-null id counts as missing too, and nothing else is read.
        if (id == null) {
            return null;
        }
        List<Target> targets = useToTargetIdsConverter.convert(json.get("use"));
        TargetType targetType = TargetType.UNKNOWN;
        // A tour target wins over any inventory target whatever their order: inventory then tour
        // gives TOUR, and an inventory after a tour leaves TOUR. Other schemes and an empty list
        // leave UNKNOWN.
        for (Target target : targets) {
            if ("wztour://".equals(target.getScheme())) {
                targetType = TargetType.TOUR;
            } else if ("wzinventory://".equals(target.getScheme()) && targetType == TargetType.UNKNOWN) {
                targetType = TargetType.INVENTORY;
            }
        }

        RemoteFile mainFile = null;
        List<RemoteFile> transformedFiles = new ArrayList<>();
        // Without "files" the main file stays null and the transformed list empty; with several
        // "original" entries the last one becomes the main file.
        if (json.has("files")) {
            for (JsonElement element : json.getAsJsonArray("files")) {
                // Each element has to be a JSON object, as getAsJsonObject throws on anything
                // else.
                RemoteFile file = remoteFile(element.getAsJsonObject());
                if ("original".equals(file.getLabel())) {
                    mainFile = file;
                } else {
                    transformedFiles.add(file);
                }
            }
        }

        String language = string(json, "language");
        return AssetDefinition.Builder.assetDefinition()
                .withAssetId(id)
                .withUsage(string(json, "usage"))
                .withLocale(StringUtils.isNotEmpty(language) ? language : null)
                .withTargetIds(targets)
                .withTargetType(targetType)
                .withMainFile(mainFile)
                .withTransformedFiles(transformedFiles)
                .build();
    }

    private RemoteFile remoteFile(JsonObject json) {
        String path = string(json, "path");
        boolean absolute = path != null && (path.startsWith("http://") || path.startsWith("https://"));
        return RemoteFile.Builder.remoteFile()
                .withTransformation(string(json, "transformation"))
                .withMd5(string(json, "md5"))
                .withPath(path)
                .withUrl(path == null || absolute ? path : manifestExtractor.appendToBaseUrl(path))
                .withSize(json.has("size") ? json.get("size").getAsLong() : 0)
                .withFormat(string(json, "format"))
                .build();
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // A number or boolean value comes back as its text, for example 12 gives "12".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
