package com.cyvora.sejahtera.bean.red;

import java.util.List;

public class RedPointBean {
    private List<RedPointBadgeBean> redPoint;

    public List<RedPointBadgeBean> getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(List<RedPointBadgeBean> redPoint) {
        this.redPoint = redPoint;
    }
}
