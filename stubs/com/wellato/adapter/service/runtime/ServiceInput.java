// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

/** Data the host passes into a service. */
public interface ServiceInput extends ServiceData {
}
