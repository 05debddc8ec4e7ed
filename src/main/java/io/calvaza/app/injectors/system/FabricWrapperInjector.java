/*
 * Supplies a FabricWrapper whose initialize does nothing with the context, so calling it has no
 * effect.
 */
package io.calvaza.app.injectors.system;

import android.content.Context;

import io.calvaza.app.system.FabricWrapper;

public class FabricWrapperInjector {

  public static FabricWrapper fabricWrapper() {
    return new FabricWrapper() {
      @Override
      public void initialize(Context context) {
        // no op
      }
    };
  }

}
