// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A group node named by a "/"-separated path such as "a/b/c", with its child nodes. */
public abstract class AbstractGroupMetadata implements EntityGroupMetadata {

    public static final String GROUP_SEPARATOR = "/";

    private final String name;
    private String fullyQualifiedGroupName;
    private final List<Metadata> childObjects = new ArrayList<>();
    private final Set<DescendantType> descendantTypes = new LinkedHashSet<>();

    protected AbstractGroupMetadata(String name) {
        this(name, name);
    }

    protected AbstractGroupMetadata(String fullyQualifiedGroupName, String name) {
        this.fullyQualifiedGroupName = fullyQualifiedGroupName;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getDescription() {
        return getDisplayName();
    }

    public String getFullyQualifiedGroupName() {
        return fullyQualifiedGroupName;
    }

    public void setFullyQualifiedGroupName(String fullyQualifiedGroupName) {
        this.fullyQualifiedGroupName = fullyQualifiedGroupName;
    }

    /** Live list, in the order children were added. */
    @Override
    public List<Metadata> getChildObjects() {
        return childObjects;
    }

    public void addChildMetadata(Metadata child) {
        childObjects.add(child);
    }

    /** Live set, in the order types were first added. */
    @Override
    public Set<DescendantType> getDescendantTypes() {
        return descendantTypes;
    }

    /** First segment of the path, ignoring a leading separator: "a/b/c" gives "a". */
    public static String getRootGroupName(String groupName) {
        String path = stripPrefixedGroupSeparator(groupName);
        int index = path.indexOf(GROUP_SEPARATOR);
        return index < 0 ? path : path.substring(0, index);
    }

    /** Path without its leaf: ("a/b/c", "c") gives "a/b"; a root group gives "" (never null). */
    public static String getParentGroupName(String fullyQualifiedGroupName, String groupName) {
        if (fullyQualifiedGroupName == null || groupName == null) {
            return "";
        }
        String suffix = GROUP_SEPARATOR + groupName;
        if (fullyQualifiedGroupName.endsWith(suffix)) {
            return fullyQualifiedGroupName.substring(0, fullyQualifiedGroupName.length() - suffix.length());
        }
        int index = fullyQualifiedGroupName.lastIndexOf(GROUP_SEPARATOR);
        return index < 0 ? "" : fullyQualifiedGroupName.substring(0, index);
    }

    public static boolean hasNestedGroups(String groupName) {
        return groupName != null && groupName.contains(GROUP_SEPARATOR);
    }

    /** Drops leading separators: "/a/b" gives "a/b". */
    public static String stripPrefixedGroupSeparator(String groupName) {
        String path = groupName == null ? "" : groupName;
        while (path.startsWith(GROUP_SEPARATOR)) {
            path = path.substring(GROUP_SEPARATOR.length());
        }
        return path;
    }

    /** The simple name under the parent's path, or the simple name alone at the root. */
    public static String prepareQualifiedName(AbstractGroupMetadata parent, String groupSimpleName) {
        return parent == null ? groupSimpleName : parent.getFullyQualifiedGroupName() + GROUP_SEPARATOR + groupSimpleName;
    }

    /** Adds the child to the parent once; a null parent or a child already present is skipped. */
    public static void addChildToParent(AbstractGroupMetadata parent, AbstractGroupMetadata child) {
        if (parent != null && child != null && !parent.getChildObjects().contains(child)) {
            parent.addChildMetadata(child);
        }
    }
}
