/*
 * Groups the ids a search found into four lists for artworks, tours, artists and services. build()
 * hands the builder's list references to the result without copying them, so later changes to
 * those lists show through the getters. count() adds up the four sizes.
 */
package io.calvaza.app.mvp.bean.search;

import java.util.Collections;
import java.util.List;

public class SearchResult {

    private final List<String> artworkIds;
    private final List<String> tourIds;
    private final List<String> artistIds;
    private final List<String> serviceIds;

    public SearchResult(Builder builder) {
        artworkIds = builder.artworkIds;
        tourIds = builder.tourIds;
        artistIds = builder.artistIds;
        serviceIds = builder.serviceIds;
    }

    public List<String> getArtworkIds() {
        return artworkIds;
    }

    public List<String> getTourIds() {
        return tourIds;
    }

    public List<String> getArtistIds() {
        return artistIds;
    }

    public List<String> getServiceIds() {
        return serviceIds;
    }

    /**
     * Sum of the four list sizes: 2 artworks, 1 tour, 0 artists and 3 services give 6. A list set
     * to null through the builder makes this throw NullPointerException.
     */
    public int count(){
        return  artworkIds.size()+
        tourIds.size()+
        artistIds.size()+
                serviceIds.size();
    }


    public static class Builder {

        /**
         * Each list starts as Collections.emptyList(), so an unset category counts as zero; these
         * shared empty lists cannot be modified.
         */
        private List<String> artworkIds = Collections.emptyList();
        private List<String> tourIds = Collections.emptyList();
        private List<String> artistIds = Collections.emptyList();
        private List<String> serviceIds = Collections.emptyList();

        public static Builder searchResult() {
            return new Builder();
        }

        public Builder withArtworkIds(List<String> artworkIds) {
            this.artworkIds = artworkIds;
            return this;
        }

        public Builder withTourIds(List<String> tourIds) {
            this.tourIds = tourIds;
            return this;
        }

        public Builder withArtistIds(List<String> artistIds) {
            this.artistIds = artistIds;
            return this;
        }

        public Builder withServiceIds(List<String> serviceIds) {
            this.serviceIds = serviceIds;
            return this;
        }

        public SearchResult build() {
            return new SearchResult(this);
        }
    }
}
