/*
 * Stand-in for the factory that firebase-components' Component.of/intoSet make (a lambda, which has
 * no name to call): always gives the value it was made with.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantFactory implements ComponentFactory<Object> {
    public final Object value;

    public ConstantFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        return value;
    }
}
