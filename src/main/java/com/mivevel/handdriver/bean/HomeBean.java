/*
 * Holds two lists of AdBean records, head and mid, inside a HomeResult that HomeBean carries on
 * top of BaseBean. Nothing here computes anything: each getter returns what its setter last
 * stored, and object fields read null until they are set. HomeResult and AdBean are inner,
 * non-static classes, so an AdBean can only be built from an existing HomeResult, which in turn
 * needs a HomeBean.
 */
package com.mivevel.handdriver.bean;

import com.mivevel.handdriver.base.BaseBean;

import java.util.List;

public class HomeBean extends BaseBean {
    private HomeResult result;

    public HomeResult getResult() {
        return result;
    }

    public void setResult(HomeResult result) {
        this.result = result;
    }

    /**
     * Because it is non-static, it is created as homeBean.new HomeResult() from an existing
     * HomeBean instance.
     */
    public class HomeResult {
        private List<AdBean> head;
        private List<AdBean> mid;

        public List<AdBean> getMid() {
            return mid;
        }

        public void setMid(List<AdBean> mid) {
            this.mid = mid;
        }

        public List<AdBean> getHead() {
            return head;
        }

        public void setHead(List<AdBean> head) {
            this.head = head;
        }

        /**
         * The five string fields are stored without checks, so empty strings and nulls pass
         * through unchanged.
         */
        public class AdBean {
            private String infoid;
            private String picView;
            private String sn;
            private String uid;
            private String unitUid;

            public String getInfoid() {
                return infoid;
            }

            public void setInfoid(String infoid) {
                this.infoid = infoid;
            }

            public String getPicView() {
                return picView;
            }

            public void setPicView(String picView) {
                this.picView = picView;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUnitUid() {
                return unitUid;
            }

            public void setUnitUid(String unitUid) {
                this.unitUid = unitUid;
            }
        }
    }
}
