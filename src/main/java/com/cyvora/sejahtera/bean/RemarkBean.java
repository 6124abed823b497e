package com.cyvora.sejahtera.bean;

public class RemarkBean {
    private int first_approval;

    public int getFirst_approval() {
        return first_approval;
    }

    public void setFirst_approval(int first_approval) {
        this.first_approval = first_approval;
    }
}
