/*
 * Bean marked as the runtime reconfiguration manager. Its three annotated fields declare its
 * inputs, ordered by the order attribute, with the logo placed under the "branding" group. The
 * getters and setters are how each value is read and written.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.reconfiguration.RuntimeReconfigurationManager;

import java.io.InputStream;

/** The sample's runtime reconfiguration bean; logo is a binary property filled from assets. */
@RuntimeReconfigurationManager
public class ReconfigManager {
    @ConnectionInputProperty(displayName = "Region", order = 1)
    private String region;

    @ConnectionInputProperty(displayName = "Page size", order = 2)
    private int pageSize;

    @ConnectionInputProperty(displayName = "Logo", group = "branding", order = 3)
    private InputStream logo;

    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public InputStream getLogo() { return logo; }
    public void setLogo(InputStream logo) { this.logo = logo; }
}
