/*
 * Decides which property descriptors the Gson adapters drop, with two opposite modes chosen by the
 * runtimeInfo flag.
 */
package com.wellato.dataadapter.annotations.metadata.formatter.gson;

import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.adapter.annotations.meta.Transient;

public class PropertyExclusionStrategy {

	private final boolean runtimeInfo;

	public PropertyExclusionStrategy(boolean runtimeInfo) {
		this.runtimeInfo = runtimeInfo;
	}

	public boolean shouldSkipProperty(PropertyDescriptor propertyDescriptor) {
		if (!this.runtimeInfo) {
			// Without runtime info, a property backed by a single field or method, or marked
			// Transient, is dropped.
			return propertyDescriptor.getAccessibleObjects().size() == 1 || propertyDescriptor.getAnnotations().containsKey(Transient.class);
		}

		boolean isName = propertyDescriptor.getAnnotations().containsKey(Name.class);
		boolean isRuntimeInfo = propertyDescriptor.getAnnotations().containsKey(RuntimeInfo.class);
		// With runtime info, only properties marked Name or RuntimeInfo are kept.
		return !isRuntimeInfo && !isName;
	}
}
