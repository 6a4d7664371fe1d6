/*
 * Captures standard output while the version tool's main runs and compares the trimmed output with
 * one fixed version and build line.
 */
package jalvatra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JalvaTraVersionTest {
  @Test
  public void mainPrintsTheVersionLine() {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      JalvaTraVersion.main(new String[0]);
    } finally {
      // Restored in finally, so a failing main still leaves System.out as it was.
      System.setOut(out);
    }
    assertEquals("JalvaTra version = 1.18.1; build time = Dec 14, 2012 06:02:36 AM", buffer.toString().trim());
  }
}
