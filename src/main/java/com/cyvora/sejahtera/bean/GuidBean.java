/*
 * Carries a single guid string, null until set.
 */
package com.cyvora.sejahtera.bean;

public class GuidBean {
    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
