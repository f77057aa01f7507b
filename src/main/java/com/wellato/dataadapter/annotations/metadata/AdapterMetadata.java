/*
 * Describes an adapter class: its Adapter annotation values, every annotated method and field, and
 * the static service metadata built from its Service-annotated methods. The constructor stores the
 * caller's group lookup, static metadata set and service element map, reads the annotation, and
 * builds a helper over that map. It then collects annotated members and registers each service.
 * Registering puts a service in a name lookup, then either adds it to the static metadata set or
 * files it under its group and adds the group's root to the set instead. The group lookup and the
 * set are the caller's own collections, so these changes land there.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.criteria.BatchContext;
import com.wellato.adapter.metadata.model.Metadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.PluralGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticGroupMetadata;
import com.wellato.dataadapter.annotations.metadata.service.StaticServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.fixed.ServiceElementMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AdapterMetadata {
    private final Class<?> adapterClass;
    private final Adapter adapterAnnotation;
    private Map<Class<? extends Annotation>, List<AnnotatedElement>> annotatedElements;

    private final Map<String, StaticGroupMetadata> staticGroupMetadataLookUp;
    private final Map<String, StaticServiceMetadata> staticServiceMetadataLookUp = new HashMap<>();

    private Map<Class<?>, ServiceElementMetadata> serviceElementMetadataMap = new HashMap<>();
    private StaticServiceMetadataHelper staticServiceMetadataHelper = null;
    private final Set<Metadata> staticMetadata;

    public AdapterMetadata(Class<?> adapterClass, Map<String, StaticGroupMetadata> staticGroupMetadataLookUp,
            Set<Metadata> staticMetadata, Map<Class<?>, ServiceElementMetadata> serviceElementMetadataMap) {
        this.adapterClass = adapterClass;
        this.staticGroupMetadataLookUp = staticGroupMetadataLookUp;
        this.staticMetadata = staticMetadata;
        this.serviceElementMetadataMap = serviceElementMetadataMap;

        // getAnnotation returns null when the class lacks Adapter, and every getter below that
        // reads this field would then throw NullPointerException.
        this.adapterAnnotation = adapterClass.getAnnotation(Adapter.class);
        // Built after the service element map is assigned because it receives that map, and before
        // populateStaticMetadata, which relies on it.
        this.staticServiceMetadataHelper = new StaticServiceMetadataHelper(this.serviceElementMetadataMap);

        populateAnnotatedElements();
        populateStaticMetadata();
    }

    public Map<Class<? extends Annotation>, List<AnnotatedElement>> getAnnotatedElements() {
        return annotatedElements;
    }

    public StaticServiceMetadata getStaticServiceMetadata(String name) {
        return staticServiceMetadataLookUp.get(name);
    }

    private void populateAnnotatedElements() {
        annotatedElements = ReflectionUtil.asMap(AnnotationUtil.getAllAnnotatedMethodsAndFields(this.adapterClass));
    }

    private void populateStaticMetadata() {
        Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(this.adapterClass, Service.class);

        // Each Service method yields one StaticServiceMetadata; two with the same name leave the
        // later one in the name lookup.
        for (Method method : methods) {
            Service service = method.getAnnotation(Service.class);
            StaticServiceMetadata servMetadata = this.staticServiceMetadataHelper
                    .prepareServiceMetadata(new MethodMetadata(method), service);

            addStaticServiceMetadata(servMetadata);
        }
    }

    public void addStaticServiceMetadata(StaticServiceMetadata serviceMetadata) {

        staticServiceMetadataLookUp.put(serviceMetadata.getName(), serviceMetadata);

        // isNotEmpty treats both a null and an empty group name as no group.
        if (StringUtils.isNotEmpty(serviceMetadata.getGroupName())) {
            // Must run first: the entry for the full group name is fetched and dereferenced
            // directly below, so it has to be registered by now.
            StaticGroupMetadata.parseNestedGroups(serviceMetadata.getGroupName(), this.staticGroupMetadataLookUp);

            StaticGroupMetadata staticGroupMetadata = this.staticGroupMetadataLookUp
                    .get(PluralGroupMetadata.getRootGroupName(serviceMetadata.getGroupName()));

            // Attaches the service to the group under its full group name, which can differ from
            // the root fetched just above.
            this.staticGroupMetadataLookUp.get(serviceMetadata.getGroupName()).addChildMetadata(serviceMetadata);

            // The set receives the root group, not the service, so grouped services sit in it only
            // through their root; adding a root already present leaves the set unchanged.
            this.staticMetadata.add(staticGroupMetadata);

            StaticGroupMetadata.populateDescendantTypesToAncestorsOfStaticGroup(serviceMetadata,
                    this.staticGroupMetadataLookUp);
        } else {
            // An ungrouped service is itself a top-level entry.
            staticMetadata.add(serviceMetadata);
        }
    }

    public Map<String, StaticServiceMetadata> getStaticServiceMetadataLookUp() {
        return staticServiceMetadataLookUp;
    }

    public Class<?> getAdapterClass() {
        return adapterClass;
    }

    public String getName() {
        return adapterAnnotation.name();
    }

    public String getDisplayName() {
        return adapterAnnotation.displayName();
    }

    public String getDescription() {
        return adapterAnnotation.description();
    }

    public String getMinMobileFabricSupportedVersion() {
        return adapterAnnotation.minMobileFabricSupportedVersion();
    }

    public String getAuthor() {
        return adapterAnnotation.author();
    }

    public String getVersion() {
        return adapterAnnotation.version();
    }

    public Adapter.SupportedFeatureType[] getSupportedFeatureTypes() {
        return adapterAnnotation.supportedFeatures();
    }

    public Adapter.CriteriaParamType[] getSupportedCriteriaParams() {
        return adapterAnnotation.supportedCriteriaParams();
    }

    public BatchContext.BATCHTYPE getPreferredBatchingType() {
        return adapterAnnotation.preferredBatchingType();
    }
}
