/*
 * Coupon entry with an id, a selection flag and an HTML description. It is Serializable so
 * CouponAdapter can put it in a result intent. is_select is a string, and only "1" counts as
 * selected there.
 */
package com.cyvora.sejahtera.bean;

import java.io.Serializable;

public class ChooseMxqBean implements Serializable {
    private String coupon_id;
    private String is_select;
    private String describe;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    /**
     * describe has no setter in this class.
     */
    public String getDescribe() {
        return describe;
    }
}
