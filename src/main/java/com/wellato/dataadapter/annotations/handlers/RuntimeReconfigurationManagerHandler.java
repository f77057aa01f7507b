/*
 * Builds the runtime reconfiguration metadata for a manager class and sets it on the store. It
 * pairs the class with the ordered list of connection inputs produced by the inherited
 * prepareOrderedConnectionInputList.
 */
package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.RuntimeReconfigurationManagerMetadata;

import java.util.List;

public class RuntimeReconfigurationManagerHandler extends AbstractManagerHandler {

    public RuntimeReconfigurationManagerHandler() {
        super(AdapterAnnotationType.RUNTIME_RECONFIG_MANAGER.getAnnotationName());
    }

    @Override
    public void handleAtClass(Class<?> clazz, AnnotationMetadataStore store) {

        // The list is handed to the metadata directly, in the order the base handler produced.
        List<ConnectionInput> reconfigProps = prepareOrderedConnectionInputList(clazz);
        RuntimeReconfigurationManagerMetadata reconfigMngrMeta =
                new RuntimeReconfigurationManagerMetadata(reconfigProps, clazz);
        store.setRuntimeReconfigurationManagerMetadata(reconfigMngrMeta);
    }
}
