/*
 * Request body for a token refresh, written by Gson as "refresh_token". The static factory is the
 * only way to create one.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

public class RefreshToken {
    @SerializedName("refresh_token") private final String refreshToken;

    private RefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public static RefreshToken refreshToken(final String refreshToken) {
        return new RefreshToken(refreshToken);
    }
}
