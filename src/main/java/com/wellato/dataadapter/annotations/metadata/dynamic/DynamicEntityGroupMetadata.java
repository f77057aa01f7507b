/*
 * Group metadata built from a group object and its GroupTypeMetadata. At construction it derives
 * the set of descendant types from the group type's child classes and child metadata.
 * getChildObjects exposes that child metadata as Metadata.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.metadata.model.DescendantType;
import com.wellato.adapter.metadata.model.EntityGroupMetadata;
import com.wellato.adapter.metadata.model.Metadata;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Dynamic wrapper class implementing the {@link com.wellato.adapter.metadata.model.EntityGroupMetadata} interface to get Parent Group Metadata details  dynamically
 */
public class DynamicEntityGroupMetadata extends AbstractDynamicMetadata implements EntityGroupMetadata {

    /**
     * LinkedHashSet keeps first-insertion order and drops duplicates, so several children with the
     * same descendant type yield a single entry.
     */
    private final Set<DescendantType>  descendantTypes                = new LinkedHashSet<DescendantType>();
    private final GroupTypeMetadata    groupTypeMetadata;

    public DynamicEntityGroupMetadata(Object groupTypeObject, GroupTypeMetadata groupTypeMetadata) {
        super(groupTypeObject, groupTypeMetadata);
        this.groupTypeMetadata = groupTypeMetadata;
        // Must run after groupTypeMetadata is assigned, since it reads the children from it;
        // getDescendantTypes returns this same set rather than a copy.
        fillDescendantTypes();
    }

    private void fillDescendantTypes() {
        Class<?>[] children = groupTypeMetadata.getChildren();
        for (Class<?> child : children) {
            descendantTypes.add(PluralGroupMetadata.getDescendantType(child));
        }

        // GROUP is added last and only when child metadata exists, e.g. with no child classes and
        // one child metadata entry the set holds just GROUP.
        if(groupTypeMetadata.getChildrenMetadata().size() > 0){
            descendantTypes.add(DescendantType.GROUP);
        }
    }

    public boolean isExplored() {
        return false;
    }

    public String getGroupType() {
        return null;
    }

    public int getEntityCount() {
        return 0;
    }

    @Override
    public Set<DescendantType> getDescendantTypes() {
        return descendantTypes;
    }

    public List<Metadata> getChildObjects() {
        List<Metadata> metadataList = new ArrayList<Metadata>();
        // Copies into a new list on each call, so callers can modify the result without changing
        // the group type's own children.
        metadataList.addAll(groupTypeMetadata.getChildrenMetadata());
        return metadataList;
    }

    public GroupTypeMetadata getGroupTypeMetadata(){
        return this.groupTypeMetadata;
    }
}
