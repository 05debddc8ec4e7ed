/*
 * Uploads local media contributions. For each local collection that has a server id, every
 * contribution without a server id has its file sent as a multipart upload to that server
 * collection, and the server id and URL returned are stored as its pairing. Collections that are
 * not yet paired are skipped, so their contributions wait until the collection has a server id.
 * Uploads run one after another and block the calling thread.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.net.Uri;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the file of each local contribution of a paired collection that has no server id yet,
 * and pairs it with the server id and URL.
 */
public class UploadingContributionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingContributionsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (Collection collection : collectionRepository.getCollections().toBlocking().value()) {
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(collection.getId());
            if (remoteCollectionId == null) {
                continue;
            }
            for (Contribution contribution : collectionRepository.getContributionsIn(collection.getId()).toBlocking().value()) {
                // A stored server id marks the contribution as uploaded, so a rerun does not send
                // it twice.
                if (syncedItemsRepository.remoteContributionIdFor(contribution.getId()) != null) {
                    continue;
                }
                File file = new File(Uri.parse(contribution.getUri()).getPath());
                // The form field is named media and carries the file's name, with the
                // contribution's MIME type as its content type.
                MultipartBody.Part media = MultipartBody.Part.createFormData("media", file.getName(),
                        RequestBody.create(MediaType.parse(contribution.getMimeType()), file));
                CalvazaContribution uploaded = apiService.uploadContribution(remoteCollectionId,
                        contribution.getCreationDate(), media).toBlocking().value();
                // Both the server id and the remote URL from the upload response are kept with the
                // local contribution.
                syncedItemsRepository.pairContribution(contribution.getId(), uploaded.getId(), uploaded.getRemoteUrl());
            }
        }
    }
}
