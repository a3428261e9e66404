/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: the provider of the device state that
 * the observer reports. */
package unnamed;

public class StateProvider {
}
