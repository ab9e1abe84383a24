/*
 * Holds one server's result: text, confidence as a string, completeness flag and tokens.
 */
package speech;

import java.util.ArrayList;

public final class ServerResult {
  public String text = "";
  public String confidence = "-1.0";
  public boolean isComplete = false;
  public final ArrayList tokens = new ArrayList(20);
  public boolean valid = true;
}
