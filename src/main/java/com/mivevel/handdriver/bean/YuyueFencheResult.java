/*
 * Carries a list of YuyueFenCheBean records and a Nowdate string on top of BaseBean. Each record
 * is a flat set of String fields plus one int, OrderShengyuNum, with no logic. Result starts as an
 * empty ArrayList, so getResult returns an empty list rather than null until setList replaces it.
 */
package com.mivevel.handdriver.bean;

import com.mivevel.handdriver.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YuyueFencheResult extends BaseBean {
    //    返回的结果
    private List<YuyueFenCheBean> Result = new ArrayList<>();
    //  服务器返回的当前时间
    private String Nowdate;

    public List<YuyueFenCheBean> getResult() {
        return Result;
    }

    /**
     * The setter for Result is named setList, not setResult. It stores the given list as is:
     * passing null makes later getResult calls return null, and the caller's list object becomes
     * the one held here.
     */
    public void setList(List<YuyueFenCheBean> result) {
        Result = result;
    }

    public String getNowdate() {
        return Nowdate;
    }

    public void setNowdate(String nowdate) {
        Nowdate = nowdate;
    }

    /**
     * Inner and non-static, so each record keeps a reference to the YuyueFencheResult it was
     * created from. Java serialization of a record writes that enclosing object as well.
     */
    public class YuyueFenCheBean implements Serializable {
        private String CLId;
        private String Jl;
        private String Jlhgl;
        private String Jlpf;
        private String CoachStars;
        /**
         * The only int field: an unset value reads 0, while every String field reads null.
         */
        private int OrderShengyuNum;
        private String OrderPrice;
        private String Jlid;
        private String Jlxm;
        private String Jlxb;
        private String Jlsszd;
        private String Jldh;
        private String Syme;
        private String Cph;
        private String Jlpic;

        /**
         * CLId is the one field whose setter parameter has exactly the same name, so the
         * assignment needs this.CLId. The other setters drop this because their parameters differ
         * in case.
         */
        public String getCLId() {
            return CLId;
        }

        public void setCLId(String CLId) {
            this.CLId = CLId;
        }

        public String getJl() {
            return Jl;
        }

        public void setJl(String jl) {
            Jl = jl;
        }

        public String getJlhgl() {
            return Jlhgl;
        }

        public void setJlhgl(String jlhgl) {
            Jlhgl = jlhgl;
        }

        public String getJlpf() {
            return Jlpf;
        }

        public void setJlpf(String jlpf) {
            Jlpf = jlpf;
        }

        public String getCoachStars() {
            return CoachStars;
        }

        public void setCoachStars(String coachStars) {
            CoachStars = coachStars;
        }

        public int getOrderShengyuNum() {
            return OrderShengyuNum;
        }

        public void setOrderShengyuNum(int orderShengyuNum) {
            OrderShengyuNum = orderShengyuNum;
        }

        public String getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            OrderPrice = orderPrice;
        }

        public String getJlid() {
            return Jlid;
        }

        public void setJlid(String jlid) {
            Jlid = jlid;
        }

        public String getJlxm() {
            return Jlxm;
        }

        public void setJlxm(String jlxm) {
            Jlxm = jlxm;
        }

        public String getJlxb() {
            return Jlxb;
        }

        public void setJlxb(String jlxb) {
            Jlxb = jlxb;
        }

        public String getJlsszd() {
            return Jlsszd;
        }

        public void setJlsszd(String jlsszd) {
            Jlsszd = jlsszd;
        }

        public String getJldh() {
            return Jldh;
        }

        public void setJldh(String jldh) {
            Jldh = jldh;
        }

        public String getSyme() {
            return Syme;
        }

        public void setSyme(String syme) {
            Syme = syme;
        }

        public String getCph() {
            return Cph;
        }

        public void setCph(String cph) {
            Cph = cph;
        }

        public String getJlpic() {
            return Jlpic;
        }

        public void setJlpic(String jlpic) {
            Jlpic = jlpic;
        }
    }


}
