// Stand-in for the host's SDK runtime reconfiguration properties holder interface.
package com.wellato.adapter.reconfigure;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;

import java.util.Map;

public interface RuntimeReconfigurationPropertiesHolder {

    void loadIntoContext(Context context, Map<String, Object> assets) throws DataAdapterException;
}
