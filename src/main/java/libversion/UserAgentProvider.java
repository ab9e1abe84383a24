/*
 * Builds a user agent string from two sources. The first is a fixed part joined once from the set
 * passed to the constructor. The second is a live part read on every getUserAgent call from the
 * set held in the registry delegate's value. The live entries are appended after a single space
 * only when that set is non-empty.
 */
package libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from library versions.
 *
 * <p>Each library is written as:
 *
 * <pre>
 * [library-name]/[library-version]
 * </pre>
 *
 * <p>and entries are separated by spaces.
 */
public final class UserAgentProvider {

    public final String userAgent;
    public final TypedDelegate registry;

    /**
     * For example, entries a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
     * Entry order follows the set's iterator.
     */
    public static String joinLibraryVersions(Set libraryVersions) {
        StringBuilder userAgentBuilder = new StringBuilder();
        for (Iterator it = libraryVersions.iterator(); it.hasNext(); ) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            userAgentBuilder.append(libraryVersion.libraryName);
            userAgentBuilder.append('/');
            userAgentBuilder.append(libraryVersion.version);
            if (it.hasNext()) {
                userAgentBuilder.append(' ');
            }
        }
        return userAgentBuilder.toString();
    }

    public UserAgentProvider(Set libraryVersions, TypedDelegate registry) {
        this.userAgent = joinLibraryVersions(libraryVersions);
        this.registry = registry;
    }

    public final String getUserAgent() {
        TypedDelegate libraryVersionRegistrar = this.registry;
        Set registered;
        // The lock is held only while wrapping, and the unmodifiable wrapper is a view, so the
        // later isEmpty and iteration run on the live set outside the lock.
        synchronized ((Set) libraryVersionRegistrar.value) {
            registered = Collections.unmodifiableSet((Set) libraryVersionRegistrar.value);
        }
        if (registered.isEmpty()) {
            return this.userAgent;
        }
        StringBuilder builder = new StringBuilder().append(this.userAgent).append(' ');
        Set lChainContainer;
        synchronized ((Set) libraryVersionRegistrar.value) {
            lChainContainer = Collections.unmodifiableSet((Set) libraryVersionRegistrar.value);
        }
        return builder.append(joinLibraryVersions(lChainContainer)).toString();
    }
}
