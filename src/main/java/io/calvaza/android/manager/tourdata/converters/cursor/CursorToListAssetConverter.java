package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.size;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * Rows of VIEW_TRANSFORMED_ASSET or VIEW_RELATED_TRANSFORMED_ASSET, one per file of an asset
 * (pid, usage, title, subject, description, and the file's transformation, md5, mimeType, path,
 * size, provided_uri), grouped into one asset per pid in the order pids first appear. The file whose
 * transformation is "original" is the asset's original file, the others its transformed files.
 */
public class CursorToListAssetConverter implements Converter<Cursor, List<Asset>> {

    @Override
    public List<Asset> convert(Cursor cursor) {
        Map<String, Asset.Builder> assets = new LinkedHashMap<>();
        while (cursor != null && cursor.moveToNext()) {
            String pid = string(cursor, "pid");
            Asset.Builder asset = assets.get(pid);
            if (asset == null) {
                asset = Asset.Builder.asset()
                        .withId(pid)
                        .withUsage(string(cursor, "usage"))
                        .withTitle(string(cursor, "title"))
                        .withSubject(string(cursor, "subject"))
                        .withDescription(string(cursor, "description"));
                assets.put(pid, asset);
            }
            AssetFile file = AssetFile.Builder.assetFile()
                    .withTransformation(string(cursor, "transformation"))
                    .withMd5(string(cursor, "md5"))
                    .withFormat(string(cursor, "mimeType"))
                    .withPath(string(cursor, "path"))
                    .withSize(size(cursor, "size"))
                    .withProvidedUri(string(cursor, "provided_uri"))
                    .build();
            if ("original".equals(file.getTransformation())) {
                asset.withOriginalFile(file);
            } else {
                asset.withTransformedFiles(file);
            }
        }
        List<Asset> list = new ArrayList<>();
        for (Asset.Builder asset : assets.values()) {
            list.add(asset.build());
        }
        return list;
    }
}
