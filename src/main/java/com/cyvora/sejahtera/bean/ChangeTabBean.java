/*
 * Carries one tab index, 0 until set.
 */
package com.cyvora.sejahtera.bean;

public class ChangeTabBean {
    private int tab;

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
