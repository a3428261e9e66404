package unnamed;

import java.util.HashMap;
import java.util.Map;

public class KeyedRegistry {
  /**
   * Unsynchronized; putting an existing key replaces its earlier state.
   */
  public Map<String, ViewState> entries = new HashMap<>();
  public KeyedRegistry() {}
}
