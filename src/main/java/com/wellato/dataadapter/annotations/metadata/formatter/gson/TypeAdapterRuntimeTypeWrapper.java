package com.wellato.dataadapter.annotations.metadata.formatter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads with the adapter of the declared type; writes a value with the adapter of its runtime class
 * where the declared type is a plain class or type variable other than that class, so that the
 * properties of a subclass are written too.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {

	private final Gson context;
	private final TypeAdapter<T> delegate;
	private final Type declaredType;

	TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type declaredType) {
		this.context = context;
		this.delegate = delegate;
		this.declaredType = declaredType;
	}

	@Override
	public T read(JsonReader in) throws IOException {
		return delegate.read(in);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void write(JsonWriter out, T value) throws IOException {
		TypeAdapter<T> chosen = delegate;
		// Parameterized and array declared types always use the delegate, and so does null. For
		// example, a declared List<Foo> never switches, while a String held in a field declared
		// Object uses the String adapter.
		if (value != null && (declaredType instanceof Class || declaredType instanceof TypeVariable)
				&& declaredType != value.getClass()) {
			// This unchecked cast holds because value is itself a T.
			chosen = (TypeAdapter<T>) context.getAdapter(value.getClass());
		}
		chosen.write(out, value);
	}
}
