package com.cyvora.sejahtera.screen;

// 一张截屏：媒体库地址、文件名、添加时间（秒）
public class ScreentShotInfo {
    public final String uri;
    public final String name;
    public final long dateAdded;

    public ScreentShotInfo(String uri, String name, long dateAdded) {
        this.uri = uri;
        this.name = name;
        this.dateAdded = dateAdded;
    }
}
