/*
 * Always returns the StethoWrapper.NO_OP constant; no new wrapper is built.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.system.StethoWrapper;

public class StethoWrapperInjector {

  public static StethoWrapper stethoWrapper() {
    return StethoWrapper.NO_OP;
  }
}
