package io.calvaza.android.continuum.repositories;

/**
 * The signed-in user's id and tokens; getters return null when nothing is stored.
 */
public interface UserRepository {

    String getUserId();

    String getToken();

    String getRefreshToken();

    void setUserId(String userId);

    void setToken(String token);

    void setRefreshToken(String refreshToken);

    void clear();
}
