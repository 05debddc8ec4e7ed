/*
 * View contract for a tour detail screen: a header with title, subject and duration, a
 * description, audiences, media, a player, and a start or download button. Download feedback uses
 * a preparing state, a downloading state with downloaded and total byte counts, and an error
 * state; a save toggle shows whether the tour is saved.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.TargetedAudience;

import java.util.List;
import java.util.Set;

public interface TourDetailView {

    void displayHeader(String tourTitle, String tourSubject, int duration);

    void displayDescription(String description);

    void displayTargetedAudiences(Set<TargetedAudience> targetedAudiences);

    void displayMedias(final List<AssetUri> mediaUris);

    void displayPlayer(final PlayerData playerData);

    void displayStartButton();

    void displayDownloadButton(long bytesToDownload);

    void displayPreparingState();

    void displayDownloadingState(long downloadedSize, long totalSize);

    void displayDownloadErrorState();

    void setTourTotalSize(long totalSize);

    void displaySaveTour(boolean isSaved);
}
