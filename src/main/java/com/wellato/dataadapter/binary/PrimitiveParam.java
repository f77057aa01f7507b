/*
 * A service parameter type, marked by @ParamType, whose @Name field holds the parameter's name.
 */
package com.wellato.dataadapter.binary;

import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.service.ParamType;

/**
 * One input of a binary template service, named after a ${...} placeholder.
 */
@ParamType
public class PrimitiveParam {

	@Name
	private String name;

	/**
	 * Starts as this class's fully qualified name until setParamClass replaces it.
	 */
	private String paramClass = PrimitiveParam.class.getName();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParamClass() {
		return paramClass;
	}

	public void setParamClass(String paramClass) {
		this.paramClass = paramClass;
	}
}
