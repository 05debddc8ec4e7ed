/*
 * View contract that renders a point-of-interest detail screen. It covers titles, artwork and
 * person details, sets, description and authors, bonuses and games, and media with a ratio. It
 * also covers an audio player, a favourite toggle, adapted content, a locate button, and related
 * tours and POIs.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;

import java.util.List;

public interface PoiDetailView {

    void displayDefaultTitle(String defaultTitle);

    void displayArtworkTitle(String title, String dates);

    void displayArtworkDetails(String type, String reference, String acquisition);

    void displayPersonName(String firstName, String lastName);

    void displayArtworkSets(List<RelatedPoiItem> items);

    void displayDescription(String description);

    void displayArtworkAuthors(List<AuthorDetail> authors);

    /**
     * Games arrive in a list apart from the other bonuses.
     */
    void displayBonus(final List<BonusItem> bonuses, final List<BonusItem> games);

    void displayMedias(final float ratio, final List<AssetUri> mediaUris);

    void displayPlayer(PlayerData playerData);

    void displayFavoriteButton(boolean isFavorite);

    /**
     * Receives three identifiers at once: an LSF asset id, plus the POI ids of an audio
     * transcription and of a FALC version.
     */
    void displayAdaptedContents(String lsfAssetId, String audioTranscriptionPoiId, String falcPoiId);

    void displayLocateButton();

    void displayRelatedTours(List<String> tourIds);

    void displayRelatedPoiHeader();

    void displayRelatedPois(List<RelatedPoiItem> items);
}
