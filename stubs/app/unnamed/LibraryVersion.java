/*
 * Stand-in for firebase-common's LibraryVersion (com.google.firebase.platforminfo), which is
 * package-private there, so the app cannot name it: a library name and its version, equal by value.
 */
package unnamed;

public abstract class LibraryVersion {
    public final String libraryName;
    public final String version;

    protected LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) o;
        return libraryName.equals(other.libraryName) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return libraryName.hashCode() * 1000003 ^ version.hashCode();
    }
}
