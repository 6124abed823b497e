package com.cyvora.sejahtera.bean;

import java.io.Serializable;

public class ListBean implements Serializable {
    private String pid;
    private String product_name;
    private String icon;
    private int cap_status;
    private String package_name;
    private String jump_url;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCap_status() {
        return cap_status;
    }

    public void setCap_status(int cap_status) {
        this.cap_status = cap_status;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
