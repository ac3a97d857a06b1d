/*
 * Integer ids for bindable names, used as variable ids; the app's mapper turns 0 and 1 back into
 * these same strings.
 */
package com.tormefen.obd;

public class BR {
  public static final int _all = 0;

  public static final int loginviewmodel = 1;
}
