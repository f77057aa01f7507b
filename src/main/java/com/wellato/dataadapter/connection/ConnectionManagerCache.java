/*
 * Caches connection manager containers by hash. Each hash is also listed under a base package
 * name, so all keys of one package can be enumerated and removed together.
 */
package com.wellato.dataadapter.connection;

public interface ConnectionManagerCache {

    public ConnectionManagerContainer getConnectionManager(final String hash);

    public void putConnectionManager(final String hash, final String basePackageName,
            final ConnectionManagerContainer connectionInfo);

    public boolean hasConnectionManager(final String hash);

    public void removeConnectionManager(final String hash, final String basePackageName);

    public String[] getAllConnectionManagerKeys(final String basePackageName);

}
