/*
 * Creates one DefaultConnectionInfoCache when the class loads and hands that same instance to
 * every caller.
 */
package com.wellato.dataadapter.connection;

public final class ConnectionInfoCacheFactory {

    private static final ConnectionManagerCache CONNECTION_POOL = new DefaultConnectionInfoCache();

    private ConnectionInfoCacheFactory() {

    }

    public static ConnectionManagerCache getConnectionPoolCache() {
        return CONNECTION_POOL;
    }
}
