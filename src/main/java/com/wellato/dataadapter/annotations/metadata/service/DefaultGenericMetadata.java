/*
 * Named metadata node that holds service params and nested generic nodes, forming a tree, plus an
 * optional collection type. markPassThroughIfBinary scans a tree for a BINARY param and records
 * the result in a flag that subclasses read through hasBinary.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.service.constants.CollectionType;
import com.wellato.adapter.service.meta.GenericMetadata;
import com.wellato.adapter.service.meta.ServiceParamMetadata;

import java.util.ArrayList;
import java.util.List;

public class DefaultGenericMetadata extends DefaultMetadata implements GenericMetadata {

	private CollectionType		collectionType;
	/**
	 * The getters return these lists directly, so changes made by callers show up here.
	 */
	private List<ServiceParamMetadata>	serviceParamMetadataList	= new ArrayList<ServiceParamMetadata>();
	private List<GenericMetadata>		genericMetadataList		= new ArrayList<GenericMetadata>();
	/**
	 * Once set to true it is never reset to false.
	 */
	private boolean				hasBinary					= false;

	public DefaultGenericMetadata(String name) {
		super(name);
	}
	
	public void addParamMetadata(ServiceParamMetadata paramMeta) {
		serviceParamMetadataList.add(paramMeta);
	}
	
	public void addGenericMetadata(GenericMetadata genericMetadata) {
		genericMetadataList.add(genericMetadata);
	}

	@Override
	public List<ServiceParamMetadata> getParamMetadataList() {
		return serviceParamMetadataList;
	}

	@Override
	public List<GenericMetadata> getGenericMetadata() {
		return genericMetadataList;
	}

	/**
	 * Returns null until setCollectionType is called.
	 */
	public CollectionType getType() {
		return collectionType;
	}
	
	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}
	
	// Recursively searches the given metadata tree and flags it once any binary param is found.
	public void markPassThroughIfBinary(GenericMetadata genericMetadata){
		// Params at this level are checked before any children, so a BINARY param here ends the
		// search at once; params with a null type are skipped.
		for (ServiceParamMetadata serviceParamMetadata : genericMetadata.getParamMetadataList()) {
			FieldType fieldType = serviceParamMetadata.getType();
			if (fieldType != null && fieldType.equals(FieldType.BINARY)) {
				hasBinary = true;
				return;
			}
		}
		// Depth first: after each child subtree the flag is checked, so sibling subtrees are not
		// scanned once a binary param is found. The flag is set on this object even when the
		// scanned tree is a different object.
		for (GenericMetadata childGenericMetadata : genericMetadata.getGenericMetadata()) {
			markPassThroughIfBinary(childGenericMetadata);
			if(hasBinary){
				break;
			}
		}
	}
	
	protected boolean hasBinary() {
		return hasBinary;
	}

}
