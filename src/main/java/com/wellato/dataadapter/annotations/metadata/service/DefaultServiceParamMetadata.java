/*
 * Describes a single service parameter: nullability, field type, length, precision and format,
 * plus a growing list of property types. The FieldMetadata constructor copies these values at
 * construction, so later changes to the field are not reflected.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.service.constants.ParamPropertyType;
import com.wellato.adapter.service.meta.ServiceParamMetadata;

import java.util.ArrayList;
import java.util.List;

public class DefaultServiceParamMetadata extends DefaultMetadata implements ServiceParamMetadata {

	private boolean				isNullable;
	private FieldType				fieldType;
	private long				length;
	private long				precision;
	private String				format;
	/**
	 * Starts empty; addParamProperties appends in call order, and the getter returns this same
	 * list.
	 */
	private List<ParamPropertyType>	paramPropertyType	= new ArrayList<ParamPropertyType>();

	public DefaultServiceParamMetadata(String name, boolean isNullable, FieldType fieldType, long length, long precision, String format) {
		super(name);
		this.isNullable = isNullable;
		this.fieldType = fieldType;
		this.length = length;
		this.precision = precision;
		this.format = format;
	}

	/**
	 * Reads each attribute from the field once and passes them on to the main constructor.
	 */
	public DefaultServiceParamMetadata(FieldMetadata fieldMetadata) {
		this(fieldMetadata.getName(), fieldMetadata.isNullable(), fieldMetadata.getType(), fieldMetadata.getLength(), fieldMetadata.getPrecision(),
				fieldMetadata.getFormat());
	}

	@Override
	public boolean isNullable() {
		return isNullable;
	}

	@Override
	public FieldType getType() {
		return fieldType;
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public long getPrecision() {
		return precision;
	}

	@Override
	public String getFormat() {
		return format;
	}

	public List<ParamPropertyType> getParameterProperties() {
		return paramPropertyType;
	}

	public void addParamProperties(ParamPropertyType inputparamPropertyType) {
		this.paramPropertyType.add(inputparamPropertyType);
	}
}
