/*
 * Pairs each adapter annotation with the handler class that processes it and with the kind of
 * program element it belongs on: a class (ElementType.TYPE) or a method (ElementType.METHOD). The
 * entries are built once, as public constants, when the class loads, and each entry stores the
 * annotation's simple name at that point. The private ALL array gathers the constants in its own
 * fixed order. getOfMatchingType filters ALL by element kind, so a caller scanning a class gets
 * only the class-level entries, and in ALL's order. No entry can be changed after it is built.
 */
package com.wellato.dataadapter.annotations;

import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.annotations.connection.Destroy;
import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.annotations.connection.ValidateConnection;
import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.annotations.entity.EntityAttributeType;
import com.wellato.adapter.annotations.entity.EntityController;
import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.entity.EntityTypeController;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeType;
import com.wellato.adapter.annotations.entity.relation.RelationshipType;
import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.login.LoginManager;
import com.wellato.adapter.annotations.meta.MetadataExplorer;
import com.wellato.adapter.annotations.reconfiguration.RuntimeReconfigurationManager;
import com.wellato.adapter.annotations.service.DatasetType;
import com.wellato.adapter.annotations.service.ParamType;
import com.wellato.adapter.annotations.service.RecordType;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.dataadapter.annotations.handlers.AdapterHandler;
import com.wellato.dataadapter.annotations.handlers.AnnotationHandler;
import com.wellato.dataadapter.annotations.handlers.BinaryControllerHandler;
import com.wellato.dataadapter.annotations.handlers.ConnectionManagerHandler;
import com.wellato.dataadapter.annotations.handlers.DatasetTypeHandler;
import com.wellato.dataadapter.annotations.handlers.DestroyConnectionHandler;
import com.wellato.dataadapter.annotations.handlers.EntityAttributeTypeHandler;
import com.wellato.dataadapter.annotations.handlers.EntityControllerHandler;
import com.wellato.dataadapter.annotations.handlers.EntityHandler;
import com.wellato.dataadapter.annotations.handlers.EntityTypeControllerHandler;
import com.wellato.dataadapter.annotations.handlers.EntityTypeHandler;
import com.wellato.dataadapter.annotations.handlers.GroupTypeHandler;
import com.wellato.dataadapter.annotations.handlers.InitializeConnectionHandler;
import com.wellato.dataadapter.annotations.handlers.LoginManagerHandler;
import com.wellato.dataadapter.annotations.handlers.MetadataExplorerHandler;
import com.wellato.dataadapter.annotations.handlers.ParamTypeHandler;
import com.wellato.dataadapter.annotations.handlers.RecordTypeHandler;
import com.wellato.dataadapter.annotations.handlers.RelatedEntityAttributesTypeHandler;
import com.wellato.dataadapter.annotations.handlers.RelationshipTypeHandler;
import com.wellato.dataadapter.annotations.handlers.RuntimeReconfigurationManagerHandler;
import com.wellato.dataadapter.annotations.handlers.ServiceElementTypeHandler;
import com.wellato.dataadapter.annotations.handlers.ServiceTypeHandler;
import com.wellato.dataadapter.annotations.handlers.ValidateConnectionHandler;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.util.ArrayList;
import java.util.List;

/**
 * Works like an enum: the constructor is private, so the only instances are the constants declared
 * below, and two entries can safely be compared with ==.
 */
public final class AdapterAnnotationType {

    /**
     * Class-level entry; every constant here uses ElementType.TYPE except the three connection
     * lifecycle entries, which use ElementType.METHOD.
     */
    public static final AdapterAnnotationType ENTITY =
            new AdapterAnnotationType(ElementType.TYPE, Entity.class, EntityHandler.class);

