package com.cyvora.sejahtera.bean.details;

import com.cyvora.sejahtera.bean.PinjamBean;
import com.cyvora.sejahtera.bean.index.AppIndexBtnBean;
import java.util.List;

public class DetailsBean {
    private String product_id;
    private AppIndexBtnBean submit_state;
    private List<PinjamBean.LoanProcessBean> process;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public AppIndexBtnBean getSubmit_state() {
        return submit_state;
    }

    public void setSubmit_state(AppIndexBtnBean submit_state) {
        this.submit_state = submit_state;
    }

    public List<PinjamBean.LoanProcessBean> getProcess() {
        return process;
    }

    public void setProcess(List<PinjamBean.LoanProcessBean> process) {
        this.process = process;
    }
}
