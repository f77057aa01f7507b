/*
 * Supplies an AbstractConnectionManager as the argument of Invoke methods in ServiceType classes.
 * supportsParameter decides whether this resolver applies. resolveArgument then reads the context
 * and the metadata store from the shared content map and passes both to ConnectionUtil, which
 * returns the manager.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.commons.utils.events.AbstractConnectionManager;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolver;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;

import java.util.Map;

/**
 * Implementation of {@link MethodArgumentResolver}. Returns the instance of
 * corresponding {@link AbstractConnectionManager}
 * 
 *
 */
public class BinaryServiceConnectionManagerResolver implements MethodArgumentResolver {

	/**
	 * This method returns the argument that would serve as method's argument
	 * during invocation
	 */
	@Override
	public AbstractConnectionManager resolveArgument(MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {
		// Both values come from the content map, which the caller fills before resolving
		// arguments; the casts expect these keys to hold a Context and an AnnotationMetadataStore.
		Context context = (Context) content.get(MethodArgumentResolverType.CONTEXT);
		AnnotationMetadataStore metadataStore = (AnnotationMetadataStore) content
				.get(MethodArgumentResolverType.METADATA_STORE);
		// The result is cast down to AbstractConnectionManager to match the narrowed return type
		// of this override.
		return (AbstractConnectionManager) ConnectionUtil.getConnectionManager(metadataStore, context);
	}

	/**
	 * This method checks if current argument/return type is supported
	 */
	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		// All three conditions must hold. Because isAssignableFrom is called on the manager class,
		// a parameter typed as AbstractConnectionManager or a subtype matches, while one typed as
		// Object does not.
		if (methodParameter.hasContainingClassAnnotation(ServiceType.class)
				&& methodParameter.hasContainingMethodAnnotation(Invoke.class)
				&& AbstractConnectionManager.class.isAssignableFrom(methodParameter.getParameterType())) {
			return true;
		}
		return false;
	}

}
