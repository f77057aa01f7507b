// Stand-in for the host's SDK metadata model.
package com.wellato.adapter.metadata.model;

/** The field that records when a record was last changed. */
public interface LastModifiedTimestampFieldMetadata extends FieldMetadata {

    String getTimeStampFormat();
}