    public static final AdapterAnnotationType ENTITY_CONTROLLER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                            EntityController.class,
                                                                                            EntityControllerHandler.class);

    public static final AdapterAnnotationType BINARY_CONTROLLER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                            BinaryController.class,
                                                                                            BinaryControllerHandler.class);

    public static final AdapterAnnotationType ADAPTER =
            new AdapterAnnotationType(ElementType.TYPE, Adapter.class, AdapterHandler.class);

    public static final AdapterAnnotationType CONNECTION_MANAGER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                             ConnectionManager.class,
                                                                                             ConnectionManagerHandler.class);



    /**
     * Method-level entry: getOfMatchingType returns it only when asked for ElementType.METHOD,
     * together with INITIALIZE_CONNECTION and DESTROY_CONNECTION.
     */
    public static final AdapterAnnotationType VALIDATE_CONNECTION = new AdapterAnnotationType(ElementType.METHOD,
                                                                                              ValidateConnection.class,
                                                                                              ValidateConnectionHandler.class);

    public static final AdapterAnnotationType INITIALIZE_CONNECTION = new AdapterAnnotationType(ElementType.METHOD,
                                                                                                Initialize.class,
                                                                                                InitializeConnectionHandler.class);

    public static final AdapterAnnotationType DESTROY_CONNECTION = new AdapterAnnotationType(ElementType.METHOD,
                                                                                              Destroy.class,
                                                                                              DestroyConnectionHandler.class);

    public static final AdapterAnnotationType METADATA_EXPLORER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                            MetadataExplorer.class,
                                                                                            MetadataExplorerHandler.class);

    public static final AdapterAnnotationType GROUP_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, GroupType.class, GroupTypeHandler.class);

    public static final AdapterAnnotationType ENTITY_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, EntityType.class, EntityTypeHandler.class);

    public static final AdapterAnnotationType RELATIONSHIP_TYPE = new AdapterAnnotationType(ElementType.TYPE,
                                                                                             RelationshipType.class,
                                                                                             RelationshipTypeHandler.class);

    /**
     * Pairs the RelationshipAttributeType annotation with RelatedEntityAttributesTypeHandler; the
     * constant's name follows the handler, not the annotation.
     */
    public static final AdapterAnnotationType RELATED_ENTITY_ATTRIBUTES_TYPE = new AdapterAnnotationType(ElementType.TYPE,
                                                                                                          RelationshipAttributeType.class,
                                                                                                          RelatedEntityAttributesTypeHandler.class);

    public static final AdapterAnnotationType ENTITY_TYPE_CONTROLLER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                                  EntityTypeController.class,
                                                                                                  EntityTypeControllerHandler.class);

    public static final AdapterAnnotationType ENTITY_ATTRIBUTE_TYPE = new AdapterAnnotationType(ElementType.TYPE,
                                                                                                 EntityAttributeType.class,
                                                                                                 EntityAttributeTypeHandler.class);

    public static final AdapterAnnotationType PARAM_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, ParamType.class, ParamTypeHandler.class);

    public static final AdapterAnnotationType RECORD_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, RecordType.class, RecordTypeHandler.class);

    public static final AdapterAnnotationType DATASET_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, DatasetType.class, DatasetTypeHandler.class);

    public static final AdapterAnnotationType SERVICE_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, ServiceType.class, ServiceTypeHandler.class);

    public static final AdapterAnnotationType LOGIN_MANAGER =
            new AdapterAnnotationType(ElementType.TYPE, LoginManager.class, LoginManagerHandler.class);

    public static final AdapterAnnotationType SERVICE_ELEMENT_TYPE =
            new AdapterAnnotationType(ElementType.TYPE, ServiceElement.class, ServiceElementTypeHandler.class);

    public static final AdapterAnnotationType RUNTIME_RECONFIG_MANAGER = new AdapterAnnotationType(ElementType.TYPE,
                                                                                                   RuntimeReconfigurationManager.class,
                                                                                                   RuntimeReconfigurationManagerHandler.class);

    /**
     * Table that getOfMatchingType scans. Its order, not the order of the declarations above, sets
     * the order of the lists it returns. All 22 constants appear here exactly once, and a constant
     * left out would never be returned. It has to stay below the constants, because Java
     * initialises static fields in textual order and the array needs them already built.
     */
    private static final AdapterAnnotationType[] ALL = {
                                                          ENTITY_CONTROLLER,
                                                          BINARY_CONTROLLER,
                                                          ENTITY,
                                                          SERVICE_ELEMENT_TYPE,
                                                          ADAPTER,
                                                          CONNECTION_MANAGER,
                                                          LOGIN_MANAGER,
                                                          RUNTIME_RECONFIG_MANAGER,
                                                          VALIDATE_CONNECTION,
                                                          DESTROY_CONNECTION,
                                                          INITIALIZE_CONNECTION,
                                                          GROUP_TYPE,
                                                          ENTITY_TYPE_CONTROLLER,
                                                          ENTITY_ATTRIBUTE_TYPE,
                                                          RELATIONSHIP_TYPE,
                                                          RELATED_ENTITY_ATTRIBUTES_TYPE,
                                                          METADATA_EXPLORER,
                                                          PARAM_TYPE,
                                                          RECORD_TYPE,
                                                          DATASET_TYPE,
                                                          ENTITY_TYPE,
                                                          SERVICE_TYPE
    };

    /**
     * Element kind the annotation is matched against; each constant has a non-null value here.
     */
    private final ElementType targetType;
    private final Class<? extends Annotation> annotation;
    /**
     * Simple name computed once in the constructor, with no package prefix; for example ENTITY
     * holds "Entity".
     */
    private final String annotationName;
    /**
     * Handler as a Class object; no handler instance is created here.
     */
    private final Class<? extends AnnotationHandler> handler;

    /**
     * annotation must not be null, because its simple name is read right away; a null would make
     * the class fail to initialise.
     */
    private AdapterAnnotationType(ElementType targetType, Class<? extends Annotation> annotation,
            Class<? extends AnnotationHandler> handler) {
        this.targetType = targetType;
        this.annotation = annotation;
        this.annotationName = annotation.getSimpleName();
        this.handler = handler;
    }

    /**
     * Collects the entries whose target kind equals elementType. For ElementType.METHOD the result
     * is [VALIDATE_CONNECTION, DESTROY_CONNECTION, INITIALIZE_CONNECTION], in that order. For TYPE
     * it holds the other 19 entries. For a kind no entry uses, such as FIELD, it is an empty list
     * rather than null.
     */
    public static List<AdapterAnnotationType> getOfMatchingType(ElementType elementType) {
        // A new list is built on each call, so a caller can change it without affecting ALL or
        // other callers.
        List<AdapterAnnotationType> matches = new ArrayList<AdapterAnnotationType>();
        for (AdapterAnnotationType annType : AdapterAnnotationType.ALL) {
            // == is enough because ElementType is an enum; a null argument matches nothing, since
            // no entry has a null target.
            if (annType.getTargetType() == elementType) {
                matches.add(annType);
            }
        }
        return matches;
    }

    public ElementType getTargetType() {
        return targetType;
    }

    /**
     * Returns the handler class paired with this annotation; the caller decides how and when to
     * instantiate it.
     */
    public Class<? extends AnnotationHandler> getHandler() {
        return handler;
    }

    public Class<? extends Annotation> getAnnotation() {
        return annotation;
    }

    /**
     * Same value as getAnnotation().getSimpleName(), cached so it is not recomputed on each call.
     */
    public String getAnnotationName() {
        return annotationName;
    }

}
