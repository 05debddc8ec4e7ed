/*
 * Abstracts one initialization call that receives an Android Context.
 */
package io.calvaza.app.system;

import android.content.Context;

public interface FabricWrapper {

    void initialize(Context context);

}
