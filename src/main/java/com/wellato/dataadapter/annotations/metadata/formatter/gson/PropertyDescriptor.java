/*
 * Gathers the fields and methods that back one named property and merges their annotations into a
 * single map keyed by annotation type. It takes the property's generic type from the first member
 * in the list. Both results are computed once in the constructor, so the list must be non-empty
 * when the object is built.
 */
package com.wellato.dataadapter.annotations.metadata.formatter.gson;

import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyDescriptor {

	private final String propertyName;
	private final List<AccessibleObject> accessibleObjects;
	private final Map<Class<? extends Annotation>, Object> annotations = new HashMap<Class<? extends Annotation>, Object>();
	private Type type;

	public PropertyDescriptor(String propertyName, List<AccessibleObject> accessibleObjects) {
		this.propertyName = propertyName;
		this.accessibleObjects = accessibleObjects;
		fillAnnotations();
		fillType();
	}

	private void fillAnnotations() {
		for (AccessibleObject accessibleObject : this.accessibleObjects) {
			Annotation[] allAnnotations = AnnotationUtil.getAllAnnotations(accessibleObject);
			for (Annotation annotation : allAnnotations ) {
				// When several members carry the same annotation type, the one from the later
				// member wins.
				this.annotations.put(annotation.annotationType(), accessibleObject.getAnnotation(annotation.annotationType()));
			}
		}
	}

	/**
	 * Only the first member counts; if it is neither a Field nor a Method, the type stays null.
	 */
	private void fillType() {
		if (accessibleObjects.get(0) instanceof Field) {
			Field field = (Field) accessibleObjects.get(0);
			this.type = field.getGenericType();
		}
		if (accessibleObjects.get(0) instanceof Method) {
			Method method = (Method) accessibleObjects.get(0);
			this.type = PropertyUtil.methodToPropertyType(method);
		}
	}

	public Map<Class<? extends Annotation>, Object> getAnnotations() {
		return this.annotations;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	public List<AccessibleObject> getAccessibleObjects() {
		return this.accessibleObjects;
	}

	public Type getGenericType() {
		return this.type;
	}

}
