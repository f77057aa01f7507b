/*
 * Wraps one relationship object from an entity's relationship list and reads its properties with
 * the relationship descriptor of the owning entity. The target entity, cascade flag, relation type
 * and source/target attribute pairs are resolved on demand, with no caching. For each attribute
 * pair, the related-attribute descriptor names the property that carries the source or target
 * annotation. That property is read from the pair object and wrapped with the entity's attribute
 * descriptor.
 */
package com.wellato.dataadapter.annotations.metadata.dynamic;

import com.wellato.adapter.annotations.entity.relation.CascadeDelete;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.SourceEntityAttributeType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityAttributeType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityType;
import com.wellato.adapter.annotations.param.Type;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.RelatedFieldMetadata;
import com.wellato.adapter.metadata.model.RelationType;
import com.wellato.adapter.metadata.model.RelationshipMetadata;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class DynamicRelationshipMetadata extends AbstractDynamicMetadata implements RelationshipMetadata {
    private final DynamicEntityMetadata currentEntityMetadata;

    public DynamicRelationshipMetadata(Object relationshipTypeObject, DynamicEntityMetadata currentEntityMetadata) {
        // The descriptor comes from the owning entity, so every relationship of one entity type is
        // read the same way.
        super(relationshipTypeObject, currentEntityMetadata.getRelationshipTypeMetadata());
        this.currentEntityMetadata = currentEntityMetadata;
    }

    public EntityMetadata getCurrentEntityMetaData() {
        return currentEntityMetadata;
    }

    public EntityMetadata getRelatedEntityMetaData() {
        Object targetObject = getPropertyValue(TargetEntityType.class);
        // A fresh DynamicEntityMetadata is built on every call over the target object, reusing the
        // current entity's EntityTypeMetadata, so its field cache starts empty each time.
        DynamicEntityMetadata relatedEntityMetadata = new DynamicEntityMetadata(targetObject, currentEntityMetadata.getEntityTypeMetadata());
        return relatedEntityMetadata;
    }

    public boolean isCascadeDelete() {
        Boolean isCascadeDelete = getPropertyValueAsBoolean(CascadeDelete.class);
        // A missing (null) property counts as false.
        return isCascadeDelete != null && isCascadeDelete;
    }

    /**
     * Keeps the pair order of the source list; an absent or non-Iterable property gives an empty
     * list.
     */
    public List<RelatedFieldMetadata> getRelatedFieldMetadata() {
        List<RelatedFieldMetadata> relatedFieldMetadataList = new ArrayList<RelatedFieldMetadata>();
        Object result = getPropertyValue(RelationshipAttributeTypeList.class);
        if (result != null && result instanceof Iterable) {
            @SuppressWarnings("unchecked")
            Iterable<Object> relatedEntityAttributeTypesList = (Iterable<Object>) result;
            for (Object relatedEntityAttributeTypesObject : relatedEntityAttributeTypesList) {
                relatedFieldMetadataList.add(prepareRelatedFieldMetadata(relatedEntityAttributeTypesObject));
            }
        }
        return relatedFieldMetadataList;
    }

    private RelatedFieldMetadata prepareRelatedFieldMetadata(Object relatedEntityAttributeTypesObject) {
        DynamicEntityAttributeMetadata sourceEntityAttribute = prepareDynamicEntityAttributeMetadata(
                relatedEntityAttributeTypesObject, SourceEntityAttributeType.class);
        DynamicEntityAttributeMetadata targetEntityAttribute = prepareDynamicEntityAttributeMetadata(
                relatedEntityAttributeTypesObject, TargetEntityAttributeType.class);
        return new RelatedFieldMetadata(sourceEntityAttribute, targetEntityAttribute);
    }

    /**
     * The property name is looked up from the related-attribute descriptor for the given
     * annotation, and the value is read from the pair object, not from this relationship.
     */
    private DynamicEntityAttributeMetadata prepareDynamicEntityAttributeMetadata(Object relatedEntityAttributeTypesObject,
            Class<? extends Annotation> annotation) {
        String propertyName = getPropertyName(currentEntityMetadata.getRelatedEntityAttributeTypesMetadata(),
                annotation);
        Object propertyValue = getPropertyValue(relatedEntityAttributeTypesObject, propertyName);
        return new DynamicEntityAttributeMetadata(propertyValue, currentEntityMetadata.getEntityAttributeTypeMetadata());
    }

    public Boolean isMandatory() {
        return isMandatoryField();
    }

    /**
     * Reads the Type property converted to RelationType.
     */
    public RelationType getRelationType() {
        return getPropertyValueAs(Type.class, RelationType.class);
    }
}
