/*
 * Serializable holder for a loan web page's URL and the loan figures that go with it, so it can
 * travel in an intent or bundle. It is built either from the URL and app id alone or with amount,
 * term and product name as well. The rate, the totals, the actual amount and the two positions are
 * filled through setters later; strings stay null and ints stay 0 until set.
 */
package com.cyvora.sejahtera.api.bean;

import java.io.Serializable;

public class PinjamWebBean implements Serializable {
    private String url;
    /**
     * Amount and term are kept as the strings given, with no parsing or checks.
     */
    private String amount;
    private String term;
    private String productName;
    private String appid;
    private String productRate;
    private String interestTotal;
    private String repayTotal;
    private String actualAmount;
    /**
     * Plain ints with no range check; 0 both before and after a caller sets 0.
     */
    private int position;
    private int orderPosition;

    /**
     * Leaves rate, totals and actual amount null and both positions 0.
     */
    public PinjamWebBean(String url, String amount, String term, String productName, String appid) {
        this.url = url;
        this.amount = amount;
        this.term = term;
        this.productName = productName;
        this.appid = appid;
    }

    /**
     * Short form: amount, term and product name also stay null.
     */
    public PinjamWebBean(String url, String appid) {
        this.url = url;
        this.appid = appid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getProductRate() {
        return productRate;
    }

    public void setProductRate(String productRate) {
        this.productRate = productRate;
    }

    public String getInterestTotal() {
        return interestTotal;
    }

    public void setInterestTotal(String interestTotal) {
        this.interestTotal = interestTotal;
    }

    public String getRepayTotal() {
        return repayTotal;
    }

    public void setRepayTotal(String repayTotal) {
        this.repayTotal = repayTotal;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }
}
