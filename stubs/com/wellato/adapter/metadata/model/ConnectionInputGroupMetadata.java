// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A group of connection inputs, named by a "/"-separated path; its order is the lowest order set on it. */
public class ConnectionInputGroupMetadata implements ConnectionInput {

    private final String name;
    private final String fullyQualifiedGroupName;
    private int order = Integer.MAX_VALUE;
    private final List<ConnectionInput> connectionInputList = new ArrayList<>();

    public ConnectionInputGroupMetadata(String fullyQualifiedGroupName, String name) {
        this.fullyQualifiedGroupName = fullyQualifiedGroupName;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getFullyQualifiedGroupName() {
        return fullyQualifiedGroupName;
    }

    /** Integer.MAX_VALUE until a member's order is set, so any member order is lower. */
    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void addConnectionInput(ConnectionInput connectionInput) {
        connectionInputList.add(connectionInput);
    }

    /** Live list; callers sort it in place. */
    public List<ConnectionInput> getConnectionInputList() {
        return connectionInputList;
    }

    /**
     * Registers one group per path prefix, keyed by its qualified name ("a", "a/b", ...), reusing
     * existing entries and adding each group once to its parent's inputs. The leaf is also
     * registered under the raw group string when that differs (e.g. "/a/b").
     */
    public static void parseNestedPluralGroups(String groupName, Map<String, ConnectionInputGroupMetadata> lookup) {
        ConnectionInputGroupMetadata parent = null;
        for (String segment : AbstractGroupMetadata.stripPrefixedGroupSeparator(groupName).split(AbstractGroupMetadata.GROUP_SEPARATOR)) {
            if (segment.isEmpty()) {
                continue;
            }
            String qualifiedName = parent == null ? segment
                    : parent.getFullyQualifiedGroupName() + AbstractGroupMetadata.GROUP_SEPARATOR + segment;
            ConnectionInputGroupMetadata group = lookup.get(qualifiedName);
            if (group == null) {
                group = new ConnectionInputGroupMetadata(qualifiedName, segment);
                lookup.put(qualifiedName, group);
            }
            if (parent != null && !parent.getConnectionInputList().contains(group)) {
                parent.addConnectionInput(group);
            }
            parent = group;
        }
        if (parent != null && !lookup.containsKey(groupName)) {
            lookup.put(groupName, parent);
        }
    }

    public static String getRootGroupName(String groupName) {
        return AbstractGroupMetadata.getRootGroupName(groupName);
    }

    public static String getParentGroupName(String fullyQualifiedGroupName, String groupName) {
        return AbstractGroupMetadata.getParentGroupName(fullyQualifiedGroupName, groupName);
    }
}
