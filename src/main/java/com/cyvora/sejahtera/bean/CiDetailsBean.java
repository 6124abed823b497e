/*
 * Holds a pass rate and a review as strings plus a list of detail entries, each with one content
 * string. Every field is null until set.
 */
package com.cyvora.sejahtera.bean;

import java.util.List;

public class CiDetailsBean {
    private String pass_rate;
    private String review;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<DetailsInfo> details_info;

    public String getPass_rate() {
        return pass_rate;
    }

    public void setPass_rate(String pass_rate) {
        this.pass_rate = pass_rate;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public List<DetailsInfo> getDetails_info() {
        return details_info;
    }

    public void setDetails_info(List<DetailsInfo> details_info) {
        this.details_info = details_info;
    }

    public static class DetailsInfo {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
