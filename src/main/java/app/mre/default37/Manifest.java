/*
 * Holds the app-specific permission name as a nested string constant.
 */
package app.mre.default37;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "app.mre.default37.permission.C2D_MESSAGE";
  }
}
