package com.wellato.dataadapter.annotations.handlers;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.connection.ConnectionInputPropertyChildDependency;
import com.wellato.adapter.annotations.connection.ConnectionInputPropertyParentDependency;
import com.wellato.adapter.annotations.connection.Mapping;
import com.wellato.adapter.annotations.param.Default;
import com.wellato.adapter.annotations.param.Ignore;
import com.wellato.adapter.annotations.param.Mandatory;
import com.wellato.adapter.metadata.model.ChildDependency;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.ConnectionInputGroupMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputPropertyMetadata;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.metadata.model.ParentDependency;
import com.wellato.adapter.metadata.model.PicklistValue;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.filters.OrderComparator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * It processes the user defined class into {@link ConnectionInputMetadata}, e.g. for the Connection Manager.
 * Handling of Nested Grouping is also done with this class.
 * 
 * 
 */
public abstract class AbstractManagerHandler extends AnnotationHandler {

    public AbstractManagerHandler(String annotationName) {
        super(annotationName);
    }

    /**
     * Prepares the {@link ConnectionInput} metadata objects from {@link ConnectionInputProperty} annotation.
     * It invokes order specific logic to create the {@link ConnectionInput} list.
     * 
     * @param connectionInputClazz Provides the actual provided annotated class for connection input.
     * @return Returns the {@link ConnectionInputMetadata} holding the {@link ConnectionInput}s from
     *         {@link ConnectionInputProperty} annotations.
     */
    protected ConnectionInputMetadata prepareConnectionInputMetadata(Class<?> connectionInputClazz) {
	List<ConnectionInput> connectionInputList = prepareOrderedConnectionInputList(connectionInputClazz);
	ConnectionInputMetadata connectionInputMetadata = new ConnectionInputMetadata();

	for(ConnectionInput orderedInput : connectionInputList) {
	    connectionInputMetadata.addConnectionInput(orderedInput);
	}

	return connectionInputMetadata;
    }

    /**
     * Maintains the order of the {@link ConnectionInput} defined.
     * It suggests the desired order of the inputs. It takes the Grouping into consideration.
     * 
     * @param connectionInputClazz Provides the actual provided annotated class for connection input.
     * @return Returns the {@link ConnectionInput} list in order.
     */
    protected List<ConnectionInput> prepareOrderedConnectionInputList(Class<?> connectionInputClazz) {
	Set<Field> fields = AnnotationUtil
		.getFieldsAnnotatedWith(connectionInputClazz, ConnectionInputProperty.class);
	List<ConnectionInput> connectionInputList = new ArrayList<>();

	Map<String, ConnectionInputGroupMetadata> connectionGroupMetadataLookup = new HashMap<>();
	for(Field field : fields) {
	    // A field in a group yields the root group of its group path rather than itself, so
	    // several fields can return the same root object.
	    ConnectionInput connectionInput = getOrderedConnectionInput(field, connectionGroupMetadataLookup);
	    // Skips a root group already added by an earlier field in the same group tree, so each
	    // root appears once in the list.
	    if(!connectionInputList.contains(connectionInput)) {
		connectionInputList.add(connectionInput);
	    }
	}

	// Sorting runs after every field is collected, because group orders keep dropping as more
	// members are added.
	sort(connectionInputList);

	return connectionInputList;
    }

    /**
     * It checks for the sub-sets in case of {@link ConnectionInputGroupMetadata} and prepares the proper order of the inputs.
     * 
     * @param connectionInputs Provides the actual provided {@link ConnectionInput} list.
     */
    protected void sort(List<ConnectionInput> connectionInputs) {
	// Nested group lists are sorted before the outer list, so each level ends up ordered by
	// OrderComparator.
	for(int index = 0; index < connectionInputs.size(); index++) {
	    if(connectionInputs.get(index) instanceof ConnectionInputGroupMetadata) {
		sort(((ConnectionInputGroupMetadata) connectionInputs.get(index)).getConnectionInputList());
	    }
	}
	Collections.sort(connectionInputs, OrderComparator.getInstance());
    }

