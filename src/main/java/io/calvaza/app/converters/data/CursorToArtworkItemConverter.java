/*
 * Builds one ArtworkItem (title, author, date, tags, image URL) from a cursor of artwork rows,
 * resolving the image through the injected AssetUriResolver. Text fields are overwritten on every
 * row, so the last row's values win. Each row that has an image pid adds its file to a single
 * shared Asset builder, either as the original or as a transformed variant. After the cursor is
 * drained, the asset is built and resolved only if it received an id.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToArtworkItemConverter implements Converter<Cursor,ArtworkItem> {

    private final AssetUriResolver uriResolver;

    public CursorToArtworkItemConverter(AssetUriResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    @Override
    public ArtworkItem convert(Cursor cursor) {
        List<String> tags = Collections.emptyList();
        // Defaults are empty strings, so an empty cursor still yields non-null text; a row can
        // replace them with a null column value.
        String title = "";
        String author = "";
        String date = "";
        // One asset with usage "image/0" is assembled across all rows.
        Asset.Builder assetBuilder = Asset.Builder.asset().withUsage("image/0");
        while(cursor != null && cursor.moveToNext()) {
            author = stringFor(cursor, "authors");
            title = stringFor(cursor, "title");
            date = stringFor(cursor, "date");

            String tagsCommaList = stringFor(cursor, "tags");
            tags = tagsCommaList == null ? Collections.<String>emptyList() : Arrays.asList(tagsCommaList.split(","));

            String imagePid = stringFor(cursor, "image_pid");
            // Rows without an image pid leave the asset builder untouched; each row that has one
            // sets the id again, so the last such pid wins.
            if(StringUtils.isNotEmpty(imagePid)) {
                 assetBuilder.withId(imagePid);
                 AssetFile assetFile =
                         AssetFile.Builder.assetFile()
                            .withFormat(stringFor(cursor, "image_mimeType"))
                            .withMd5(stringFor(cursor, "image_md5"))
                            .withPath(stringFor(cursor, "image_path"))
                            .withProvidedUri(stringFor(cursor, "image_provided_uri"))
                            .withSize(longFor(cursor, "image_size"))
                            .withTransformation(stringFor(cursor, "image_transformation"))
                            .build();
                 // Only the exact transformation label "original" marks the main file; any other
                 // label, null included, goes in as a transformed variant.
                 if ("original".equals(assetFile.getTransformation())) {
                     assetBuilder.withOriginalFile(assetFile);
                 } else {
                     assetBuilder.withTransformedFiles(assetFile);
                 }
            }
        }

        Asset asset = assetBuilder.build();
        // With no image pid in any row the asset id stays empty, the resolver is not called and a
        // null Uri is handed to UriUtils.
        Uri imageUri = StringUtils.isNotEmpty(asset.getAssetId()) ? uriResolver.resolveUriFor(asset) : null;

        return ArtworkItem.Builder.artworkItem()
                .withTitle(title)
                .withAuthor(author)
                .withCreationDate(date)
                .withTags(tags)
                .withImageUrl(UriUtils.uriToString(imageUri))
                .build();
    }

    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private long longFor(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

}
