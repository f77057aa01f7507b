// Stand-in for the host's SDK query criteria.
package com.wellato.adapter.criteria;

public class Criteria {

    public Criteria() {
    }
}
