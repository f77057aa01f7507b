/*
 * Holds runtime reconfiguration properties together with the reconfiguration manager's class, its
 * input metadata and its binary property names, and turns them into a manager object stored in the
 * context. Binary properties are held as keys into an assets map. loadIntoContext swaps in the
 * real asset values on a copy, builds the manager from that copy through ConnectionUtil, and puts
 * it into the context.
 */
package com.wellato.dataadapter.reconfig;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.reconfigure.RuntimeReconfigurationPropertiesHolder;
import com.wellato.dataadapter.annotations.metadata.RuntimeReconfigurationManagerMetadata;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultRuntimeReconfigurationPropertiesHolder implements RuntimeReconfigurationPropertiesHolder {

    private final Class<?> reconfigManagerClass;
    private final Map<String, Object> reconfigProps;
    private final List<ConnectionInput> reconfigPropsMeta;
    private final List<String> binaryTypeProperties;

    DefaultRuntimeReconfigurationPropertiesHolder(RuntimeReconfigurationManagerMetadata reconfigMngrMeta,
            Map<String, Object> reconfigProperties) {
        this.reconfigManagerClass = reconfigMngrMeta.getReconfigurationManagerClass();
        this.reconfigPropsMeta = reconfigMngrMeta.getRuntimeReconfigurationInputMetadata();
        this.binaryTypeProperties = reconfigMngrMeta.getBinaryPropertiesNames();
        // The map is kept by reference, not copied, so getReconfigurationPropertiesAsMap returns
        // this same instance.
        this.reconfigProps = reconfigProperties;
    }

    @Override
    public void loadIntoContext(Context context, Map<String, Object> assets) throws DataAdapterException {
        if (context == null) {
            throw new DataAdapterException("Context shouldn't be null");
        }
        // A copy takes the asset values, so the held properties keep their asset keys.
        Map<String, Object> loadedProps = new HashMap<>(reconfigProps);
        fillAssets(loadedProps, assets);
        Object reconfigMngrBean = ConnectionUtil.prepareManagerObject(reconfigManagerClass,
                new ConnectionProperties(loadedProps), reconfigPropsMeta);
        context.put("KONY_ADAPTER_RECONFIGURATION_INFO", reconfigMngrBean);
    }

    Map<String, Object> getReconfigurationPropertiesAsMap() {
        return reconfigProps;
    }

    private void fillAssets(Map<String, Object> loadedProps, Map<String, Object> assets) {
        // Null or empty assets become an empty map, so the lookups below need no null check.
        assets = MapUtils.isEmpty(assets) ? new HashMap<>(0) : assets;
        for (String binaryProperty : binaryTypeProperties) {
            // For example, held {cert: certKey} and assets {certKey: bytes} give loaded {cert:
            // bytes}; a key missing from assets loads as null, and a blank or absent value is left
            // unchanged.
            String keyInAssetsMap = (String) loadedProps.get(binaryProperty);
            if (StringUtils.isNotBlank(keyInAssetsMap)) {
                loadedProps.put(binaryProperty, assets.get(keyInAssetsMap));
            }
        }
    }
}
