package io.calvaza.android.continuum.android.deciders;

import android.text.TextUtils;

import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.repositories.UserRepository;

/**
 * Sync needs a signed-in user: it is allowed once a token is stored.
 */
public class AndroidSyncDecider implements SyncDecider {

    private final UserRepository userRepository;

    public AndroidSyncDecider(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public boolean isSyncAllowed() {
        return !TextUtils.isEmpty(userRepository.getToken());
    }
}
