/*
 * Stand-in for the generated value class of Firebase platform-info's LibraryVersion
 * (firebase-common is not on Maven Central).
 */
package unnamed;

public final class SimpleVersionEntry extends VersionEntry {
    public SimpleVersionEntry(String libraryName, String version) {
        super(libraryName, version);
    }
}
