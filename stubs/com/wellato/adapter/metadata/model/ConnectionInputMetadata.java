// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.ArrayList;
import java.util.List;

/** The connection (or login) form: its ordered inputs and whether the host may test it. */
public class ConnectionInputMetadata {

    private List<ConnectionInput> connectionInputList = new ArrayList<>();
    private boolean testAllowed;

    public ConnectionInputMetadata() {
    }

    public void addConnectionInput(ConnectionInput connectionInput) {
        connectionInputList.add(connectionInput);
    }

    /** Live list. */
    public List<ConnectionInput> getConnectionInputList() {
        return connectionInputList;
    }

    public boolean isTestAllowed() {
        return testAllowed;
    }

    public void setTestAllowed(boolean testAllowed) {
        this.testAllowed = testAllowed;
    }

    /** A copy with its own list (the inputs themselves are shared), so edits to it leave this one unchanged. */
    @Override
    public ConnectionInputMetadata clone() {
        ConnectionInputMetadata copy = new ConnectionInputMetadata();
        copy.connectionInputList = new ArrayList<>(connectionInputList);
        copy.testAllowed = testAllowed;
        return copy;
    }
}
