/* Stand-in for a piece of the ad measurement SDK (not served) that AppInitializer activates: whether activation has run. */
package unnamed;

public class ActivationState {
    public boolean activated;
}
