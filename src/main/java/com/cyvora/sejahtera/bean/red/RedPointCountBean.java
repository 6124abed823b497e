package com.cyvora.sejahtera.bean.red;

public class RedPointCountBean {
    private int redPointCount;

    public int getRedPointCount() {
        return redPointCount;
    }

    public void setRedPointCount(int redPointCount) {
        this.redPointCount = redPointCount;
    }
}
