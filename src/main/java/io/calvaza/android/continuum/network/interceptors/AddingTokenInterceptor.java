/*
 * OkHttp interceptor that reads the token from UserRepository on each request, so a token stored
 * after sign-in or refresh applies to the next call without rebuilding the client.
 */
package io.calvaza.android.continuum.network.interceptors;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the stored token as a bearer Authorization header; requests go out unchanged without one.
 */
public class AddingTokenInterceptor implements Interceptor {
    private final UserRepository userRepository;

    public AddingTokenInterceptor(final UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final String token = userRepository.getToken();
        if (StringUtils.isNotEmpty(token)) {
            // header() replaces any Authorization header already on the request rather than adding
            // a second one.
            return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
        }
        return chain.proceed(chain.request());
    }
}
