/*
 * Defines one permission name constant, prefixed with the app package, inside a nested permission
 * holder class.
 */
package com.caltaria.wallpaper;

public final class Manifest {

  public static final class permission {
    /**
    * Permission string for GCM
    */
    public static final String C2D_MESSAGE = "com.caltaria.wallpaper.permission.C2D_MESSAGE";
  }
}
