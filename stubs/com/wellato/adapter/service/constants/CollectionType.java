// Stand-in for the host's SDK service constants.
package com.wellato.adapter.service.constants;

/** Shape of a service value: a single param, a record of values, or a dataset of records. */
public enum CollectionType {
    PARAM,
    RECORD,
    DATASET
}