    /**
     * Prepares the {@link ConnectionInput} metadata object.
     * 
     * @param field to get details from {@link ConnectionInputProperty} object.
     * @param connectionGroupMetadataLookup map of {@link ConnectionInputGroupMetadata}.
     * @return the prepared {@link ConnectionInput} object from the {@link ConnectionInputProperty}.
     */
    protected ConnectionInput getOrderedConnectionInput(Field field,
	    Map<String, ConnectionInputGroupMetadata> connectionGroupMetadataLookup) {
	ConnectionInputProperty connectionInputProperty = AnnotationUtil.getAnnotation(field, ConnectionInputProperty.class);

	String name = field.getName();
	FieldType type = PropertyUtil.convertClassToFieldType(field.getType());
	String displayName = connectionInputProperty.displayName();
	String description = connectionInputProperty.description();
	String groupName = connectionInputProperty.group();
	String example = connectionInputProperty.example();
	int order = connectionInputProperty.order();

	List<PicklistValue> pickList = toPickList(connectionInputProperty.picklist());
	Map<String, String> possibleValues = toPossibleValues(connectionInputProperty.possibleValues());
	List<ParentDependency> parent = toParent(connectionInputProperty.parent());
	List<ChildDependency> children = toChild(connectionInputProperty.children());

	ConnectionInputPropertyMetadata connectionInputPropertyMetadata = new ConnectionInputPropertyMetadata(name,
		displayName, description);
	connectionInputPropertyMetadata.setType(type);
	connectionInputPropertyMetadata.setOrder(order);
	connectionInputPropertyMetadata.setUiFieldType(connectionInputProperty.uiFieldType());
	connectionInputPropertyMetadata.setExample(example);
	connectionInputPropertyMetadata.setPicklistValues(pickList);
	connectionInputPropertyMetadata.setPossibleValues(possibleValues);
	connectionInputPropertyMetadata.setParent(parent);
	connectionInputPropertyMetadata.setChildren(children);
	connectionInputPropertyMetadata.setMasked(connectionInputProperty.isMasked());

	boolean isRequired = AnnotationUtil.isAnnotationPresent(field, Mandatory.class);
	connectionInputPropertyMetadata.setRequired(isRequired);

	boolean isIgnored = AnnotationUtil.isAnnotationPresent(field, Ignore.class);
	connectionInputPropertyMetadata.setIgnored(isIgnored);

	String defaultValue = AnnotationUtil.isAnnotationPresent(field, Default.class)
		? AnnotationUtil.getAnnotation(field, Default.class).value() : null;
	connectionInputPropertyMetadata.setDefaultValue(defaultValue);

	if(StringUtils.isNotEmpty(groupName)) {
	    // The lookup must hold every group on the path before handleGroup reads it, or the get
	    // there returns null.
	    ConnectionInputGroupMetadata.parseNestedPluralGroups(groupName, connectionGroupMetadataLookup);
	    return handleGroup(groupName, connectionInputPropertyMetadata, connectionGroupMetadataLookup);
	}

	return connectionInputPropertyMetadata;
    }

    /**
     * Conversion of the {@link ConnectionInputProperty#picklist()} values to {@link PicklistValue} list.
     * 
     * @param picklist String array.
     * @return List, or null if the array is null or empty
     */
    protected List<PicklistValue> toPickList(String[] picklist) {
	// An empty array gives null, not an empty list, so callers must check for null.
	if(picklist == null || picklist.length == 0) {
	    return null;
	}

	List<PicklistValue> values = new ArrayList<>();
	for(String picklistValue : picklist) {
	    values.add(new StringPicklistValue(picklistValue));
	}

	return values;
    }

    /**
     * Invokes group specific logic and sets the group for the {@link ConnectionInputProperty}
     * 
     * @param groupName specified in {@link ConnectionInputProperty} object
     * @param connectionInputPropertyMetadata is the prepared object from the {@link ConnectionInputProperty}.
     * @param connectionGroupMetadataLookup map of {@link ConnectionInputGroupMetadata}.
     * @return the root {@link ConnectionInputGroupMetadata} of the group
     */
    protected ConnectionInputGroupMetadata handleGroup(String groupName,
	    ConnectionInputPropertyMetadata connectionInputPropertyMetadata,
	    Map<String, ConnectionInputGroupMetadata> connectionGroupMetadataLookup) {
	// Assumes parseNestedPluralGroups has already registered this exact group name in the lookup.
	ConnectionInputGroupMetadata connectionInputGroupMetadata = connectionGroupMetadataLookup.get(groupName);
	connectionInputGroupMetadata.addConnectionInput(connectionInputPropertyMetadata);

	ConnectionInputGroupMetadata rootConnectionInputGroupMetadata = connectionGroupMetadataLookup
		.get(ConnectionInputGroupMetadata.getRootGroupName(groupName));

	// Each group takes the lowest order among its members. For example, members with order 5 and 2
	// give the group order 2.
	setOrder(connectionInputGroupMetadata, connectionInputPropertyMetadata.getOrder(), connectionGroupMetadataLookup);

	return rootConnectionInputGroupMetadata;
    }

