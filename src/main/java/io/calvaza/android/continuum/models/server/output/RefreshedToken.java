package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token refresh call: a new access token and a new refresh token.
 */
public class RefreshedToken {
    @SerializedName("token") private String token;
    @SerializedName("refresh_token") private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
