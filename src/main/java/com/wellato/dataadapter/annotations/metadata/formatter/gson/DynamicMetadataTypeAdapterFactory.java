/*
 * Builds Gson type adapters for classes that carry at least one of eight supported metadata
 * annotations, mapping each instance to a JSON object and back through property descriptors rather
 * than raw fields. The create method filters types by annotation and collects descriptors from
 * ReflectionUtil. It drops the descriptors the exclusion strategy rejects, names the rest via
 * SerializedName or the naming strategy, and binds each name to a BoundProperty. The resulting
 * Adapter walks that ordered name map. Writing reads values through PropertyUtil and reading sets
 * them on a freshly constructed instance. Checked reflection and adapter errors surface as
 * DataAdapterRuntimeException.
 */
package com.wellato.dataadapter.annotations.metadata.formatter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.wellato.adapter.annotations.entity.EntityAttributeType;
import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeType;
import com.wellato.adapter.annotations.entity.relation.RelationshipType;
import com.wellato.adapter.annotations.service.DatasetType;
import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.adapter.annotations.service.RecordType;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.exception.DataAdapterRuntimeException;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicMetadataTypeAdapterFactory implements TypeAdapterFactory {

	/**
	 * Built with an empty instance-creator map, so no custom InstanceCreator is consulted when
	 * read builds new instances.
	 */
	private final ConstructorConstructor constructorConstructor;
	private PropertyNamingStrategy propertyNamingStrategy;
	private PropertyExclusionStrategy propertyExclusionStrategy;
	/**
	 * Filled once by the constructor; create declines any type that carries none of these
	 * annotations according to AnnotationUtil.
	 */
	private Set<Class<? extends Annotation>> supportedAnnotations = new HashSet<>();

	public DynamicMetadataTypeAdapterFactory(PropertyExclusionStrategy propertyExclusionStrategy) {
		constructorConstructor = new ConstructorConstructor(Collections.emptyMap());
		propertyNamingStrategy = new PropertyNamingStrategy();
		this.propertyExclusionStrategy = propertyExclusionStrategy;
		fillSupportedAnnotations();
	}

	private void fillSupportedAnnotations() {
		supportedAnnotations.add(EntityType.class);
		supportedAnnotations.add(EntityAttributeType.class);
		supportedAnnotations.add(RelationshipType.class);
		supportedAnnotations.add(RelationshipAttributeType.class);
		supportedAnnotations.add(ServiceType.class);
		supportedAnnotations.add(ParamType.class);
		supportedAnnotations.add(DatasetType.class);
		supportedAnnotations.add(RecordType.class);
	}

	/**
	 * Delegates to the exclusion strategy; a true result keeps the property out of both reading
	 * and writing.
	 */
	public boolean excludeProperty(PropertyDescriptor propertyDescriptor) {
		return propertyExclusionStrategy.shouldSkipProperty(propertyDescriptor);
	}

	private List<String> getPropertyNames(PropertyDescriptor propertyDescriptor) {
		return getPropertyName(propertyDescriptor);
	}

	/**
	 * Puts the primary JSON name first, then any SerializedName alternates in declared order, e.g.
	 * value "id" with alternate "key" gives [id, key]; without SerializedName the naming strategy
	 * supplies one name.
	 */
	private List<String> getPropertyName(PropertyDescriptor propertyDescriptor) {
		SerializedName serializedName = null;
		if (propertyDescriptor.getAnnotations().containsKey(SerializedName.class)) {
			serializedName = (SerializedName) propertyDescriptor.getAnnotations().get(SerializedName.class);
		}

		List<String> propertyNames = new LinkedList<>();
		if (serializedName == null) {
			propertyNames.add(propertyNamingStrategy.translateName(propertyDescriptor));
		} else {
			propertyNames.add(serializedName.value());
			for (String alternate : serializedName.alternate()) {
				propertyNames.add(alternate);
			}
		}
		return propertyNames;
	}

	/**
	 * Returning null lets Gson fall through to other factories, which happens for types with no
	 * annotations or none of the supported ones; bound properties are computed afresh on each
	 * call.
	 */
	@Override
	public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

		final Class<? super T> raw = type.getRawType();

		// Primitive raw types are not assignable to Object, so they are declined here.
		if (!Object.class.isAssignableFrom(raw)) {
			return null;
		} else if (AnnotationUtil.getAllAnnotations(raw).length == 0) {
			return null;
		}

		boolean isSupported = false;
		for (Class<? extends Annotation> annotation : supportedAnnotations) {
			if (AnnotationUtil.isAnnotationPresent(raw, annotation)) {
				isSupported = true;
				break;
			}
		}

		if (!isSupported) {
			return null;
		}

		final ObjectConstructor<T> constructor = constructorConstructor.get(type);

		return new Adapter<T>(constructor, getBoundProperties(gson, type, raw));
	}

	/**
	 * The value adapter is fetched from Gson once, when the property is bound, and reused on every
	 * read and write.
	 */
	private BoundProperty createBoundProperty(final Gson context, final PropertyDescriptor propertyDescriptor,
													final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
		final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
		return new BoundProperty(propertyDescriptor, serialize, deserialize) {
			private final TypeAdapter<?> typeAdapter = getPropertyAdapter(context, fieldType);

			@Override
			void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException, DataAdapterException {
				Object fieldValue = PropertyUtil.getSimpleProperty(value, propertyDescriptor.getPropertyName());
				// A new wrapper is built on each write around the cached declared-type adapter.
				TypeAdapter runtimeTypeAdapter = new TypeAdapterRuntimeTypeWrapper<>(context, this.typeAdapter, fieldType.getType());
				runtimeTypeAdapter.write(writer, fieldValue);
			}

			@Override
			void read(JsonReader reader, Object value) throws IOException, IllegalAccessException, DataAdapterException {
				Object fieldValue = typeAdapter.read(reader);
				// A null result is stored only in non-primitive properties, e.g. JSON null for an
				// int property leaves its current value untouched.
				if (fieldValue != null || !isPrimitive) {
					PropertyUtil.setSimpleProperty(value, propertyDescriptor.getPropertyName(), fieldValue);
				}
			}

			@Override
			public boolean writeField(Object value) throws IOException, IllegalAccessException, DataAdapterException {
				// Compared by identity, so only a property holding the very object being written
				// is skipped.
				Object fieldValue = PropertyUtil.getSimpleProperty(value, propertyDescriptor.getPropertyName());
				// skip properties that refer back to the object itself
				return fieldValue != value;
			}
		};
	}

	private TypeAdapter<?> getPropertyAdapter(Gson gson, TypeToken<?> fieldType) {
		return gson.getAdapter(fieldType);

	}

	/**
	 * Builds the name-to-property map in descriptor order; an interface yields an empty map, so
	 * its adapter writes an empty object.
	 */
	private Map<String, BoundProperty> getBoundProperties(final Gson context, TypeToken<?> type, Class<?> raw) {

		Map<String, BoundProperty> result = new LinkedHashMap<String, BoundProperty>();
		if (raw.isInterface()) {
			return result;
		}

		Map<String, PropertyDescriptor> propertyDescMap = ReflectionUtil.getAllMethodsAndFieldsAsPropertyDescriptors(raw);
		for (Map.Entry<String, PropertyDescriptor> entry : propertyDescMap.entrySet()) {

			if (excludeProperty(entry.getValue())) {
				continue;
			}

			// Resolves type variables in the property's generic type against the requested type,
			// e.g. a List<T> property of Box<String> becomes List<String>.
			Type fieldType = $Gson$Types.resolve(type.getType(), raw, entry.getValue().getGenericType());

			List<String> fieldNames = getPropertyNames(entry.getValue());
			// Each name, including every SerializedName alternate, maps to its own bound property,
			// so reading accepts any of them, while only the first name is written. Equal names
			// from different properties overwrite earlier entries.
			for (int i = 0; i < fieldNames.size(); i++) {
				String name = fieldNames.get(i);
				BoundProperty boundProperty = createBoundProperty(context, entry.getValue(), TypeToken.get(fieldType), i == 0, true);
				result.put(name, boundProperty);
			}
		}
		return result;
	}

	/**
	 * Links one JSON name to one descriptor; serialized marks the primary name, and every binding
	 * built by this factory is deserialized.
	 */
	static abstract class BoundProperty {

		private final boolean serialized;
		private final boolean deserialized;
		private final PropertyDescriptor propertyDescriptor;

		public boolean isSerialized() {
			return serialized;
		}

		public PropertyDescriptor getPropertyDescriptor() {
			return propertyDescriptor;
		}

		protected BoundProperty(PropertyDescriptor propertyDescriptor, boolean serialized, boolean deserialized) {
			this.serialized = serialized;
			this.deserialized = deserialized;
			this.propertyDescriptor = propertyDescriptor;
		}

		/**
		 * Decides from the current property value whether write should run for it, and is checked
		 * before the name is emitted.
		 */
		abstract boolean writeField(Object value) throws IOException, IllegalAccessException, DataAdapterException;

		abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException, DataAdapterException;

		abstract void read(JsonReader reader, Object value) throws IOException, IllegalAccessException, DataAdapterException;
	}

	/**
	 * Adapter for Objects of type T
	 */
	public static final class Adapter<T> extends TypeAdapter<T> {

		private final ObjectConstructor<T> constructor;
		private final Map<String, BoundProperty> boundFields;

		Adapter(ObjectConstructor<T> constructor, Map<String, BoundProperty> boundFields) {
			this.constructor = constructor;
			this.boundFields = boundFields;
		}

		@Override
		public T read(JsonReader in) throws IOException {
			// A JSON null yields null without constructing an instance.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}

			// The instance exists before any member is read, so properties absent from the JSON
			// keep whatever the constructor set.
			T instance = constructor.construct();
			try {
				in.beginObject();
				while (in.hasNext()) {
					String name = in.nextName();
					BoundProperty boundProperty = boundFields.get(name);
					// Unknown names are skipped, so extra JSON members are tolerated.
					if (boundProperty == null || !boundProperty.deserialized) {
						in.skipValue();
					} else {
						boundProperty.read(in, instance);
					}
				}
			} catch (IllegalStateException | IllegalAccessException | DataAdapterException e) {
				// IllegalStateException, which JsonReader raises for unexpected tokens such as a
				// non-object value, is wrapped too; IOException propagates unchanged.
				throw new DataAdapterRuntimeException(e.getMessage(), e);
			}
			in.endObject();
			return instance;
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}

			out.beginObject();
			try {
				// Follows LinkedHashMap insertion order, so members come out in descriptor order;
				// alternate names are skipped because they are not serialized.
				for (Map.Entry<String, BoundProperty> entry : boundFields.entrySet()) {
					BoundProperty boundProperty = entry.getValue();
					if (boundProperty.isSerialized() && boundProperty.writeField(value)) {
						// The name is written only after writeField approves, so a skipped
						// self-reference leaves no dangling name.
						out.name(entry.getKey());
						boundProperty.write(out, value);
					}
				}
			} catch (IllegalAccessException | DataAdapterException e) {
				throw new DataAdapterRuntimeException(e.getMessage(), e);
			}
			out.endObject();
		}
	}

}
