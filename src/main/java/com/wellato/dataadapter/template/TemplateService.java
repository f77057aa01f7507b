package com.wellato.dataadapter.template;

import java.util.List;

/**
 * One binary template service of properties.json's includeService: its name and its templates.
 */
public class TemplateService {
	private String name;
	private List<TemplateConfig> templates;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The list is returned as stored and is null until it is set.
	 */
	public List<TemplateConfig> getTemplates() {
		return templates;
	}

	public void setTemplates(List<TemplateConfig> templates) {
		this.templates = templates;
	}
}
