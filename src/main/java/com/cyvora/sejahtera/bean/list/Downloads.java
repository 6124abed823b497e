package com.cyvora.sejahtera.bean.list;

import java.util.List;

public class Downloads {
    private List<ListDataBean> downloads;

    public List<ListDataBean> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<ListDataBean> downloads) {
        this.downloads = downloads;
    }
}
