/*
 * Maps selected metadata annotations to fixed JSON property names for properties that lack
 * SerializedName. A property carrying any mapped annotation takes that label in place of its own
 * name, and otherwise its property name is kept.
 */
package com.wellato.dataadapter.annotations.metadata.formatter.gson;

import com.wellato.adapter.annotations.entity.EntityAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.RelationshipTypeList;
import com.wellato.adapter.annotations.entity.relation.SourceEntityAttributeType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityAttributeType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityType;
import com.wellato.adapter.annotations.meta.Description;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.QualifiedName;
import com.wellato.adapter.annotations.service.ServiceElementTypeList;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class PropertyNamingStrategy {

	/**
	 * Shared static map of thirteen entries, filled once in the static block and only read
	 * afterwards.
	 */
	private static Map<Class<? extends Annotation>, String> annotationLabelMapping = new HashMap<>();

	static {
		//Meta annotations
		annotationLabelMapping.put(Name.class, "name");
		annotationLabelMapping.put(DisplayName.class, "displayName");
		annotationLabelMapping.put(Description.class, "description");
		annotationLabelMapping.put(QualifiedName.class, "qualifiedName");

		//Entity annotations
		annotationLabelMapping.put(EntityAttributeTypeList.class, "entityAttributeTypeList");
		annotationLabelMapping.put(RelationshipTypeList.class, "relationshipTypeList");
		annotationLabelMapping.put(RelationshipAttributeTypeList.class, "relationshipAttributeTypeList");

		//Relationship annotations
		annotationLabelMapping.put(TargetEntityType.class, "targetEntityType");
		annotationLabelMapping.put(SourceEntityAttributeType.class, "sourceEntityAttributeType");
		annotationLabelMapping.put(TargetEntityAttributeType.class, "targetEntityAttributeType");

		//Service annotations
		annotationLabelMapping.put(ServiceInput.class, "serviceInput");
		annotationLabelMapping.put(ServiceOutput.class, "serviceOutput");
		annotationLabelMapping.put(ServiceElementTypeList.class, "serviceElementTypeList");
	}

	public String translateName(PropertyDescriptor propertyDescriptor) {
		// HashMap iteration order is unspecified, so a property carrying two mapped annotations,
		// say Name and Description, may get either label; the first match found is returned.
		for (Map.Entry<Class<? extends Annotation>, String> entry : annotationLabelMapping.entrySet()) {
			Class<? extends Annotation> annotation = entry.getKey();
			if (propertyDescriptor.getAnnotations().containsKey(annotation)) {
				return entry.getValue();
			}
		}
		// Fallback: a property named price with no mapped annotation is written as price.
		return propertyDescriptor.getPropertyName();
	}
}
