// Stand-in for the host's SDK binary field.
package com.wellato.adapter.model;

import com.wellato.adapter.metadata.model.EntityMetadata;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryField {

    private String name;
    private EntityMetadata entityMetadata;
    private BinaryContent content;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<ByteRange> byteRange = new ArrayList<>();
    private final Map<BinaryContextParamType, Object> binaryContext = new EnumMap<>(BinaryContextParamType.class);

    public BinaryField() {
    }

    public BinaryField(String name, EntityMetadata entityMetadata) {
        this.name = name;
        this.entityMetadata = entityMetadata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityMetadata getEntityMetadata() {
        return entityMetadata;
    }

    public void setEntityMetadata(EntityMetadata entityMetadata) {
        this.entityMetadata = entityMetadata;
    }

    public BinaryContent getContent() {
        return content;
    }

    public void setContent(BinaryContent content) {
        this.content = content;
    }

    /** The live, mutable attribute map. */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /** The live, mutable list of requested byte ranges. */
    public List<ByteRange> getByteRange() {
        return byteRange;
    }

    /** The live, mutable binary context; never null. */
    public Map<BinaryContextParamType, Object> getBinaryContext() {
        return binaryContext;
    }
}
