/*
 * Models one binary service as a name plus input and output lists for the metadata framework. Its
 * invoke method adds the PUID and the dynamic connection properties to the caller's inputs. It
 * then finds the template service with the same name and renders that service's first template
 * through Velocity. The rendered text is parsed as a JSON object and returned as the result map.
 */
package com.wellato.dataadapter.binary;

import com.google.gson.Gson;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.commons.utils.events.AbstractConnectionManager;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.utilities.AdapterUtil;
import com.wellato.dataadapter.template.TemplateConfig;
import com.wellato.dataadapter.template.TemplateService;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@ServiceType(pluralName = "")
public class BinaryService {

	@Name
	private String name;

	/**
	 * Replaced as a whole by BinaryExplorer.fetchDetails through setInputTypes.
	 */
	@ServiceInput
	private List<Object> inputTypes = new ArrayList<>();

	@ServiceOutput
	private List<Object> outputTypes = new ArrayList<>();

	public BinaryService(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Object> getInputTypes() {
		return inputTypes;
	}

	public List<Object> getOutputTypes() {
		return outputTypes;
	}

	public void setInputTypes(List<Object> inputTypes) {
		this.inputTypes = inputTypes;
	}

	public void setOutputTypes(List<Object> outputTypes) {
		this.outputTypes = outputTypes;
	}

	@Invoke
	public Map<String, Object> invoke(Context context, TemplateServiceContainer templateService,
			Map<String, Object> inputMap, AbstractConnectionManager connectionManager) throws DataAdapterException {

		Map<String, Object> map = new LinkedHashMap<>();
		// A null inputMap is replaced by a new map, so the later putAll and rendering never see
		// null. The map always holds the PUID key.
		inputMap = BinaryUtils.getPuidFromContextAndAddInInputMap(context, inputMap);
		// putAll lets a dynamic connection property overwrite a caller input of the same name.
		BinaryUtils.injectDynamicConnectionProperties(connectionManager.getDynamicConnectionProperties(), inputMap);
		if (AdapterUtil.isBinaryTemplatePresent(templateService)) {
			for (TemplateService binaryService : templateService.getBinaryService()) {
				// The match ignores case, and the first matching service returns right away.
				if (binaryService.getName().equalsIgnoreCase(name)) {
					// Only the first template is rendered, even when it is blank and a later one
					// is not. A blank first template throws instead.
					TemplateConfig config = binaryService.getTemplates().get(0);
					if (StringUtils.isBlank(config.getTemplateData())) {
						throw new DataAdapterException("Template for service " + name + " is empty.");

					}
					String templateData = BinaryUtils.replaceValues(config.getTemplateData(), inputMap,
							context.getAllSessionTokens());
					if (context != null) {
						// Marks the response with the binary status code 309 so later handling can
						// tell it apart.
						context.put("httpStatusCode", BinaryConstants.STATUS_CODE_BINARY);
					}
					@SuppressWarnings("unchecked")
					Class<? extends Map<String, Object>> clazz = (Class<? extends Map<String, Object>>) map
							.getClass();
					// Gson is given the runtime class of the map (LinkedHashMap), so the parsed
					// result keeps the key order of the rendered JSON.
					return new Gson().fromJson(templateData, clazz);
				}
			}
		}
		// Returns an empty map when no binary template exists or no service name matches.
		return map;
	}
}
