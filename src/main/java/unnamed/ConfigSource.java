package unnamed;

/** A remote source of configuration values. */
public interface ConfigSource {
    String get(String key, String def);
}
