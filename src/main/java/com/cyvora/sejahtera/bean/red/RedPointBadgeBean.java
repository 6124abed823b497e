package com.cyvora.sejahtera.bean.red;

public class RedPointBadgeBean {
    private RedPointCountBean redPointBadge;

    public RedPointCountBean getRedPointBadge() {
        return redPointBadge;
    }

    public void setRedPointBadge(RedPointCountBean redPointBadge) {
        this.redPointBadge = redPointBadge;
    }
}
