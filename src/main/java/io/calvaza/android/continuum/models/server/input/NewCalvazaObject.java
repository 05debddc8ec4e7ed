/*
 * One entry in an add-to-collection request, written by Gson as "pid" plus an optional
 * "creationDate". The two package-private factories are the only way to create one, so only code
 * in this package can build entries.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

public class NewCalvazaObject {
    @SerializedName("pid") private final String targetId;
    @SerializedName("creationDate") private Long creationDate;

    public String getTargetId() {
        return targetId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    private NewCalvazaObject(String targetId, Long creationDate) {
        this.targetId = targetId;
        this.creationDate = creationDate;
    }

    /**
     * This overload leaves creationDate null.
     */
    static NewCalvazaObject newCalvazaObject(final String targetId) {
        return new NewCalvazaObject(targetId, null);
    }

    static NewCalvazaObject newCalvazaObject(final String targetId, final Long creationDate) {
        return new NewCalvazaObject(targetId, creationDate);
    }
}
