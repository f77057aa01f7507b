// Stand-in for the host's SDK walker over nested connection inputs.
package com.wellato.adapter.util;

import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.ConnectionInputGroupMetadata;
import com.wellato.adapter.metadata.model.GenericInputPropertyMetadata;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public final class ConnectionInputWalker {

    private final List<ConnectionInput> inputs;
    private BiConsumer<GenericInputPropertyMetadata, ConnectionInputGroupMetadata> propertyVisitor = (p, g) -> { };

    private ConnectionInputWalker(List<ConnectionInput> inputs) {
        this.inputs = inputs != null ? inputs : Collections.<ConnectionInput>emptyList();
    }

    public static ConnectionInputWalker create(List<ConnectionInput> inputs) {
        return new ConnectionInputWalker(inputs);
    }

    /** Called with each property and its enclosing group (null at the top level). */
    public ConnectionInputWalker onSimpleProperty(
            BiConsumer<GenericInputPropertyMetadata, ConnectionInputGroupMetadata> visitor) {
        this.propertyVisitor = visitor;
        return this;
    }

    /** Visits every property in list order, descending into each group before moving on. */
    public void walk() {
        walk(inputs, null);
    }

    private void walk(List<ConnectionInput> list, ConnectionInputGroupMetadata parent) {
        for (ConnectionInput input : list) {
            if (input instanceof ConnectionInputGroupMetadata) {
                ConnectionInputGroupMetadata group = (ConnectionInputGroupMetadata) input;
                walk(group.getConnectionInputList(), group);
            } else if (input instanceof GenericInputPropertyMetadata) {
                propertyVisitor.accept((GenericInputPropertyMetadata) input, parent);
            }
        }
    }
}
