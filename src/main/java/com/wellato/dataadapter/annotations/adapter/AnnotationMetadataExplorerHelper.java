/*
 * Walks an annotation-driven metadata tree for the data adapter. The root explore call runs every
 * registered root explorer method and then appends the store's static metadata. The typed explore
 * overloads list the children of one group node, while fetchDetails and recreateMetadata run a
 * per-class explorer method for one dynamic node. Each explorer method runs on a new instance of
 * its declaring class, created through MetadataExplorerMetadata and passed to
 * MethodUtil.executeOperation together with the caller's resolvablecontent map. That map is shared
 * state: results are read back from it under the GROUP_TYPE_LIST, ENTITY_TYPE_LIST and
 * SERVICE_TYPE_LIST keys and then removed, so each call's output is collected before the next call
 * runs.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.metadata.MetadataExplorerMetadata;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.AbstractDynamicMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.service.dynamic.DynamicServiceMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.utilities.MethodUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnnotationMetadataExplorerHelper {

	private final AnnotationMetadataStore annotationMetadataStore;

	public AnnotationMetadataExplorerHelper(AnnotationMetadataStore annotationMetadataStore) {
		this.annotationMetadataStore = annotationMetadataStore;
	}

	/**
	 * Builds the top-level list. For each explorer class keyed in the root map, one instance is
	 * created and its root method run. Then the group list is taken from the map, or the entity
	 * list only if no group list is present; service lists are not read here. With no explorer
	 * metadata the result is only the static metadata, and dynamic entries always come before
	 * static ones in the returned list.
	 */
	public List<Metadata> explore(Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		List<Metadata> metadataList = new ArrayList<>();
		
		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		
		if (metadataExplorerMetadata != null) {
			// Execute Root Explorer
			Map<Class<?>, MethodMetadata> exploreOperationMetadata = metadataExplorerMetadata.getRootExploreMethodMetadata();
			for(Map.Entry<Class<?>, MethodMetadata> rootMetadata : exploreOperationMetadata.entrySet()){
				// Create Instance
				Object metadataExplorerInstance = metadataExplorerMetadata.createMetadataExplorerInstance(rootMetadata.getKey());
				// Execute Operation
				MethodUtil.executeOperation(metadataExplorerInstance, rootMetadata.getValue(), resolvablecontent);
				// For example, a root method that leaves both a group list and an entity list in
				// the map contributes only the groups.
				if (resolvablecontent.get(MethodArgumentResolverType.GROUP_TYPE_LIST) != null) {
					metadataList.addAll((List<Metadata>) resolvablecontent.get(MethodArgumentResolverType.GROUP_TYPE_LIST));
				}else if (resolvablecontent.get(MethodArgumentResolverType.ENTITY_TYPE_LIST) != null) {
					metadataList.addAll((List<Metadata>) resolvablecontent.get(MethodArgumentResolverType.ENTITY_TYPE_LIST));
				}
				// Cleared after each root method, as in getDynamicChildren, so that one method's
				// results are not read again under the next.
				clearResolvableContent(resolvablecontent);
			}
		}
		// Add Static Metadata
		metadataList.addAll(annotationMetadataStore.getStaticMetadata());
		return metadataList;
	}

	/**
	 * Returns the group's static children first, followed by the children from every explore
	 * method registered under its fully qualified group name. The store must hold explorer
	 * metadata, because getMetadataExplorerMetadata() is dereferenced here without the null check
	 * that getDynamicChildren has.
	 */
	public List<Metadata> explore(PluralGroupMetadata pluralGroupMetadata, 
		Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {

		List<Metadata> childrenMetadata = new ArrayList<>();
		// Links each plural-group child to this group's own ancestor, so the ancestor carries down
		// through nested plural groups. For example, a dynamic entity group D hands itself to its
		// plural child P; exploring P then passes D on to P's plural children, so they also report
		// D as ancestor.
		addParentMetadataToChildren(pluralGroupMetadata.getChildObjects(), pluralGroupMetadata.getAncestorDynamicEntityGroupMetadata());
		// Populate static Children
		childrenMetadata.addAll(pluralGroupMetadata.getChildObjects());
		
		List<MethodMetadata> exploreOperationMetadataList = annotationMetadataStore.getMetadataExplorerMetadata().getGroupExploreMethodMetadata(
				pluralGroupMetadata.getFullyQualifiedGroupName());
		
		childrenMetadata.addAll(getDynamicChildren(exploreOperationMetadataList, resolvablecontent));
		return childrenMetadata;
	}

	/**
	 * Static groups have only fixed children, so no explorer method runs and resolvablecontent is
	 * not touched. The result is a new list, so a caller adding to it leaves the group's own list
	 * alone.
	 */
	public List<Metadata> explore(StaticGroupMetadata staticGroupMetadata,
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		List<Metadata> childrenMetadata = new ArrayList<>();
		// Populate static Children
		childrenMetadata.addAll(staticGroupMetadata.getChildObjects());
		return childrenMetadata;
	}

	/**
	 * Runs each given explore method in list order on a new instance of its declaring class. It
	 * collects every group, entity and service list the method left in the map, all three rather
	 * than just one as the root explore does. An empty method list, or a store without explorer
	 * metadata, yields an empty list.
	 */
	private List<Metadata> getDynamicChildren(List<MethodMetadata> exploreOperationMetadataList, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		List<Metadata> metadataList = new ArrayList<>();
		
		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		
		if (metadataExplorerMetadata != null) {
			for(MethodMetadata exploreOperationMetadata : exploreOperationMetadataList){
				//Create Instance
				Object metadataExplorerInstance = metadataExplorerMetadata.createMetadataExplorerInstance(exploreOperationMetadata.getDeclaringClass());
				// Execute Operation
				MethodUtil.executeOperation(metadataExplorerInstance, exploreOperationMetadata, resolvablecontent);
	
				addDynamicChildren(metadataList, resolvablecontent);
				clearResolvableContent(resolvablecontent);
			}
		}
		return metadataList;
	}

	/**
	 * Removes only the three result keys, so any other resolver inputs the caller placed in the
	 * map stay available for the next method.
	 */
	private void clearResolvableContent(Map<MethodArgumentResolverType, Object> resolvablecontent) {
		resolvablecontent.remove(MethodArgumentResolverType.GROUP_TYPE_LIST);
		resolvablecontent.remove(MethodArgumentResolverType.ENTITY_TYPE_LIST);
		resolvablecontent.remove(MethodArgumentResolverType.SERVICE_TYPE_LIST);		
	}

	/**
	 * Appends in group, entity, service order, so within one method's output groups come before
	 * entities and services; a missing key adds nothing.
	 */
	private void addDynamicChildren(List<Metadata> metadataList,
			Map<MethodArgumentResolverType, Object> resolvablecontent) {
		if (resolvablecontent.get(MethodArgumentResolverType.GROUP_TYPE_LIST) != null) {
			metadataList.addAll((List<Metadata>) resolvablecontent.get(MethodArgumentResolverType.GROUP_TYPE_LIST));
		}
		if (resolvablecontent.get(MethodArgumentResolverType.ENTITY_TYPE_LIST) != null) {
			metadataList.addAll((List<Metadata>) resolvablecontent.get(MethodArgumentResolverType.ENTITY_TYPE_LIST));
		}
		if (resolvablecontent.get(MethodArgumentResolverType.SERVICE_TYPE_LIST) != null) {
			metadataList.addAll((List<Metadata>) resolvablecontent.get(MethodArgumentResolverType.SERVICE_TYPE_LIST));
		}
	}

	/**
	 * The group hands out a fresh copy of its children, to which the dynamic children are
	 * appended, so its stored children stay as they are.
	 */
	public List<Metadata> explore(DynamicEntityGroupMetadata dynamicEntityGroupMetadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {

		List<Metadata> childrenMetadata = dynamicEntityGroupMetadata.getChildObjects();
		// Passes the group itself, which makes it the ancestor of its plural children and also
		// their root unless a root is already set.
		addParentMetadataToChildren(childrenMetadata, dynamicEntityGroupMetadata);

		// Dynamic children are looked up by the class of the group's type, not by group name as
		// for plural groups. As there, explorer metadata must be present.
		List<MethodMetadata> exploreOperationMetadataList = annotationMetadataStore.getMetadataExplorerMetadata().getEmptyPluralGroupExploreMethodMetadata(
				dynamicEntityGroupMetadata.getGroupTypeMetadata().getGroupTypeClass());

		childrenMetadata.addAll(getDynamicChildren(exploreOperationMetadataList, resolvablecontent));
		return childrenMetadata;
	}

	/**
	 * PluralGroupMetadata is tested first, so an object that is also an instance of a later type
	 * goes to the plural overload. Any other type, and null, returns null rather than an empty
	 * list.
	 */
	public List<Metadata> explore(Metadata metadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		if (metadata instanceof PluralGroupMetadata) {
			return explore((PluralGroupMetadata) metadata, resolvablecontent);
		}else if (metadata instanceof DynamicEntityGroupMetadata) {
			return explore((DynamicEntityGroupMetadata) metadata, resolvablecontent);
		}else if (metadata instanceof StaticGroupMetadata) {
			return explore((StaticGroupMetadata) metadata, resolvablecontent);
		}
		return null;
	}

	/**
	 * Picks the fetch method by the runtime class of the wrapped dynamic object and runs it on a
	 * new explorer instance. The operation's result is not used; the argument object itself is
	 * returned.
	 */
	public Metadata fetchDetails(DynamicEntityMetadata dynamicEntityMetadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		
		MethodMetadata entityFetchOperationMetadata = metadataExplorerMetadata.getEntityFetchMethodMetadata(
				dynamicEntityMetadata.getDynamicMetadataObject().getClass());

		
		Object metadataExplorerInstance = metadataExplorerMetadata.createMetadataExplorerInstance(entityFetchOperationMetadata.getDeclaringClass());
		MethodUtil.executeOperation(metadataExplorerInstance, entityFetchOperationMetadata, resolvablecontent);
	
		return dynamicEntityMetadata;
	}

	/**
	 * Same pattern as the entity fetch, using the service fetch method registered for the wrapped
	 * object's class.
	 */
	public Metadata fetchDetails(DynamicServiceMetadata dynamicServiceMetadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {

		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		
		MethodMetadata serviceFetchOperationMetadata = metadataExplorerMetadata.getServiceFetchMethodMetadata(
				dynamicServiceMetadata.getDynamicMetadataObject().getClass());
		
		
		Object metadataExplorerInstance = metadataExplorerMetadata.createMetadataExplorerInstance(serviceFetchOperationMetadata.getDeclaringClass());
		MethodUtil.executeOperation(metadataExplorerInstance, serviceFetchOperationMetadata, resolvablecontent);

		return dynamicServiceMetadata;
	}

	/**
	 * Static entities need no explorer call. The store's entry with the same name is returned,
	 * which may be a different object from the argument.
	 */
	public Metadata fetchDetails(StaticEntityMetadata staticEntityMetadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		return annotationMetadataStore.getStaticEntityMetadata(staticEntityMetadata.getName());
	}

	/**
	 * Types other than the three handled ones come back unchanged, so a non-null argument gives a
	 * null result only if the static lookup returns null.
	 */
	public Metadata fetchDetails(Metadata metadata, 
			Map<MethodArgumentResolverType, Object> resolvablecontent) throws DataAdapterException {
		
		if (metadata instanceof StaticEntityMetadata) {
			metadata = fetchDetails((StaticEntityMetadata)metadata, resolvablecontent);
		}else if (metadata instanceof DynamicEntityMetadata) {
			metadata = fetchDetails((DynamicEntityMetadata)metadata, resolvablecontent);
		}else if (metadata instanceof DynamicServiceMetadata) {
			metadata = fetchDetails((DynamicServiceMetadata)metadata, resolvablecontent);
		}
		
		return metadata;
		
	}

	/**
	 * Only dynamic entities and services are rebuilt, through the recreate method registered for
	 * their wrapped object's class; every other metadata, and null, is returned as given.
	 */
	public Metadata recreateMetadata(Metadata metadata, 
			Map<MethodArgumentResolverType, Object> resolvableContent) throws DataAdapterException {
		
		if ((metadata instanceof DynamicEntityMetadata) || (metadata instanceof DynamicServiceMetadata)) {
			metadata = recreateDynamicMetadata((AbstractDynamicMetadata )metadata, resolvableContent);
		}
		return metadata;
	}
	
	/**
	 * As in fetchDetails, the operation runs only for its effect, and the same object is returned.
	 */
	private Metadata recreateDynamicMetadata(AbstractDynamicMetadata dynamicMetadata, 
			Map<MethodArgumentResolverType, Object> resolvableContent) throws DataAdapterException {

		MetadataExplorerMetadata metadataExplorerMetadata = annotationMetadataStore.getMetadataExplorerMetadata();
		
		MethodMetadata recreateMethodMetadata = metadataExplorerMetadata.getRecreateMethodMetadata(
				dynamicMetadata.getDynamicMetadataObject().getClass());
		
		Object metadataExplorerInstance = metadataExplorerMetadata.createMetadataExplorerInstance(recreateMethodMetadata.getDeclaringClass());
		MethodUtil.executeOperation(metadataExplorerInstance, recreateMethodMetadata, resolvableContent);
		return dynamicMetadata;
	}
	
	/**
	 * Overwrites the ancestor of every plural-group child but sets the root only while it is still
	 * null, so the first dynamic entity group that reaches a plural group stays its root across
	 * later explorations. Non-plural children are skipped.
	 */
	private void addParentMetadataToChildren(List<Metadata> childMetadataList, DynamicEntityGroupMetadata parentMetadata) {
		for (Metadata childMetadata : childMetadataList) {
			if (childMetadata instanceof PluralGroupMetadata) {
				PluralGroupMetadata pluralGroupMetadata = (PluralGroupMetadata) childMetadata;
				pluralGroupMetadata.setAncestorDynamicEntityGroupMetadata(parentMetadata);
				if (pluralGroupMetadata.getRootMetadata() == null) {
					pluralGroupMetadata.setRootMetadata(parentMetadata);
				}
			}
		}
	}
}
