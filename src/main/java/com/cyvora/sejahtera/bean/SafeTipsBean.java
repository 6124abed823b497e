package com.cyvora.sejahtera.bean;

public class SafeTipsBean {
    private String safe_home;

    public String getSafe_home() {
        return safe_home;
    }

    public void setSafe_home(String safe_home) {
        this.safe_home = safe_home;
    }
}
