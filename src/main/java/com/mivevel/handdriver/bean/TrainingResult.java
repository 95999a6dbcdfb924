/*
 * Nests a TrainingBean under TrainingResult. The TrainingBean holds one JiaolXX record and a list
 * of JiaoLTimeBean entries, each pairing an Orderdate string with a list of TimeBean slots. Values
 * only move in and out through setters and getters, and reference fields read null until set.
 * TimeBean is the only static nested class and the only Serializable one, so it can be created and
 * passed around without an enclosing object. TrainingBean, JiaoLTimeBean and JiaolXX each need an
 * instance of the class around them.
 */
package com.mivevel.handdriver.bean;

import com.mivevel.handdriver.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TrainingResult extends BaseBean {
    /**
     * The field is spelled Result with a capital letter. The setter can assign to it without this
     * because its parameter is the lower-case result, which Java treats as a different name.
     */
    private TrainingBean Result;

    public TrainingBean getResult() {
        return Result;
    }

    public void setResult(TrainingBean result) {
        Result = result;
    }

    /**
     * Inner and non-static, so it is built with trainingResult.new TrainingBean(). A JiaoLTimeBean
     * then needs trainingBean.new JiaoLTimeBean(), two enclosing levels deep.
     */
    public class TrainingBean {
        private JiaolXX Jlxx;
        /**
         * This field is named List, the same as the java.util.List type. The declarations still
         * compile because a name in type position is read as a type. Inside TrainingBean and its
         * inner classes, though, a bare List in an expression, such as List.of(...), resolves to
         * this field, so write java.util.List there instead.
         */
        private List<JiaoLTimeBean> List;

        public JiaolXX getJlxx() {
            return Jlxx;
        }

        public void setJlxx(JiaolXX jlxx) {
            Jlxx = jlxx;
        }


        public List<JiaoLTimeBean> getList() {
            return List;
        }

        public void setList(List<JiaoLTimeBean> list) {
            List = list;
        }

        public class JiaoLTimeBean {
            private String Orderdate;
            /**
             * Null until set, so a JiaoLTimeBean with no slots may arrive either with a null list
             * or with an empty one, and callers that iterate it must allow for both.
             */
            private List<TimeBean> Soltlist;

            public String getOrderdate() {
                return Orderdate;
            }

            public void setOrderdate(String orderdate) {
                Orderdate = orderdate;
            }

            public List<TimeBean> getSoltlist() {
                return Soltlist;
            }

            public void setSoltlist(List<TimeBean> soltlist) {
                Soltlist = soltlist;
            }

            /**
             * Because it is static, it holds no hidden reference to a JiaoLTimeBean. It can be
             * created with new TimeBean() and serialized on its own, since its stored fields are
             * all Strings or an int.
             */
            public static class TimeBean implements Serializable {
                private String Price;
                private String TimeSoltState;
                private String Timesolt;
                private String Timesoltid;
                private String Xueshi;
                private String ZjDate;
                private String fxrs;
                /**
                 * syrs is the one int field here. When nothing sets it, it reads 0, whereas each
                 * String field reads null.
                 */
                private int syrs;
                /**
                 * Whether the student has ticked this slot; kept here so a recycled row shows it.
                 */
                private transient boolean checked;

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String price) {
                    Price = price;
                }

                public String getXueshi() {
                    return Xueshi;
                }

                public void setXueshi(String xueshi) {
                    Xueshi = xueshi;
                }

                public String getZjDate() {
                    return ZjDate;
                }

                public void setZjDate(String zjDate) {
                    ZjDate = zjDate;
                }

                public String getTimeSoltState() {
                    return TimeSoltState;
                }

                public void setTimeSoltState(String timeSoltState) {
                    TimeSoltState = timeSoltState;
                }

                public String getTimesolt() {
                    return Timesolt;
                }

                public void setTimesolt(String timesolt) {
                    Timesolt = timesolt;
                }

                public String getTimesoltid() {
                    return Timesoltid;
                }

                public void setTimesoltid(String timesoltid) {
                    Timesoltid = timesoltid;
                }

                public String getFxrs() {
                    return fxrs;
                }

                public void setFxrs(String fxrs) {
                    this.fxrs = fxrs;
                }

                public int getSyrs() {
                    return syrs;
                }

                public void setSyrs(int syrs) {
                    this.syrs = syrs;
                }

                /**
                 * checked is transient, so Java serialization skips it: a TimeBean written out and
                 * read back reports false here, whatever it held before.
                 */
                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }

        //        教练详情
        public class JiaolXX {

            private String CoachStars;
            /**
             * OrderShengyuNum is an int but OrderPrice is a String, so an unset number reads 0
             * while an unset price reads null.
             */
            private int OrderShengyuNum;
            private String OrderPrice;
            private String Cph;
            private String Jl;
            private String Jldh;
            private String Jlhgl;
            private String Jlid;
            private String Jlpf;
            private String Jlpic;
            private String Jlsszd;
            private String Jlxb;
            private String Jlxm;
            private String Syme;
            /**
             * sffx starts at 0 explicitly, which is also Java's default for an int field, and it
             * changes only through setSffx.
             */
            private int sffx = 0;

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

            public String getCph() {
                return Cph;
            }

            public void setCph(String cph) {
                Cph = cph;
            }

            public String getJl() {
                return Jl;
            }

            public void setJl(String jl) {
                Jl = jl;
            }

            public String getJldh() {
                return Jldh;
            }

            public void setJldh(String jldh) {
                Jldh = jldh;
            }

            public String getJlhgl() {
                return Jlhgl;
            }

            public void setJlhgl(String jlhgl) {
                Jlhgl = jlhgl;
            }

            public String getJlid() {
                return Jlid;
            }

            public void setJlid(String jlid) {
                Jlid = jlid;
            }

            public String getJlpf() {
                return Jlpf;
            }

            public void setJlpf(String jlpf) {
                Jlpf = jlpf;
            }

            public String getJlpic() {
                return Jlpic;
            }

            public void setJlpic(String jlpic) {
                Jlpic = jlpic;
            }

            public String getJlsszd() {
                return Jlsszd;
            }

            public void setJlsszd(String jlsszd) {
                Jlsszd = jlsszd;
            }

            public String getJlxb() {
                return Jlxb;
            }

            public void setJlxb(String jlxb) {
                Jlxb = jlxb;
            }

            public String getJlxm() {
                return Jlxm;
            }

            public void setJlxm(String jlxm) {
                Jlxm = jlxm;
            }

            public String getSyme() {
                return Syme;
            }

            public void setSyme(String syme) {
                Syme = syme;
            }

            public int getSffx() {
                return sffx;
            }

            public void setSffx(int sffx) {
                this.sffx = sffx;
            }
        }
    }
}
