/*
 * Stand-in for Firebase's Component and its Builder (firebase-common is not on Maven Central):
 * the type a component provides, its dependencies, its kind (1 = a set member) and its factory.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ComponentSpec<T> {
    /** Makes the component's value from the components it depends on. */
    public interface Factory {
        Object create(CoreApp.Components container);
    }

    public final Class<T> type;
    public final int kind;
    public final List<ComponentDependency> dependencies;
    public final Factory factory;

    private ComponentSpec(Builder<T> builder) {
        type = builder.type;
        kind = builder.kind;
        dependencies = builder.dependencies;
        factory = builder.factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        final Class<T> type;
        final List<ComponentDependency> dependencies = new ArrayList<>();
        Factory factory;
        public int kind;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(ComponentDependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory factory) {
            this.factory = factory;
            return this;
        }

        public ComponentSpec<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentSpec<>(this);
        }
    }
}
