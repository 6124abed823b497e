/*
 * Mutable record of one HTTP exchange for reporting: host, ip, url, status code and message, plus
 * start and end times. Each field is set on its own and nothing ties them together, so fields a
 * caller skips stay null or 0.
 */
package com.cyvora.sejahtera.base.http.utils.bean;

public class HttpHostReportBean {
    private String host;
    private String ip;
    private String url;
    private int code;
    private String message;
    /**
     * No unit is fixed here; end minus start gives a duration only if both come from the same
     * clock.
     */
    private long startTime;
    private long endTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
