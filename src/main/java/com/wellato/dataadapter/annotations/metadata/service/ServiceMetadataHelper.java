/*
 * Combines several operation generators into one, built step by step through its Builder. Each
 * with* call wraps the given controller metadata in a suitable generator bound to the entity set
 * so far, and generate() concatenates the generators' results in the order they were added.
 * forEntityMetadata must be called before any with* call, because generators capture the entity at
 * creation time and would otherwise get null. The builder mutates a single instance, and build()
 * returns that same object.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.EntityTypeControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.BinaryControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.EntityControllerMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceMetadataHelper extends OperationsGenerator {

    /**
     * These fields shadow the base class's private fields, which stay null because the constructor
     * passes nulls. As a result the inherited getAllowedOperationTypes returns an empty list.
     */
    private EntityMetadata             entityMetadata;
    private AbstractControllerMetadata abstractControllerMetadata;
    private BinaryControllerMetadata   binaryControllerMetadata;
    private List<OperationsGenerator>  operationsGenerators;

    public ServiceMetadataHelper() {
        super(null, null);
        this.operationsGenerators = new ArrayList<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Duplicates are not removed: two generators producing the same operation both contribute
     * entries.
     */
    @Override
    public List<ServiceMetadata> generate() {
        List<ServiceMetadata> serviceMetadataList = new ArrayList<>();
        for (OperationsGenerator operationGenerator : operationsGenerators) {
            serviceMetadataList.addAll(operationGenerator.generate());
        }
        return serviceMetadataList;
    }

    public static class Builder {

        /**
         * Created once per builder; repeated build() calls return the same object, and later
         * builder calls still change it.
         */
        private ServiceMetadataHelper instance = new ServiceMetadataHelper();

        public Builder forEntityMetadata(EntityMetadata entityMetadata) {
            this.instance.entityMetadata = entityMetadata;
            return this;
        }

        public Builder withEntityControllerMetadata(EntityControllerMetadata entityControllerMetadata) {
            this.instance.operationsGenerators.add(new CrudOperationsGenerator(entityControllerMetadata,
                    this.instance.entityMetadata));
            // Each with* call overwrites this field, so the last controller added wins.
            this.instance.abstractControllerMetadata = entityControllerMetadata;
            return this;
        }

        public Builder withEntityTypeControllerMetadata(EntityTypeControllerMetadata entityTypeControllerMetadata) {
            // A null controller, or one without a MICROSERVICE definition, falls through to a CRUD
            // generator given that possibly null controller.
            if (entityTypeControllerMetadata != null
                    && entityTypeControllerMetadata.hasOperationDefinition(OperationType.MICROSERVICE)) {
                this.instance.operationsGenerators.add(new MicroserviceOperationsGenerator(entityTypeControllerMetadata,
                        this.instance.entityMetadata));
            } else {
                this.instance.operationsGenerators
                        .add(new CrudOperationsGenerator(entityTypeControllerMetadata, this.instance.entityMetadata));
            }
            this.instance.abstractControllerMetadata = entityTypeControllerMetadata;
            return this;
        }

        public Builder withBinaryControllerMetadata(BinaryControllerMetadata binaryControllerMetadata) {
            this.instance.operationsGenerators.add(
                    new BinaryCrudOperationsGenerator(binaryControllerMetadata, this.instance.entityMetadata));
            this.instance.binaryControllerMetadata = binaryControllerMetadata;
            return this;
        }

        public ServiceMetadataHelper build() {
            return this.instance;
        }
    }

    @Override
    public Map<String, OperationType> getOperationsMap() {
        return new HashMap<>();
    }
}
