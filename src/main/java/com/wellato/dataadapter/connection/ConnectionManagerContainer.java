/*
 * Pairs a connection manager with a login manager, both untyped and possibly null. The
 * with-methods change this instance and return it, so a login manager can be attached later to an
 * existing or cached container.
 */
package com.wellato.dataadapter.connection;

public class ConnectionManagerContainer {

    private Object connectionManager;
    
     private Object loginManager;
     
    public Object getConnectionManager() {
        return connectionManager;
    }

     public ConnectionManagerContainer withConnectionManager(final Object connectionMgr){
        this.connectionManager = connectionMgr;
        return this;
    }

    public Object getLoginManager() {
        return loginManager;
    }

     public ConnectionManagerContainer withLoginManager(final Object loginMgr) {
        this.loginManager = loginMgr;
        return this;
    }
}
