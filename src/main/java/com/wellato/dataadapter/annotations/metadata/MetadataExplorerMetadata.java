package com.wellato.dataadapter.annotations.metadata;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.meta.DescribeEntity;
import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.RecreateMetadata;
import com.wellato.adapter.annotations.param.Default;
import com.wellato.adapter.annotations.service.DescribeService;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Metadata Explorer Metadata
 */
public class MetadataExplorerMetadata {

    /**
     * Insertion order is kept, so roots come back in the order the explore methods were found. A
     * later root method from the same declaring class replaces the earlier one.
     */
    private final Map<Class<?>, MethodMetadata> rootExploreMethodMetadata = new LinkedHashMap<>();

    /**
     * Keyed by the child's plural name; a name can map to several explore methods.
     */
    private final ListMultimap<String, MethodMetadata> groupExploreMethodMetadata = ArrayListMultimap
            .create();

    /**
     * Holds child explore methods whose child type has no plural name, keyed by the group type
     * instead.
     */
    private final ListMultimap<Class<?>, MethodMetadata> emptyPluralGroupExploreMethodMetadata = ArrayListMultimap
            .create();

    private final Map<Class<?>, MethodMetadata> entityFetchMethodMetadata = new HashMap<>();

    private final Map<Class<?>, MethodMetadata> serviceFetchMethodMetadata = new HashMap<>();

    /**
     * One method per ofClass; a later RecreateMetadata method for the same class overwrites the
     * earlier one.
     */
    private final Map<Class<?>, MethodMetadata> recreateMetadataMethodMetadata = new HashMap<>();

    /**
     * Root Explore Method Metadata
     */
    public Map<Class<?>, MethodMetadata> getRootExploreMethodMetadata() {
        return rootExploreMethodMetadata;
    }

    /**
     * Fill Explore Methods
     *
     * @param metadataExplorerClass Metadata explorer class instance
     */
    public void fillExploreMethods(final Class<?> metadataExplorerClass) {
        final Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(metadataExplorerClass,
                Explore.class);

        for (final Method method : methods) {
            final MethodMetadata methodMetadata = new MethodMetadata(method);
            final Explore explore = AnnotationUtil.getAnnotation(method, Explore.class);

            // A method is a root explore only when both forChild and onGroupType are left at
            // Default; setting either one makes it a child explore.
            if (explore.forChild().equals(Default.class) && explore.onGroupType().equals(Default.class)) {
                rootExploreMethodMetadata.put(methodMetadata.getDeclaringClass(), methodMetadata);
            } else {
                handleChildExplore(explore, methodMetadata);
            }
        }
    }

    private void handleChildExplore(final Explore explore, final MethodMetadata methodMetadata) {
        // An EntityType or ServiceType plural name routes the method by name; otherwise it is
        // keyed by group type.
        final String pluralName = getPluralName(explore.forChild());
        if (StringUtils.isEmpty(pluralName)) {
            emptyPluralGroupExploreMethodMetadata.put(explore.onGroupType(), methodMetadata);
        } else {
            groupExploreMethodMetadata.put(pluralName, methodMetadata);
        }
    }

    /**
     * Returns Plural Name
     *
     * @param childClazz Child class
     * @return Plural name
     */
    public static String getPluralName(final Class<?> childClazz) {
        // Stays empty when the class carries neither annotation. EntityType is checked first, so
        // it wins when both are present.
        String pluralName = "";
        if (AnnotationUtil.isAnnotationPresent(childClazz, EntityType.class)) {
            pluralName = AnnotationUtil.getAnnotation(childClazz, EntityType.class).pluralName();
        } else if (AnnotationUtil.isAnnotationPresent(childClazz, ServiceType.class)) {
            pluralName = AnnotationUtil.getAnnotation(childClazz, ServiceType.class).pluralName();
        }
        // Without a leading separator, as the plural groups are named and looked up.
        return PluralGroupMetadata.stripPrefixedGroupSeparator(pluralName);
    }

