package com.wellato.dataadapter.binaryfield.bare;

import com.wellato.adapter.annotations.Adapter;

/** An adapter with no runtime reconfiguration manager. */
@Adapter(name = "bare")
public class BareAdapter {
}
