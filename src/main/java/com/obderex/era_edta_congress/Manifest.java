/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.obderex.era_edta_congress;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obderex.era_edta_congress.permission.C2D_MESSAGE";
  }
}