    /**
     * Empty Plural Group Explore Method Metadata
     *
     * @param groupTypeClass Group type class
     * @return List of Method Metadata
     */
    public List<MethodMetadata> getEmptyPluralGroupExploreMethodMetadata(final Class<?> groupTypeClass) {
        // Guava multimaps return an empty list, never null, for an unknown key.
        return emptyPluralGroupExploreMethodMetadata.get(groupTypeClass);
    }

    /**
     * Fill Fetch Entity Details Methods
     *
     * @param metadataExplorerClass Metadata Explorer Class
     */
    public void fillFetchEntityDetailsMethods(final Class<?> metadataExplorerClass) {
        final Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(metadataExplorerClass,
                DescribeEntity.class);

        for (final Method method : methods) {
            final MethodMetadata methodMetadata = new MethodMetadata(method);
            final DescribeEntity fetchEntityDetails = AnnotationUtil
                    .getAnnotation(method, DescribeEntity.class);
            // Keyed by onEntityType; a later method with the same entity type replaces the earlier
            // one.
            entityFetchMethodMetadata.put(fetchEntityDetails.onEntityType(), methodMetadata);
        }
    }

    /**
     * Fill Fetch Service Metadata Methods
     *
     * @param metadataExplorerClass Metadata Explorer Class
     */
    public void fillFetchServiceMetadataMethods(final Class<?> metadataExplorerClass) {
        final Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(metadataExplorerClass,
                DescribeService.class);

        for (final Method method : methods) {
            final MethodMetadata methodMetadata = new MethodMetadata(method);
            final DescribeService describeService = AnnotationUtil
                    .getAnnotation(method, DescribeService.class);
            // Keyed by onServiceType with the same last-one-wins rule.
            serviceFetchMethodMetadata.put(describeService.onServiceType(), methodMetadata);
        }
    }

    /**
     * Fill recreate metadata methods
     *
     * @param metadataExplorerClass Metadata Explorer Class
     */
    public void fillRecreateMetadataMethods(final Class<?> metadataExplorerClass) {
        final Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(metadataExplorerClass,
                RecreateMetadata.class);

        for (final Method method : methods) {
            final MethodMetadata methodMetadata = new MethodMetadata(method);
            final RecreateMetadata recreateMetadata = AnnotationUtil.getAnnotation(method,
                    RecreateMetadata.class);
            recreateMetadataMethodMetadata.put(recreateMetadata.ofClass(), methodMetadata);
        }
    }

    /**
     * Returns Entity Fetch Method Metadata
     *
     * @param entityTypeClass Entity type class
     * @return Method Metadata
     */
    public MethodMetadata getEntityFetchMethodMetadata(final Class<?> entityTypeClass) {
        return entityFetchMethodMetadata.get(entityTypeClass);
    }

    /**
     * Returns Service Fetch Method Metadata
     *
     * @param serviceTypeClass Service Type Class
     * @return Method Metadata
     */
    public MethodMetadata getServiceFetchMethodMetadata(final Class<?> serviceTypeClass) {
        return serviceFetchMethodMetadata.get(serviceTypeClass);
    }

    /**
     * Returns Group Explore Method Metadata
     *
     * @param groupName Group Name
     * @return List of Method Metadata
     */
    public List<MethodMetadata> getGroupExploreMethodMetadata(final String groupName) {
        // Returns an empty list, not null, when no method uses this plural name.
        return groupExploreMethodMetadata.get(groupName);
    }

    /**
     * Returns Recreate Metadata Method Metadata
     *
     * @param ofClass Class Instance
     * @return Method Metadata
     */
    public MethodMetadata getRecreateMethodMetadata(final Class<?> ofClass) {
        return recreateMetadataMethodMetadata.get(ofClass);
    }

    /**
     * Returns Metadata Explorer Instance
     *
     * @param metadataExplorerClass Metadata explorer class instance
     * @return Metadata Explorer instance
     * @throws DataAdapterException Adapter Exception
     */
    public Object createMetadataExplorerInstance(final Class<?> metadataExplorerClass)
            throws DataAdapterException {
        // Builds a new instance on every call; nothing is cached here.
        return ReflectionUtil.newInstance(metadataExplorerClass);
    }

}
