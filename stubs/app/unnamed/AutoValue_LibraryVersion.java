/*
 * Stand-in for firebase-common's AutoValue_LibraryVersion, the generated value class of
 * LibraryVersion, package-private there like LibraryVersion itself.
 */
package unnamed;

public final class AutoValue_LibraryVersion extends LibraryVersion {
    public AutoValue_LibraryVersion(String libraryName, String version) {
        super(libraryName, version);
    }
}
