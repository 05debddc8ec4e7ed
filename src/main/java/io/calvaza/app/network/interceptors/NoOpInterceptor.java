/*
 * An OkHttp interceptor that adds no behaviour: the response is exactly what the rest of the chain
 * returns.
 */
package io.calvaza.app.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes each request on unchanged.
 */
public class NoOpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
