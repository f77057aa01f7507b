/*
 * Implements the cache with two plain HashMaps that must stay in step: hash to container, and base
 * package to the set of its hashes. The class does no locking of its own. The shown commands call
 * it while holding the metadata store's lock.
 */
package com.wellato.dataadapter.connection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultConnectionInfoCache implements ConnectionManagerCache {

    private Map<String, ConnectionManagerContainer> hashConnectionInfoMap = new HashMap<>();

    private Map<String, Set<String>> basePackageNameConnectionInfoSet = new HashMap<>();

    @Override
    public ConnectionManagerContainer getConnectionManager(final String hash) {
        return hashConnectionInfoMap.get(hash);
    }

    @Override
    public boolean hasConnectionManager(final String hash) {
        return hashConnectionInfoMap.containsKey(hash);
    }

    @Override
    public void putConnectionManager(final String hash, final String basePackageName,
            final ConnectionManagerContainer connectionInfo) {
        hashConnectionInfoMap.put(hash, connectionInfo);
        // The package set is created on first use. Putting an existing hash again replaces its
        // container, and the set ignores the repeat.
        if (basePackageNameConnectionInfoSet.containsKey(basePackageName)) {
            basePackageNameConnectionInfoSet.get(basePackageName).add(hash);
        } else {
            Set<String> hashset = new HashSet<>();
            hashset.add(hash);
            basePackageNameConnectionInfoSet.put(basePackageName, hashset);
        }

    }

    @Override
    public void removeConnectionManager(final String hash, final String basePackageName) {
        hashConnectionInfoMap.remove(hash);
        // Expects the package to have been registered by an earlier put. The package's set stays
        // in place even when it becomes empty.
        basePackageNameConnectionInfoSet.get(basePackageName).remove(hash);

    }

    @Override
    public String[] getAllConnectionManagerKeys(final String basePackageName) {
        // Returns null for a package never put, but an empty array for one whose hashes have all
        // been removed.
        String[] connectionInfoKeys = null;
        if (basePackageNameConnectionInfoSet.containsKey(basePackageName)) {
            Set<String> connectionInfoSet = basePackageNameConnectionInfoSet.get(basePackageName);
            connectionInfoKeys = connectionInfoSet.toArray(new String[connectionInfoSet.size()]);
        }
        return connectionInfoKeys;
    }

}
