package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.InputStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Property utilities
 */
public final class PropertyUtil {

	private static final Logger LOGGER = Logger.getLogger(PropertyUtil.class);

	private PropertyUtil() {

	}

	/**
	 * Check if it is a bean method. Bean method is a method starts with 'is', 'get' or 'set'
	 * 
	 * @param method
	 * @return
	 */
	public static boolean isBeanMethod(Method method) {
		// Only the prefix is checked, so names like "issue" or "getaway" also count as bean
		// methods.
		return method.getName().startsWith("is") || method.getName().startsWith("get") || method.getName().startsWith("set");
	}

	/**
	 * Convert a method to bean property name, e.g isName will be name, getName will be name, setName will be name
	 * 
	 * @param method
	 * @return
	 */
	public static String methodToPropertyName(Method method) {
		return methodToPropertyName(method.getName());
	}

	/**
	 * Convert a field to property name, e.g if field is of primitive boolean type and its name is isUsername,
	 * username will be returned; otherwise the field name is returned
	 * 
	 * @param field
	 * @return
	 */
	public static String fieldToPropertyName(Field field) {
		String booleanTypePrefix = "is";
		if (field.getType() == boolean.class && field.getName().matches(booleanTypePrefix + "\\p{Lu}.*")) {
			// A boolean field "isUsername" maps to "username", matching the getter isUsername(); a
			// Boolean wrapper field, or one such as "issued" where no capital follows the prefix,
			// keeps its full name.
			return getPropertyName(field.getName(), booleanTypePrefix);
		}
		return field.getName();
	}

	/**
	 * Convert name to property name. e.g if name is isName, name will be returned
	 * 
	 * @param name
	 * @param prefix
	 * @return
	 */
	private static String getPropertyName(String name, String prefix) {
		// The name must be longer than the prefix, so a bare "is", "get" or "set" is returned
		// unchanged rather than becoming an empty string.
		if (name.length() > prefix.length() && name.startsWith(prefix)) {
			// Only the first character after the prefix is lowercased: "getURL" becomes "uRL", and
			// "getX" becomes "x".
			name = Character.toLowerCase(name.charAt(prefix.length()))
					+ (name.length() > prefix.length() + 1 ? name.substring(prefix.length() + 1) : "");
		}
		return name;
	}

	/**
	 * Convert a method name to property name. e.g name will be returned for isName, getName and setName
	 * 
	 * @param name
	 * @return
	 */
	public static String methodToPropertyName(String name) {
		// Only the first prefix that matches is stripped, so "getIssue" becomes "issue" and
		// "setIsActive" becomes "isActive".
		String[] propertyPrefixes = { "set", "get", "is" };
		for (String prefix : propertyPrefixes) {
			if (name.startsWith(prefix)) {
				return getPropertyName(name, prefix);
			}
		}
		return name;
	}

	/**
	 * Get property type from method. If name start with 'set' then parameter type will be returned otherwise return type will be returned
	 * 
	 * @param method
	 * @return
	 */
	public static Class<?> methodToPropertyType(Method method) {
		// Assumes a setter has at least one parameter; a "set" method with none throws
		// ArrayIndexOutOfBoundsException.
		return method.getName().startsWith("set") ? method.getParameterTypes()[0] : method.getReturnType();
	}

	/**
	 * Convert a java type to {@link FieldType}
	 * 
	 * @param fieldClazz
	 * @return
	 */
	public static FieldType convertClassToFieldType(Class<?> fieldClazz) {
		// Unlisted types, including java.util.Date, fall through to STRING; only java.sql.Date
		// maps to DATE.
		if (fieldClazz == Integer.class || fieldClazz == int.class) {
			return FieldType.INT;
		} else if (fieldClazz == Boolean.class || fieldClazz == boolean.class) {
			return FieldType.BOOLEAN;
		} else if (fieldClazz == Long.class || fieldClazz == long.class) {
			return FieldType.LONG;
		} else if (fieldClazz == Double.class || fieldClazz == double.class) {
			return FieldType.DOUBLE;
		} else if (fieldClazz == Date.class) {
			return FieldType.DATE;
		} else if (fieldClazz == Byte.class || fieldClazz == byte.class) {
			return FieldType.BYTE;
		} else if (InputStream.class.isAssignableFrom(fieldClazz)) {
			return FieldType.BINARY;
		} else {
			return FieldType.STRING;
		}
	}

	/**
	 * Convert type from metadata into appropriate type, {@link FieldConverter} will be used to convert the type.
	 * 
	 * @param value
	 * @param type
	 * @return
	 */
	public static Object convertTypeFromMetadata(Object value, FieldType type) {
		// Only String values are converted; values already typed, and null, are passed through
		// unchanged.
		if (value instanceof String) {
			return FieldConverter.convert(value, type.getJavaType());
		} else {
			return value;
		}
	}

	/**
	 * Set a property to bean
	 * 
	 * @param bean
	 * @param name
	 * @param value
	 * @throws DataAdapterException
	 */
	public static void setSimpleProperty(Object bean, String name, Object value) throws DataAdapterException {
		try {
			// A null or empty name is silently ignored, so no exception is raised for a missing
			// property name.
			if (StringUtils.isEmpty(name)) {
				return;
			}
			PropertyUtils.setSimpleProperty(bean, name, value);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			String error = "Failed to set property: " + name + " on object " + bean;
			LOGGER.E().errorLog(Logger.T, error, e);
			throw new DataAdapterException(error, e);
		}
	}

	/**
	 * Get a property from a bean
	 * 
	 * @param bean
	 * @param name
	 * @return
	 * @throws DataAdapterException
	 */
	public static Object getSimpleProperty(Object bean, String name) throws DataAdapterException {
		try {
			// A null or empty name yields null, which callers cannot tell apart from a property
			// whose value is null.
			return StringUtils.isEmpty(name) ? null : PropertyUtils.getSimpleProperty(bean, name);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			String error = "Failed to get property: " + name + " on object " + bean;
			LOGGER.E().errorLog(Logger.T, error, e);
			throw new DataAdapterException(error, e);
		}
	}

	/**
	 * Get a property for annotated element
	 * 
	 * @param bean
	 * @param annotatedElement
	 * @return
	 * @throws DataAdapterException
	 */
	public static Object getSimpleProperty(Object bean, AnnotatedElement annotatedElement) throws DataAdapterException {
		String propertyName = annotatedElementToPropertyName(annotatedElement);
		return getSimpleProperty(bean, propertyName);
	}

	/**
	 * Annotated element to bean property name
	 * 
	 * @param annotatedElement
	 * @return
	 */
	public static String annotatedElementToPropertyName(AnnotatedElement annotatedElement) {

		// Stays null for any element other than a Field or Method, such as a Class, and the getter
		// above then returns null.
		String propertyName = null;

		if (annotatedElement instanceof Field) {
			Field field = (Field) annotatedElement;
			propertyName = PropertyUtil.fieldToPropertyName(field);
		} else if (annotatedElement instanceof Method) {
			Method method = (Method) annotatedElement;
			propertyName = PropertyUtil.methodToPropertyName(method);
		}
		return propertyName;

	}
}
