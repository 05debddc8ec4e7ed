/*
 * An unchecked exception whose only content is its message.
 */
package io.calvaza.android.manifest.exceptions;

public class IllegalCalvazaManifestException extends RuntimeException {

    public IllegalCalvazaManifestException(String message) {
        super(message);
    }
}
