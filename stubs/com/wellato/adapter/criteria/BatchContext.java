// Stand-in for the host's SDK batching context.
package com.wellato.adapter.criteria;

public class BatchContext {

    public enum BATCHTYPE { NONE, SINGLE, MULTIPLE }

    private BATCHTYPE batchType = BATCHTYPE.NONE;

    public BATCHTYPE getBatchType() {
        return batchType;
    }

    public void setBatchType(BATCHTYPE batchType) {
        this.batchType = batchType;
    }
}
