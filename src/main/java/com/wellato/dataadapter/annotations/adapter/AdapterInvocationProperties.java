/*
 * Contract for adapter invocation settings: base package, zip key, JSON form, adapter kind.
 */
package com.wellato.dataadapter.annotations.adapter;

public interface AdapterInvocationProperties {
    public enum AdapterType {
        raml, swagger, mf_app, java
    }

    String getBasePackage();

    String getZipKeyName();

    String toJson();

    AdapterType getAdapterType();
}
