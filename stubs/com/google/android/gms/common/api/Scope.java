// Stand-in for Play services' com.google.android.gms.common.api.Scope: an OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {
    /**
     * There is no getScopeUri, unlike Play services' Scope.
     */
    private final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scopeUri.equals(((Scope) other).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
