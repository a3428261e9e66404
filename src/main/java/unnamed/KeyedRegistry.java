/*
 * Holds ViewModel instances by string key in a public map.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class KeyedRegistry {
  public Map<String, ViewModel> entries = new HashMap<>();
  public KeyedRegistry() {}
}
