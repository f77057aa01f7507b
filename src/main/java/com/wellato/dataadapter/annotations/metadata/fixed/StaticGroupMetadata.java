/*
 * Builds and links group metadata for slash-separated group paths, and records which kinds of
 * members, entities or services, sit under each group. A path loses any leading separator and is
 * then walked one segment at a time by parseNestedGroups. That walk creates or reuses one node per
 * level in a caller-supplied map keyed by qualified name, and attaches each node under the one
 * before it. Later, populateDescendantTypesToAncestorsOfStaticGroup climbs from a member's group
 * back to the top through that same map, so parseNestedGroups must fill the map before the climb.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.metadata.model.AbstractGroupMetadata;
import com.wellato.adapter.metadata.model.DescendantType;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.lang.reflect.AnnotatedElement;
import java.util.HashMap;
import java.util.Map;

public final class StaticGroupMetadata extends AbstractGroupMetadata {
    private StaticGroupMetadata(String groupName) {
        super(groupName);
    }

    private StaticGroupMetadata(String fullyQualifiedGroupName, String groupName) {
        super(fullyQualifiedGroupName, groupName);
    }

    public static StaticGroupMetadata createStaticGroupMetadataInstance(String groupName) {
        // Ignore the root, '/' prefixed in the group nesting if any
        groupName = stripPrefixedGroupSeparator(groupName);
        // A path with no nesting yields a single node and never builds the lookup map.
        if (!hasNestedGroups(groupName)) {
            return new StaticGroupMetadata(groupName);
        }

        // The map lives only for this call, and only the top-level node is returned. It is found
        // under the name getRootGroupName gives for the whole path, so the lower levels are not
        // returned directly.
        Map<String, StaticGroupMetadata> groupMetadataLookUp = new HashMap<>();
        parseNestedGroups(groupName, groupMetadataLookUp);
        return groupMetadataLookUp.get(getRootGroupName(groupName));
    }

    public static void parseNestedGroups(String groupName, Map<String, StaticGroupMetadata> groupMetadataLookUp) {
        // Ignore the root, '/' prefixed in the group nesting if any
        groupName = stripPrefixedGroupSeparator(groupName);
        parseNestedGroups(groupName, groupMetadataLookUp, null);
    }

    private static void parseNestedGroups(String groupName, Map<String, StaticGroupMetadata> groupMetadataLookUp,
            StaticGroupMetadata prevGroupMetadata) {
        String groupSimpleName = getRootGroupName(groupName);
        String groupQualifiedName = prepareQualifiedName(prevGroupMetadata, groupSimpleName);
        // An existing entry for the same qualified name is reused, so paths sharing a prefix such
        // as "a/b" and "a/c" share the node for "a" rather than creating a second one.
        if (!groupMetadataLookUp.containsKey(groupQualifiedName)) {
            groupMetadataLookUp.put(groupQualifiedName, new StaticGroupMetadata(groupQualifiedName, groupSimpleName));
        }

        StaticGroupMetadata groupMetadata = groupMetadataLookUp.get(groupQualifiedName);
        addChildToParent(prevGroupMetadata, groupMetadata);

        if (hasNestedGroups(groupName)) {
            // Drops the leading segment and the first '/', so "a/b/c" recurses on "b/c" and then
            // on "c", each time with the current node as parent.
            String childGroupName = groupName.substring(groupName.indexOf("/") + 1);
            parseNestedGroups(childGroupName, groupMetadataLookUp, groupMetadata);
        }
    }

    public static DescendantType getDescendantType(AnnotatedElement classOrMethod) {
        // Entity is tested first, so an element carrying both annotations counts as ENTITY; null
        // means neither annotation is present.
        if (AnnotationUtil.isAnnotationPresent(classOrMethod, Entity.class)) {
            return DescendantType.ENTITY;
        }

        if (AnnotationUtil.isAnnotationPresent(classOrMethod, Service.class)) {
            return DescendantType.SERVICE;
        }

        return null;
    }

    public void addDescendantType(AnnotatedElement classOrMethod) {
        DescendantType descendantType = getDescendantType(classOrMethod);
        if (descendantType != null) {
            getDescendantTypes().add(descendantType);
        }
    }

    public static void populateDescendantTypesToAncestorsOfStaticGroup(StaticEntityMetadata staticEntityMetadata,
            Map<String, StaticGroupMetadata> staticGroupMetadataLookUp) {
        String groupName = staticEntityMetadata.getGroupName();
        populateDescendantTypesToAncestorsOfStaticGroup(groupName, staticEntityMetadata.getEntityClass(),
                staticGroupMetadataLookUp);
    }

    public static void populateDescendantTypesToAncestorsOfStaticGroup(StaticServiceMetadata staticServiceMetadata,
            Map<String, StaticGroupMetadata> staticGroupMetadataLookUp) {
        String groupName = staticServiceMetadata.getGroupName();
        populateDescendantTypesToAncestorsOfStaticGroup(groupName,
                staticServiceMetadata.getMethodMetadata().getMethod(), staticGroupMetadataLookUp);
    }

    private static void populateDescendantTypesToAncestorsOfStaticGroup(String groupName,
            AnnotatedElement classOrMethod, Map<String, StaticGroupMetadata> staticGroupMetadataLookUp) {
        StaticGroupMetadata staticGroupMetadata;
        // Walks up one level per pass until getParentGroupName yields an empty name. Every name
        // reached must already be a key in the map, because the lookup result is used without a
        // null check.
        while (!groupName.isEmpty()) {
            staticGroupMetadata = staticGroupMetadataLookUp.get(groupName);
            staticGroupMetadata.addDescendantType(classOrMethod);

            groupName = getParentGroupName(staticGroupMetadata.getFullyQualifiedGroupName(),
                    staticGroupMetadata.getName());
        }
    }
}
