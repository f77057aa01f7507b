/*
 * Describes a group type class by reading its GroupType annotation and, at construction, turning
 * the plural names of its child classes into a set of plural-group nodes. Children with an empty
 * or null plural name are skipped. One lookup map is shared across all children while the set is
 * filled. After each child's plural name is parsed, the root node for that name is taken from the
 * map and added to the set, which keeps insertion order.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.MetadataExplorerMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class GroupTypeMetadata extends AbstractTypeMetadata {

    private final GroupType groupTypeAnnotation;
    private final Set<Metadata> childrenMetadata = new LinkedHashSet<Metadata>();

    public GroupTypeMetadata(Class<?> groupTypeClass) {
        super(groupTypeClass);
        this.groupTypeAnnotation = AnnotationUtil.getAnnotation(groupTypeClass, GroupType.class);
        // Runs after the annotation is stored, because getChildren reads it.
        fillChildrenMetadata();
    }

    private void fillChildrenMetadata(){
        Map<String, PluralGroupMetadata> pluralGroupMetadataLookup = new HashMap<>();
        for (Class<?> childClazz : getChildren()) {
            String pluralName = MetadataExplorerMetadata.getPluralName(childClazz);
            if (StringUtils.isNotEmpty(pluralName)) {
                PluralGroupMetadata.parseNestedPluralGroups(pluralName, pluralGroupMetadataLookup);
                // The root node is fetched only after parsing, since parseNestedPluralGroups is
                // given the shared lookup map.
                PluralGroupMetadata pluralGroupMetadata = pluralGroupMetadataLookup.get(
                        PluralGroupMetadata.getRootGroupName(pluralName));
                childrenMetadata.add(pluralGroupMetadata);
                // Runs after the root is added, passing the child class and the same lookup map.
                PluralGroupMetadata.populateDescendantTypesToAncestors(childClazz, pluralGroupMetadataLookup);
            }
        }
    }

    public GroupType getGroupTypeAnnotation() {
        return groupTypeAnnotation;
    }

    public Class<?>[] getChildren() {
        return groupTypeAnnotation.children();
    }


    public Set<Metadata> getChildrenMetadata() {
        return childrenMetadata;
    }

    public Class<?> getGroupTypeClass() {
        return getTypeClass();
    }



}
