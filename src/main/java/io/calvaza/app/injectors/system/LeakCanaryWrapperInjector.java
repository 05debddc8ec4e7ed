/*
 * Returns the shared LeakCanaryWrapper.NO_OP constant instead of a new object.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.system.LeakCanaryWrapper;

public class LeakCanaryWrapperInjector {

  public static LeakCanaryWrapper leakCanaryWrapper() {
    return LeakCanaryWrapper.NO_OP;
  }

}
