// Stand-in for the host's SDK enum.
package com.wellato.adapter.annotations.entity.operations;

import java.lang.annotation.Annotation;

public enum OperationType {
    CREATE(Create.class, "create", "createBinary"),
    READ(Read.class, "read", "readBinary"),
    UPDATE(Update.class, "update", "updateBinary"),
    DELETE(Delete.class, "delete", "deleteBinary"),
    MICROSERVICE(Microservice.class, "microservice", "microserviceBinary");

    private final Class<? extends Annotation> annotation;
    private final String operationName;
    private final String binaryOperationName;

    OperationType(Class<? extends Annotation> annotation, String operationName, String binaryOperationName) {
        this.annotation = annotation;
        this.operationName = operationName;
        this.binaryOperationName = binaryOperationName;
    }

    public Class<? extends Annotation> getAnnotation() {
        return annotation;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getBinaryOperationName() {
        return binaryOperationName;
    }
}
