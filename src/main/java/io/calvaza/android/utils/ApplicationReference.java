/*
 * Static holder for the Application: the setter overwrites the stored value on each call, and the
 * getter returns null before the first call.
 */
package io.calvaza.android.utils;

import android.app.Application;

/**
 * Holds the running Application, set once from Application.onCreate.
 */
public class ApplicationReference {

    private static Application application;

    public static void setApplicationReference(Application application) {
        ApplicationReference.application = application;
    }

    public static Application applicationReference() {
        return application;
    }
}
