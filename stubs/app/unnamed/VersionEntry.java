/*
 * Stand-in for Firebase platform-info's LibraryVersion (firebase-common is not on Maven Central,
 * and the real type is package-private): a library name and its version, equal by value.
 */
package unnamed;

public abstract class VersionEntry {
    public final String libraryName;
    public final String version;

    protected VersionEntry(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VersionEntry)) {
            return false;
        }
        VersionEntry other = (VersionEntry) o;
        return libraryName.equals(other.libraryName) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return libraryName.hashCode() * 1000003 ^ version.hashCode();
    }
}
