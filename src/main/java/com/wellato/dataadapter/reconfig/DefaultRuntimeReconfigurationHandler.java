/*
 * Implements runtime reconfiguration on top of the reconfiguration-manager metadata, which the
 * constructor reads from the store once. If that metadata is null the adapter does not support
 * reconfiguration, and every operation except supportsRuntimeReconfiguration throws
 * DataAdapterException before doing any work. build and fromJSON turn connection properties or
 * JSON text into a property map wrapped in a DefaultRuntimeReconfigurationPropertiesHolder, and
 * toJSON serializes such a holder's map back, so its output can be passed to fromJSON.
 */
package com.wellato.dataadapter.reconfig;

import com.google.gson.JsonObject;
import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationHandler;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationPropertiesHolder;
import com.wellato.adapter.util.ObjectMapperUtil;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.RuntimeReconfigurationManagerMetadata;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultRuntimeReconfigurationHandler implements RuntimeReconfigurationHandler {

    private static final String UNSUPPORTED_ERROR_MESSAGE = "Current Adapter doesn't support runtime reconfiguration";
    private final RuntimeReconfigurationManagerMetadata reconfigMngMeta;

    public DefaultRuntimeReconfigurationHandler(AnnotationMetadataStore store) {
        // Read once, so if the store later replaces its metadata, this handler does not see the
        // change.
        this.reconfigMngMeta = store.getRuntimeReconfigurationManagerMetadata();
    }

    @Override
    public RuntimeReconfigurationPropertiesHolder
            build(ConnectionProperties runtimeReconfigProps)
                    throws DataAdapterException {
        checkIfThisAdapterSupportsRuntimeReconfiguration();
        Map<String, Object> reconfigPropsMap = toMap(runtimeReconfigProps);
        return new DefaultRuntimeReconfigurationPropertiesHolder(reconfigMngMeta, reconfigPropsMap);
    }

    @Override
    public String toJSON(RuntimeReconfigurationPropertiesHolder runtimeReconfigPropsHolder)
            throws DataAdapterException {
        checkIfThisAdapterSupportsRuntimeReconfiguration();

        // Only DefaultRuntimeReconfigurationPropertiesHolder instances pass this cast; a null
        // holder serializes as an empty map.
        DefaultRuntimeReconfigurationPropertiesHolder propsHolder =
                (DefaultRuntimeReconfigurationPropertiesHolder) runtimeReconfigPropsHolder;
        Map<String, Object> reconfigPropsAsMap = propsHolder != null ? propsHolder.getReconfigurationPropertiesAsMap()
                : new TreeMap<>();
        return ObjectMapperUtil.writeValueAsString(reconfigPropsAsMap);
    }

    @Override
    public RuntimeReconfigurationPropertiesHolder fromJSON(String runtimeReconfigPropsJson)
            throws DataAdapterException {
        checkIfThisAdapterSupportsRuntimeReconfiguration();
        Map<String, Object> reconfigPropsMap = toMap(runtimeReconfigPropsJson);
        return new DefaultRuntimeReconfigurationPropertiesHolder(reconfigMngMeta, reconfigPropsMap);
    }

    @Override
    public boolean supportsRuntimeReconfiguration() throws DataAdapterException {
        return reconfigMngMeta != null;
    }

    @Override
    public List<ConnectionInput> getRuntimeReconfigurationInputMetadata() throws DataAdapterException {
        checkIfThisAdapterSupportsRuntimeReconfiguration();
        return reconfigMngMeta.getRuntimeReconfigurationInputMetadata();
    }

    private void checkIfThisAdapterSupportsRuntimeReconfiguration() throws DataAdapterException {
        if (!supportsRuntimeReconfiguration()) {
            throw new DataAdapterException(UNSUPPORTED_ERROR_MESSAGE);
        }
    }

    private Map<String, Object> toMap(ConnectionProperties runtimeReconfigProps) {
        // Null properties and an empty property map both yield a new empty TreeMap, so the holder
        // never gets null from this method.
        return runtimeReconfigProps == null || MapUtils.isEmpty(runtimeReconfigProps.getAll()) ? new TreeMap<>()
                : runtimeReconfigProps.getAll();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> toMap(String mapAsJSON) throws DataAdapterException {
        // Blank input, such as null or whitespace, is replaced by the text of an empty Gson
        // JsonObject, so it parses to an empty TreeMap and does not fail.
        if (StringUtils.isBlank(mapAsJSON)) {
            mapAsJSON = new JsonObject().toString();
        }
        // Reading into a TreeMap keeps the keys sorted; for example, JSON with keys b then a gives
        // a map that iterates a, then b.
        return ObjectMapperUtil.readValue(mapAsJSON, TreeMap.class);
    }
}
