/*
 * Resolves a BinaryController handler parameter marked with EntityAttributeType to the dynamic
 * metadata object of the binary field being handled. It looks up the field's entry by name in the
 * field metadata map of the BinaryField's entity metadata. The entry is unwrapped only when the
 * entity metadata is a DynamicEntityMetadata and the field entry is a
 * DynamicEntityAttributeMetadata.
 */
package com.wellato.dataadapter.annotations.resolvers.binary;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.entity.EntityAttributeType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.model.BinaryField;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityAttributeMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.util.Map;

public class DynamicBinaryFieldMetadataResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Support is tested with isAnnotationPresent, not the hasParameterAnnotation call used by
        // the other resolvers in this package.
        return (parameter.isAnnotationPresent(EntityAttributeType.class)
                && parameter.hasContainingClassAnnotation(BinaryController.class));
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, Map<MethodArgumentResolverType, Object> methodParams)
            throws DataAdapterException {
        BinaryField binaryField = (BinaryField) methodParams.get(MethodArgumentResolverType.BINARY_FIELD);
        String binaryFieldName = binaryField.getName();

        EntityMetadata entityMetadata = binaryField.getEntityMetadata();
        // instanceof is false for null, so missing entity metadata, or metadata of any non-dynamic
        // kind, falls through to the null return.
        if (entityMetadata instanceof DynamicEntityMetadata) {
            DynamicEntityMetadata dynamicEntityMetadata = (DynamicEntityMetadata) entityMetadata;
            // The lookup key is the binary field's own name, so the map must be keyed by field
            // name. For example, a field named "photo" reads the "photo" entry.
            FieldMetadata fieldMetadata = dynamicEntityMetadata.getFieldMetadataAsMap()
                    .get(binaryFieldName);

            // A missing entry, or one that is not dynamic attribute metadata, fails this check and
            // also resolves to null.
            if (fieldMetadata instanceof DynamicEntityAttributeMetadata) {
                DynamicEntityAttributeMetadata dynamicEntityAttributeMetadata = (DynamicEntityAttributeMetadata) fieldMetadata;
                return dynamicEntityAttributeMetadata.getDynamicMetadataObject();
            }
        }

        return null;
    }

}
