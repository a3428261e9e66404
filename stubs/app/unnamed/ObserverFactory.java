/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: a factory of the registry's parts
 * (activation builds them itself). */
package unnamed;

public class ObserverFactory {
}
