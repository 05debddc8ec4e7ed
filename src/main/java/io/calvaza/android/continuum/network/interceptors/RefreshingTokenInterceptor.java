package io.calvaza.android.continuum.network.interceptors;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * On a 401 while a refresh token is stored, fetches new tokens synchronously, saves both and
 * replays the request once.
 */
public class RefreshingTokenInterceptor implements Interceptor {
    private final UserRepository userRepository;

    public RefreshingTokenInterceptor(final UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final String refreshToken = userRepository.getRefreshToken();
        // With no stored refresh token, every response passes through unchanged, including a 401.
        if (StringUtils.isNotEmpty(refreshToken)) {
            if (response.code() == 401) {
                final RefreshToken body = RefreshToken.refreshToken(refreshToken);
                // Blocks the calling OkHttp thread. A failed refresh surfaces as a runtime
                // exception thrown out of intercept.
                final RefreshedToken refreshedToken = CalvazaContinuum.apiService().refreshToken(body).toBlocking().value();
                userRepository.setToken(refreshedToken.getToken());
                userRepository.setRefreshToken(refreshedToken.getRefreshToken());
                // proceed moves on down the chain, not back through this interceptor, so a second
                // 401 is returned without another refresh. The first response is closed first, as
                // OkHttp refuses a new proceed while it is open.
                response.close();
                return chain.proceed(chain.request());
            }
        }
        return response;
    }
}
