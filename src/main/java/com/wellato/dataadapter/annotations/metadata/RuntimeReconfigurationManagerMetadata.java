/*
 * Holds the reconfiguration inputs and the manager class, and when built collects the names of
 * binary-typed simple properties by walking the input tree. The name list is computed once in the
 * constructor, so later changes to the input list are not reflected in it.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.metadata.model.GenericInputPropertyMetadata;
import com.wellato.adapter.util.ConnectionInputWalker;

import java.util.ArrayList;
import java.util.List;

public class RuntimeReconfigurationManagerMetadata
{
    private final List<ConnectionInput> reconfigPropsMeta;

    private final Class<?> reconfigurationManagerClass;

    private final List<String>      binaryTypeProperties;

    public RuntimeReconfigurationManagerMetadata(final List<ConnectionInput> reconfigProps,
                                                 final Class<?> reconfigurationManagerClass)
    {
        // Kept by reference, not copied; getRuntimeReconfigurationInputMetadata hands back this
        // same list.
        this.reconfigPropsMeta = reconfigProps;
        this.reconfigurationManagerClass = reconfigurationManagerClass;
        binaryTypeProperties = new ArrayList<>();

        fillBinaryTypePropertyNames(reconfigProps, binaryTypeProperties);

    }

    public List<ConnectionInput> getRuntimeReconfigurationInputMetadata()
    {
        return reconfigPropsMeta;
    }

    public Class<?> getReconfigurationManagerClass()
    {
        return reconfigurationManagerClass;
    }

    public List<String> getBinaryPropertiesNames()
    {
        return binaryTypeProperties;
    }

    private void fillBinaryTypePropertyNames(final List<ConnectionInput> src, final List<String> destination)
    {
        // The walker calls back for each simple property it visits; the parent argument is
        // ignored, so nesting does not change the result, and names are appended in walk order,
        // repeats included.
        ConnectionInputWalker.create(src).onSimpleProperty((cipm, parent) -> addToDestinationIfTypeIsBinary(cipm, destination))
                        .walk();
    }

    private void addToDestinationIfTypeIsBinary(final GenericInputPropertyMetadata cipm, List<String> dest)
    {
        // Only properties typed FieldType.BINARY add a name; every other type is passed over.
        if (cipm.getType() == FieldType.BINARY)
        {
            dest.add(cipm.getName());
        }
    }

}
