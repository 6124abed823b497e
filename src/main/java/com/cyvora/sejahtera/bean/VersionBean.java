package com.cyvora.sejahtera.bean;

public class VersionBean {
    private int f_type;
    private int f_version_num;
    private String f_url;

    public int getF_type() {
        return f_type;
    }

    public void setF_type(int f_type) {
        this.f_type = f_type;
    }

    public int getF_version_num() {
        return f_version_num;
    }

    public void setF_version_num(int f_version_num) {
        this.f_version_num = f_version_num;
    }

    public String getF_url() {
        return f_url;
    }

    public void setF_url(String f_url) {
        this.f_url = f_url;
    }
}
