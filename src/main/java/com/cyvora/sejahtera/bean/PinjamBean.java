package com.cyvora.sejahtera.bean;

import java.util.List;

public class PinjamBean {
    private int is_refill;
    private String product_name;
    private CouponBean coupon;
    private int application_fixed;
    private List<List<LoanProcessBean>> loan_process;
    private String loan_app;
    private String page_url;
    private String click_text;
    private int click_color;
    private String pid;
    private List<String> borrowing_type;
    private List<PriceBean> price;
    private String application_amount;
    private String application_term;
    private int is_click;
    private String appid;
    private List<String> device_conf;

    public int getIs_refill() {
        return is_refill;
    }

    public void setIs_refill(int is_refill) {
        this.is_refill = is_refill;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public int getApplication_fixed() {
        return application_fixed;
    }

    public void setApplication_fixed(int application_fixed) {
        this.application_fixed = application_fixed;
    }

    public List<List<LoanProcessBean>> getLoan_process() {
        return loan_process;
    }

    public void setLoan_process(List<List<LoanProcessBean>> loan_process) {
        this.loan_process = loan_process;
    }

    public String getLoan_app() {
        return loan_app;
    }

    public void setLoan_app(String loan_app) {
        this.loan_app = loan_app;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getClick_text() {
        return click_text;
    }

    public void setClick_text(String click_text) {
        this.click_text = click_text;
    }

    public int getClick_color() {
        return click_color;
    }

    public void setClick_color(int click_color) {
        this.click_color = click_color;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<String> getBorrowing_type() {
        return borrowing_type;
    }

    public void setBorrowing_type(List<String> borrowing_type) {
        this.borrowing_type = borrowing_type;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }

    public String getApplication_amount() {
        return application_amount;
    }

    public void setApplication_amount(String application_amount) {
        this.application_amount = application_amount;
    }

    public String getApplication_term() {
        return application_term;
    }

    public void setApplication_term(String application_term) {
        this.application_term = application_term;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public List<String> getDevice_conf() {
        return device_conf;
    }

    public void setDevice_conf(List<String> device_conf) {
        this.device_conf = device_conf;
    }

    public static class CouponBean {
        private String num;
        private SelectBean select;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public SelectBean getSelect() {
            return select;
        }

        public void setSelect(SelectBean select) {
            this.select = select;
        }
    }

    public static class SelectBean {
        private String describe;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    public static class LoanProcessBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class PriceBean {
        private String num;
        private String price;
        private List<TimeBean> time;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public void setTime(List<TimeBean> time) {
            this.time = time;
        }

        public static class TimeBean {
            private String time_min;
            private String time_max;

            public String getTime_min() {
                return time_min;
            }

            public void setTime_min(String time_min) {
                this.time_min = time_min;
            }

            public String getTime_max() {
                return time_max;
            }

            public void setTime_max(String time_max) {
                this.time_max = time_max;
            }
        }
    }
}