    /**
     * Updates the order of the {@link ConnectionInputGroupMetadata} and its parent groups.
     * 
     * @param connectionInputGroupMetadata to update order for.
     * @param order the order number to be set.
     * @param connectionGroupMetadataLookup map of {@link ConnectionInputGroupMetadata}.
     */
    protected void setOrder(ConnectionInputGroupMetadata connectionInputGroupMetadata, int order,
	    Map<String, ConnectionInputGroupMetadata> connectionGroupMetadataLookup) {
	String parentGroupName = ConnectionInputGroupMetadata.getParentGroupName(
		connectionInputGroupMetadata.getFullyQualifiedGroupName(), connectionInputGroupMetadata.getName());

	// Lowers the order only, so adding fields in any sequence ends with the same minimum.
	if(connectionInputGroupMetadata.getOrder() > order) {
	    connectionInputGroupMetadata.setOrder(order);
	}

	// Walks up through each ancestor and pulls its order down as well, so a parent never sorts
	// after its earliest descendant.
	while(StringUtils.isNotEmpty(parentGroupName)) {
	    ConnectionInputGroupMetadata parentConnectionInputGroupMetadata = connectionGroupMetadataLookup.get(parentGroupName);
	    if(parentConnectionInputGroupMetadata.getOrder() > order) {
		parentConnectionInputGroupMetadata.setOrder(order);
	    }
	    parentGroupName = ConnectionInputGroupMetadata.getParentGroupName(
		    parentConnectionInputGroupMetadata.getFullyQualifiedGroupName(),
		    parentConnectionInputGroupMetadata.getName());
	}
    }

    /**
     * Returns null for a missing or empty array. Each child's mapping is built with
     * prepareMapping.
     */
    private List<ChildDependency> toChild(ConnectionInputPropertyChildDependency[] children) {
	if(children == null || children.length == 0) {
	    return null;
	}

	List<ChildDependency> list = new ArrayList<ChildDependency>();
	for(ConnectionInputPropertyChildDependency childDependency : children) {
	    ChildDependency dependency = new ChildDependency();
	    dependency.setChildName(childDependency.childName());
	    dependency.setAttributeName(childDependency.childAttributeName());
	    dependency.setMapping(prepareMapping(childDependency.parentChildDependencies()));
	    list.add(dependency);
	}

	return list;
    }

    private List<ParentDependency> toParent(ConnectionInputPropertyParentDependency[] parent) {
	if(parent == null || parent.length == 0) {
	    return null;
	}

	List<ParentDependency> parentDependencies = new ArrayList<>();
	for(ConnectionInputPropertyParentDependency parentDependency : parent) {
	    ParentDependency dependency = new ParentDependency();
	    dependency.setParentName(parentDependency.parentName());
	    // Arrays.asList gives a fixed-size list backed by the annotation's array.
	    dependency.setAttributes(Arrays.asList(parentDependency.dependentAttributes()));
	    parentDependencies.add(dependency);
	}

	return parentDependencies;
    }

    private Map<String, String> toPossibleValues(Mapping[] textMapping) {
	return prepareMapping(textMapping);
    }

    /**
     * Returns null for a missing or empty array. Collectors.toMap throws IllegalStateException on
     * duplicate keys and NullPointerException on null values. The parallel stream does not change
     * the content of the resulting map.
     */
    private Map<String, String> prepareMapping(Mapping[] textMapping) {
	if(textMapping == null || textMapping.length == 0) {
	    return null;
	}

	return Stream.of(textMapping).parallel().collect(Collectors.toMap(Mapping::key, Mapping::value));
    }

    /**
     * Picklist entry that uses the same string as both name and display name, with no description,
     * and is never the default.
     */
    protected class StringPicklistValue implements PicklistValue {
	private final String value;

	StringPicklistValue(String value) {
	    this.value = value;
	}

	@Override
	public String getName() {
	    return value;
	}

	@Override
	public String getDisplayName() {
	    return value;
	}

	@Override
	public String getDescription() {
	    return null;
	}

	@Override
	public boolean isDefault() {
	    return false;
	}
    }
}
