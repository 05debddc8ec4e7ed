/*
 * Downloads the file at a URI and emits it through an RxJava 1 observable.
 */
package io.calvaza.app.mvp.network;

import java.io.File;

import rx.Observable;

public interface FileDownloader {

    Observable<File> download(String uri);
}
