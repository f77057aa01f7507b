/*
 * Handles a return value that is an Iterable of ServiceType objects by pairing each element with
 * its type metadata. Each pair becomes a DynamicServiceMetadata. The resulting list is stored
 * under SERVICE_TYPE_LIST in the shared content map, where later steps can read it.
 */
package com.wellato.dataadapter.annotations.resolvers.service;

import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ServiceTypeMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link MethodReturnValueResolver}. This class handles an
 * {@link Iterable} of {@link ServiceType} annotated objects as return type.
 *
 */
public class DynamicServiceMetadataListResolver implements MethodReturnValueResolver {

	@Override
	public boolean supportsReturnType(MethodParameter methodParameter) {
		return methodParameter.isIterableOfType(ServiceType.class);
	}

	@Override
	public void handleReturnValue(Object result, MethodParameter methodParameter,
			Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

		List<Metadata> serviceMetadataList = new ArrayList<>();
		AnnotationMetadataStore annotationMetadataStore = (AnnotationMetadataStore) content
				.get(MethodArgumentResolverType.METADATA_STORE);

		// A null or non-Iterable result still stores an empty list, so SERVICE_TYPE_LIST is set in
		// every case.
		if (result != null && (result instanceof Iterable<?>)) {

			Iterable<?> objectsList = (Iterable<?>) result;
			ServiceTypeMetadata serviceTypeMetadata = null;
			for (Object object : objectsList) {
				// The metadata is looked up once, from the first element's class, and reused for
				// every later element. In a list holding an A and then a B, both are paired with
				// A's metadata.
				if (serviceTypeMetadata == null) {
					serviceTypeMetadata = annotationMetadataStore.getServiceTypeMetadata(object.getClass());
				}
				serviceMetadataList.add(new DynamicServiceMetadata(object, serviceTypeMetadata));
			}
		}
		content.put(MethodArgumentResolverType.SERVICE_TYPE_LIST, serviceMetadataList);
	}
}
