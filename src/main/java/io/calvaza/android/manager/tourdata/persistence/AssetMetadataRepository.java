/*
 * Declares storage of an md5 string keyed by tour id and relative path, plus a clear call taking a
 * tour id.
 */
package io.calvaza.android.manager.tourdata.persistence;

public interface AssetMetadataRepository {

    String getMd5(final String tourId, final String relativePath);

    void putMd5(final String tourId, final String relativePath, final String md5);

    void clear(final String tourId);

}
