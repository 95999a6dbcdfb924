/*
 * Data classes that Gson fills from the reservation query reply. The top-level bean holds Result,
 * which holds the list of current orders and the list of history records. The field names,
 * capitals included, are the JSON keys, since Gson maps fields by name and nothing here renames
 * them. The success flag and message the activity checks come from BaseBean. A key missing from
 * the reply leaves its field null, or false for the boolean.
 */
package com.mivevel.handdriver.activity.yuyue;

import com.mivevel.handdriver.base.BaseBean;

import java.util.List;

public class ReservationInquiryBean extends BaseBean{
    /**
     * Null when the reply has no Result key; the activity then ends in its format-error toast.
     */
    private ReservationInquiryResult Result;

    public ReservationInquiryResult getResult() {
        return Result;
    }

    public void setResult(ReservationInquiryResult result) {
        Result = result;
    }

    class ReservationInquiryResult{
        /**
         * Current reservations, handed to the current-reservation adapter.
         */
        private List<ListCurrentOrderbean> ListCurrentOrder;
        /**
         * History records, bound row by row in ReservationInquiryAdtper.
         */
        private List<ListOrderRecordbean> ListOrderRecord;

        public List<ListCurrentOrderbean> getListCurrentOrder() {
            return ListCurrentOrder;
        }

        public void setListCurrentOrder(List<ListCurrentOrderbean> listCurrentOrder) {
            ListCurrentOrder = listCurrentOrder;
        }

        public List<ListOrderRecordbean> getListOrderRecord() {
            return ListOrderRecord;
        }

        public void setListOrderRecord(List<ListOrderRecordbean> listOrderRecord) {
            ListOrderRecord = listOrderRecord;
        }
    }


    /**
     * One current reservation. Gson fills CanTF, but this class has no accessor for it.
     */
    class ListCurrentOrderbean{
        private boolean CanTF;

        private String OrderDate;
        private String OrderState;
        private String OrderType;
        private String OrderTypeName;

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String orderDate) {
            OrderDate = orderDate;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String orderState) {
            OrderState = orderState;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public String getOrderTypeName() {
            return OrderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            OrderTypeName = orderTypeName;
        }
    }

    class ListOrderRecordbean{
        /**
         * When true, a state "2" row shows the refund button.
         */
        private boolean CanTF;//	退费标识
        private String OrderType;
        private String ReOrderDdate;//	预约订单日期
        /**
         * ReOrderType and ReOrderState are only displayed; the button logic uses TranState
         * instead.
         */
        private String ReOrderState;
        private String ReOrderType;
        /**
         * Put into both row buttons' tags and passed as the order id to the rating and refund
         * screens.
         */
        private String SqlId;//	预约订单ID
        private String SqlTable;
        /**
         * The adapter compares this with "2" through "7" to choose the button state.
         */
        private String TranState;//	订单状态

        /**
         * These three values are shown as they are in the row, with null as empty text.
         */
        private String jlch;
        private String jldh;
        private String jlxm;

        public String getJlch() {
            return jlch;
        }

        public void setJlch(String jlch) {
            this.jlch = jlch;
        }

        public String getJldh() {
            return jldh;
        }

        public void setJldh(String jldh) {
            this.jldh = jldh;
        }

        public String getJlxm() {
            return jlxm;
        }

        public void setJlxm(String jlxm) {
            this.jlxm = jlxm;
        }

        public boolean isCanTF() {
            return CanTF;
        }

        public void setCanTF(boolean canTF) {
            CanTF = canTF;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public String getReOrderDdate() {
            return ReOrderDdate;
        }

        public void setReOrderDdate(String reOrderDdate) {
            ReOrderDdate = reOrderDdate;
        }

        public String getReOrderState() {
            return ReOrderState;
        }

        public void setReOrderState(String reOrderState) {
            ReOrderState = reOrderState;
        }

        public String getReOrderType() {
            return ReOrderType;
        }

        public void setReOrderType(String reOrderType) {
            ReOrderType = reOrderType;
        }

        public String getSqlId() {
            return SqlId;
        }

        public void setSqlId(String sqlId) {
            SqlId = sqlId;
        }

        public String getSqlTable() {
            return SqlTable;
        }

        public void setSqlTable(String sqlTable) {
            SqlTable = sqlTable;
        }

        public String getTranState() {
            return TranState;
        }

        public void setTranState(String tranState) {
            TranState = tranState;
        }
    }

}
