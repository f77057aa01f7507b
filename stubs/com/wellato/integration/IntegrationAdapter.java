// Stands in for the host's integration adapter class, the @Adapter of an mf_app adapter's base package.
package com.wellato.integration;

import com.wellato.adapter.annotations.Adapter;

/**
 * getAdapterProperties makes one to read its @AdapterInfo member (it has none); properties.json's
 * values come first.
 */
@Adapter(name = "IntegrationAdapter")
public class IntegrationAdapter {
}
