/*
 * Stand-in for the constant factory of Firebase's Component.of (firebase-common is not on Maven
 * Central): always gives the value it was made with.
 */
package unnamed;

public final class ConstantFactory implements ComponentSpec.Factory {
    public final Object value;

    public ConstantFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(CoreApp.Components container) {
        return value;
    }
}
