/*
 * Holds the library's version string and build time as constants, exposes them through static
 * getters, and prints both when run as a program.
 */
package jalvatra;

public class JalvaTraVersion {
  private static final String version = "1.18.1";
  private static final String buildTime = "Dec 14, 2012 06:02:36 AM";


  public static int counter;

  public static String getVersion() {
    return version;
  }

  public static String getBuildTime() {
    return buildTime;
  }

  /**
   * Prints both constants on one line, e.g. "JalvaTra version = 1.18.1; build time = ...".
   */
  public static void main(String[] args) {
    System.out.println("JalvaTra version = " + JalvaTraVersion.getVersion() + "; build time = " + JalvaTraVersion.getBuildTime());
  }
}
