/*
 * Stand-in for FirebaseApp (firebase-common is not on Maven Central). Nothing in this app
 * initializes Firebase, so there is no default app: getInstance throws as Firebase does then.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CoreApp {
    private static CoreApp instance;

    public final Components components = new Components();

    private CoreApp() {
    }

    public static CoreApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public void checkAlive() {
    }

    /** The app's components by type. */
    public static final class Components {
        private final Map<Class<?>, Object> values = new HashMap<>();

        public <T> T get(Class<T> type) {
            return type.cast(values.get(type));
        }
    }
}
