package com.cyvora.sejahtera.bean.list;

public class ListDataBean {
    private String product_name;

    public String getProduct_name() {
        return product_name;
    }
}
