// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** One source/target field pair that joins two related entities. */
public class RelatedFieldMetadata {

    private final FieldMetadata sourceField;
    private final FieldMetadata targetField;

    public RelatedFieldMetadata(FieldMetadata sourceField, FieldMetadata targetField) {
        this.sourceField = sourceField;
        this.targetField = targetField;
    }

    public FieldMetadata getSourceField() {
        return sourceField;
    }

    public FieldMetadata getTargetField() {
        return targetField;
    }
}
