/*
 * OkHttp interceptor that logs each call through android.util.Log under the tag given at
 * construction. It logs method and URL at debug level before the call. After the chain proceeds,
 * it logs the response code and whether a cache or network response took part, with headers and
 * duration at verbose level. Request and response pass through unchanged.
 */
package io.calvaza.app.network.interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingNetworkInterceptor implements Interceptor {

  private final String tag;

  public LoggingNetworkInterceptor(String tag) {
    this.tag = tag;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // logRequest runs first because logResponse calls proceed, so the request is logged before the
    // call executes.
    return logResponse(chain, logRequest(chain));
  }

  private Request logRequest(Chain chain) {
    Request request = chain.request();
    Log.d(tag, "Request: [" + request.method() + "] " + request.url());
    Log.v(tag, "Request headers: " + request.headers().toString());
    return request;
  }

  private Response logResponse(Chain chain, Request request) throws IOException {
    Response response = chain.proceed(request);
    boolean fromCache = response.cacheResponse() != null;
    boolean useNetwork = response.networkResponse() != null;
    // Seconds between send and receive, e.g. sent at 1000 ms and received at 1250 ms gives 0.25.
    float duration = (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) / 1000f;

    Log.d(tag, "Response: [" + response.code() + "] fromCache: " + fromCache + ", " +
        "useNetwork: " + useNetwork);
    Log.v(tag, "Response headers: " + response.headers().toString());
    Log.v(tag, "Response duration: " + duration);
    return response;
  }
}
