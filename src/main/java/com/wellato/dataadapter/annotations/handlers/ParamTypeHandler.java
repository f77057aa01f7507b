/*
 * Adds a ParamTypeMetadata for each param-type class to the store's class-keyed lookup, creating
 * the map when the store has none yet.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.ParamTypeMetadata;

import java.util.HashMap;
import java.util.Map;

public class ParamTypeHandler extends AnnotationHandler {
    public ParamTypeHandler() {
        super(AdapterAnnotationType.PARAM_TYPE.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore annotationMetadataStore) {
        Map<Class<?>, ParamTypeMetadata> paramTypeMetadataMap = annotationMetadataStore.getParamTypeMetadataLookUp();
        // A null lookup means no param type has been stored yet. A new map reaches the store only
        // through the setter below, which is why the map is always written back. Putting the same
        // class twice replaces its entry.
        if (paramTypeMetadataMap == null) {
            paramTypeMetadataMap = new HashMap<Class<?>, ParamTypeMetadata>();
        }
        paramTypeMetadataMap.put(clazz, new ParamTypeMetadata(clazz));
        annotationMetadataStore.setParamTypeMetadataLookUp(paramTypeMetadataMap);
    }
}
