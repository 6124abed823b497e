package com.cyvora.sejahtera.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String uid;
    private String access_token;
    private int edit_pwd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getEdit_pwd() {
        return edit_pwd;
    }

    public void setEdit_pwd(int edit_pwd) {
        this.edit_pwd = edit_pwd;
    }
}
