/*
 * Maps a bodiless Retrofit response to the value of its MD5 checksum header, for use as an Rx
 * mapping step.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import retrofit2.Response;

import rx.functions.Func1;

public class ExtractMd5FromResponseFunc1 implements Func1<Response<Void>, String> {

    public static final String HEADER_CHECKSUM = "X-Checksum-md5";

    @Override
    public String call(Response<Void> response) {
        // OkHttp's Headers.get returns null when the header is absent, so the mapped value can be
        // null.
        return response.headers().get(HEADER_CHECKSUM);
    }
}
