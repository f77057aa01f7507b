/*
 * Group type whose children are BinaryService, as its GroupType annotation declares; the @Name
 * field holds the group's name, set by constructor or setter.
 */
package com.wellato.dataadapter.binary;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.Name;

/**
 * The group that holds the binary template services.
 */
@GroupType(children = BinaryService.class)
public class BinaryGroup {

	@Name
	private String name;

	public BinaryGroup() {

	}

	public BinaryGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
