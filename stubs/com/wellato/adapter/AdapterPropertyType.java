// Stand-in for the host's SDK adapter property keys (lower-case, used as map keys).
package com.wellato.adapter;

public enum AdapterPropertyType {
    name,
    displayName,
    description,
    author,
    version,
    minMobileFabricSupportedVersion,
    authenticationType,
    adapterType,
    icon,
    supportedFeatureTypes
}
