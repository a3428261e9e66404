/*
 * Stand-in for Firebase platform-info's LibraryVersionComponent.VersionExtractor (firebase-common
 * is not on Maven Central): reads a library's version from an object such as the Context.
 */
package unnamed;

public interface VersionReader<T> {
    String extract(T source);
}
