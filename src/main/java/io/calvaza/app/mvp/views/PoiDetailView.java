package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;

import java.util.List;

/**
 * Detail screen of a POI. Each display method fills one section of the screen.
 */
public interface PoiDetailView {

    void displayDefaultTitle(String defaultTitle);

    void displayArtworkTitle(String title, String subtitle);

    void displayArtworkDetails(String techniques, String materials, String dimensions);

    void displayPersonName(String personName, String occupation);

    void displayArtworkSets(List<RelatedPoiItem> items);

    void displayDescription(String description);

    void displayArtworkAuthors(List<AuthorDetail> authors);

    /**
     * Bonuses attached to the tour and to the POI arrive as separate lists.
     */
    void displayBonus(final List<BonusItem> tourBonuses, final List<BonusItem> poiBonuses);

    void displayMedias(final float ratio, final List<AssetUri> mediaUris);

    void displayPlayer(PlayerData playerData);

    void displayFavoriteButton(boolean isFavorite);

    /**
     * Adapted contents arrive as three separate strings.
     */
    void displayAdaptedContents(String proTips, String mediaAip, String mediaAudio);

    void displayLocateButton();

    void displayRelatedTours(List<String> relatedTourId);

    void displayRelatedPoiHeader();

    void displayRelatedPois(List<RelatedPoiItem> items);
}
