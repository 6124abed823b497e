/*
 * Holds a jump URL, an app id and a list of ListBean entries, each with a getter and setter and
 * all null until set.
 */
package com.cyvora.sejahtera.bean;

import java.util.List;

public class HomePageEmptyBean {
    private String jump_url;
    private String appid;
    /**
     * ListBean has no import, so it resolves from this same package.
     */
    private List<ListBean> list;

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
