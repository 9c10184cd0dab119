/*
 * Holds one shared Registry instance and a static, mutable list of message strings.
 */
package app.download;

import java.util.ArrayList;

public final class Registry {

  public static final Registry instance;
  public static final ArrayList<String> messages;

  static {
    instance = new Registry();
    messages = new ArrayList<>();
  }
}
