package com.wellato.dataadapter.template;

/**
 * One template: its path in the adapter zip and, once read, its text.
 */
public class TemplateConfig {
	/**
	 * templateData stays null until it is set.
	 */
	private String path;
	private String templateData;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTemplateData() {
		return templateData;
	}

	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}
}
