/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the registry that holds the
 * device-state observer and the factories it is built from. */
package unnamed;

public final class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();

    public final ObserverFactory providerFactory = new ObserverFactory();
    public final ObserverFactory observerFactory = new ObserverFactory();
    public ContextObserver observer;

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }
}
