/*
 * Builds a tree of plural group metadata from a slash-separated group path, storing each level in
 * a caller-supplied map keyed by its qualified name, so paths sharing a prefix share nodes.
 * Parsing recurses from the first segment down and links each node to the one above through
 * addChildToParent. Once the tree exists, populateDescendantTypesToAncestors walks a class's group
 * upward and tags each group with whether an entity, service or group lies beneath it, so parsing
 * has to come first.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.metadata.model.AbstractGroupMetadata;
import com.wellato.adapter.metadata.model.DescendantType;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.MetadataExplorerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.HashMap;
import java.util.Map;

public final class PluralGroupMetadata extends AbstractGroupMetadata {

    private DynamicEntityGroupMetadata ancestorDynamicEntityGroupMetadata;
    private Metadata rootMetadata;

    /**
     * Used only for a path with no nested groups; the qualified name is then left to the
     * one-argument parent constructor.
     */
    private PluralGroupMetadata(final String pluralName) {
        super(pluralName);
    }
    
    private PluralGroupMetadata(final String fullyQualifiedPluralName, final String pluralName) {
        super(fullyQualifiedPluralName, pluralName);
    }

    

    /**
     * @return the ancestorDynamicEntityGroupMetadata
     */
    public DynamicEntityGroupMetadata getAncestorDynamicEntityGroupMetadata() {
        return ancestorDynamicEntityGroupMetadata;
    }



    /**
     * @param parentMetadata the ancestorDynamicEntityGroupMetadata to set
     */
    public void setAncestorDynamicEntityGroupMetadata(final DynamicEntityGroupMetadata parentMetadata) {
        this.ancestorDynamicEntityGroupMetadata = parentMetadata;
    }



    /**
     * @return the rootMetadata
     */
    public Metadata getRootMetadata() {
        return rootMetadata;
    }



    /**
     * @param rootMetadata the rootMetadata to set
     */
    public void setRootMetadata(final Metadata rootMetadata) {
        this.rootMetadata = rootMetadata;
    }



    /**
     * Strips the leading separator first. A flat name yields a lone node, while a nested one is
     * parsed into a fresh map and the entry keyed by the whole stripped path is returned, so the
     * result depends on prepareQualifiedName building keys from that same path.
     */
    public static PluralGroupMetadata createPluralGroupMetadataInstance(final String groupName) {
        final String virtualGroup = stripPrefixedGroupSeparator(groupName);
        
        if(!hasNestedGroups(virtualGroup)) {
            return new PluralGroupMetadata(virtualGroup);
        }
        final Map<String,PluralGroupMetadata> groupMetadataLookUp = new HashMap<>();
        parseNestedGroups(virtualGroup, groupMetadataLookUp, null);
        return groupMetadataLookUp.get(virtualGroup);
    }


    /**
     * Adds to the caller's map, so calling it for several paths merges their common ancestors into
     * single nodes.
     */
    public static void parseNestedPluralGroups(final String groupName, final Map<String,PluralGroupMetadata> groupMetadataLookUp ) {
        final String virtualGroup = stripPrefixedGroupSeparator(groupName);
        parseNestedGroups(virtualGroup, groupMetadataLookUp, null);
    }

    /**
     * For "a/b/c" the recursion handles "a/b/c", then "b/c", then "c", each time passing the node
     * just found or created as the parent; the first level gets a null parent. An existing entry
     * is reused rather than replaced, so children attached by earlier calls stay attached.
     */
    private static void parseNestedGroups(final String groupName, final Map<String,PluralGroupMetadata> groupMetadataLookUp, final PluralGroupMetadata prevGroupMetadata ) {

        final String groupSimpleName = getRootGroupName(groupName);
        final String groupQualifiedName = prepareQualifiedName(prevGroupMetadata, groupSimpleName);
        if(!groupMetadataLookUp.containsKey(groupQualifiedName)) {
            groupMetadataLookUp.put(groupQualifiedName, new PluralGroupMetadata(groupQualifiedName,groupSimpleName));
        }

        final PluralGroupMetadata groupMetadata = groupMetadataLookUp.get(groupQualifiedName);
        addChildToParent(prevGroupMetadata, groupMetadata);

        if(hasNestedGroups(groupName)) {
            final String childGroupName = groupName.substring(groupName.indexOf("/") + 1);
            parseNestedGroups(childGroupName, groupMetadataLookUp, groupMetadata);
        }

    }

    /**
     * Checks EntityType before ServiceType before GroupType, so a class carrying several gets the
     * first match; null means it carries none.
     */
    public static DescendantType getDescendantType(final Class<?> typeClass) {
        if(AnnotationUtil.isAnnotationPresent(typeClass, EntityType.class)) {
            return DescendantType.ENTITY;
        }else if(AnnotationUtil.isAnnotationPresent(typeClass, ServiceType.class)) {
            return DescendantType.SERVICE;
        }else if(AnnotationUtil.isAnnotationPresent(typeClass, GroupType.class)) {
            return DescendantType.GROUP;
        }
        return null;
    }

    public void addDescendantType(final Class<?> entityOrServiceClass) {
        DescendantType descendantType = getDescendantType(entityOrServiceClass);
        if(descendantType!=null) {
            getDescendantTypes().add(descendantType);
        }
    }




    /**
     * Walks from the class's plural group up to the top-level group, adding the
     * class's descendant type to every group on the way.
     *
     * @param pluralGroupMetadataLookup
     */
    public static void populateDescendantTypesToAncestors(Class<?> entityOrServiceClass,final Map<String,PluralGroupMetadata> pluralGroupMetadataLookup) {

        String pluralName = MetadataExplorerMetadata.getPluralName(entityOrServiceClass);
        PluralGroupMetadata pluralGroupMetadata;
        // Every group on the path must already be in the lookup, as parseNestedPluralGroups leaves
        // it; a missing name gives null and the next line throws NullPointerException. The loop
        // ends once the parent name comes back empty, after the top-level group.
        while (!pluralName.isEmpty()) {
            pluralGroupMetadata = pluralGroupMetadataLookup.get(pluralName);
            pluralGroupMetadata.addDescendantType(entityOrServiceClass);
            pluralName = AbstractGroupMetadata.getParentGroupName(pluralGroupMetadata.getFullyQualifiedGroupName(), pluralGroupMetadata.getName());
        }
    }

    

}
