/*
 * Holds an immutable pair of library name and version, and rejects null for either one. Equality,
 * hashing and the string form all use the same two fields, so two instances are equal exactly when
 * both strings are equal, and equal instances hash alike.
 */
package libversion;

import util.PathUtils;

/**
 * A metadata object representing a library's name and version.
 */
public final class LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.libraryName) && this.version.equals(that.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        // The running value is multiplied by 1000003 before each XOR, so field order affects the
        // result and swapping name and version usually changes the hash.
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return PathUtils.concat(
                new StringBuilder("LibraryVersion{libraryName=")
                        .append(libraryName)
                        .append(", version="),
                version,
                "}");
    }
}
