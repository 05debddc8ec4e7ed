/*
 * Gives the app's base URL and the id of its tour set.
 */
package io.calvaza.app.mvp.repository;

public interface AppMetadataRepository {

    String getBaseUrl();

    String getTourSetId();
}
