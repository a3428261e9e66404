/*
 * Stand-in for Firebase's Dependency (firebase-common is not on Maven Central): the type a
 * component needs, how (1 = required) and how it is injected (0 = directly).
 */
package unnamed;

public final class ComponentDependency {
    public final Class<?> type;
    public final int kind;
    public final int injection;

    public ComponentDependency(Class<?> type, int kind, int injection) {
        this.type = type;
        this.kind = kind;
        this.injection = injection;
    }
}
