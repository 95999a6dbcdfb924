/*
 * Draws the reservation history rows. Each row shows the record's type, state, date and its jlch,
 * jlxm and jldh values, with empty text for nulls. The record's TranState decides what the rating
 * button says and does, and whether the refund button appears. Both buttons carry the record's
 * SqlId as their tag, which the activity's refund handler and the OnPingjiaListener callback read
 * back to know which record was tapped. The activity supplies the refund handler at construction
 * and the rating listener through setOnPingjiaListener, and swaps data with seList before calling
 * notifyDataSetChanged.
 */
package com.mivevel.handdriver.activity.yuyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivevel.handdriver.R;

import java.util.ArrayList;
import java.util.List;

public class ReservationInquiryAdtper extends BaseAdapter {
    /**
     * The list is stored by reference, not copied, and getCount and getView read it directly.
     */
    private List<ReservationInquiryBean.ListOrderRecordbean> list;
    private Context context;
    /**
     * Set by the activity after construction; only state "2" rows call it.
     */
    private OnPingjiaListener onPingjiaListener;
    /**
     * Attached only to the refund buttons of state "2" rows whose CanTF is true.
     */
    private View.OnClickListener tuifeiClick;



    public interface OnPingjiaListener {
        public void onPingjia(String orid);
    }

    public ReservationInquiryAdtper(Context context, List<ReservationInquiryBean.ListOrderRecordbean> list, View.OnClickListener tuifeiClick) {
        this.context = context;
        this.list = list;
        this.tuifeiClick = tuifeiClick;
    }

    public void setOnPingjiaListener(OnPingjiaListener onPingjiaListener) {
        this.onPingjiaListener = onPingjiaListener;
    }

    /**
     * Creates an empty list the first time it is called without one, so this getter never returns
     * null.
     */
    public List<ReservationInquiryBean.ListOrderRecordbean> getList() {
        if (list == null) {
            list = new ArrayList<ReservationInquiryBean.ListOrderRecordbean>();
        }
        return list;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void seList(List<ReservationInquiryBean.ListOrderRecordbean> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ReservationInquiryList reservationInquiryList;
        // Holder pattern. A new row inflates the layout and keeps its looked-up views in a
        // ReservationInquiryList stored as the view's tag. A recycled row gets that holder back
        // from the tag, so every field below must be reset for the new record.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_yuyuechaxun_item, null);
            reservationInquiryList = new ReservationInquiryList();
            reservationInquiryList.txt_yuyue_item_zhuangtai = (TextView) view.findViewById(R.id.txt_yuyue_item_zhuangtai);
            reservationInquiryList.txt_yuyue_item_wancheng = (TextView) view.findViewById(R.id.txt_yuyue_item_wancheng);
            reservationInquiryList.txt_yuyue_item_shijian = (TextView) view.findViewById(R.id.txt_yuyue_item_shijian);
            reservationInquiryList.btn_yuyue_item_pingjia = (Button) view.findViewById(R.id.btn_yuyue_item_pingjia);
            reservationInquiryList.btn_tuifei= (Button) view.findViewById(R.id.btn_tuifei);

            reservationInquiryList.txt_yuyue_item_jlch=(TextView)view.findViewById(R.id.txt_yuyue_item_jlch);
            reservationInquiryList.txt_yuyue_item_jlxm=(TextView)view.findViewById(R.id.txt_yuyue_item_jlxm);
            reservationInquiryList.txt_yuyue_item_jldh=(TextView)view.findViewById(R.id.txt_yuyue_item_jldh);
            view.setTag(reservationInquiryList);

        } else {
            reservationInquiryList = (ReservationInquiryList) view.getTag();

        }
        ReservationInquiryBean .ListOrderRecordbean record = list.get(position);
        // A null field becomes empty text.
        reservationInquiryList.txt_yuyue_item_zhuangtai.setText(record.getReOrderType() == null ? "" : record.getReOrderType()
                .toString());
        reservationInquiryList.txt_yuyue_item_wancheng.setText(record.getReOrderState() == null ? "" : record.getReOrderState()
                .toString());
        reservationInquiryList.txt_yuyue_item_shijian.setText(record.getReOrderDdate() == null ? "" : record.getReOrderDdate()
                .toString());
        reservationInquiryList.txt_yuyue_item_jlch.setText(record.getJlch()==null? "" : record.getJlch().toString());
        reservationInquiryList.txt_yuyue_item_jlxm.setText(record.getJlxm()==null? "" : record.getJlxm().toString());
        reservationInquiryList.txt_yuyue_item_jldh.setText(record.getJldh()==null? "" : record.getJldh().toString());


        // The SqlId tag is how both click handlers learn which record was tapped. It is rewritten
        // on every bind because rows are reused.
        reservationInquiryList.btn_yuyue_item_pingjia.setTag(record.getSqlId());
        reservationInquiryList.btn_tuifei.setTag(record.getSqlId());
        // TranState picks one branch. "2" enables rating and possibly refunding; "3" to "7" show a
        // fixed status label on the rating button and hide the refund button.
        String state = record.getTranState();
        if(state.equals("2")){
            // When refund is not allowed, the listener is cleared as well as the button hidden, so
            // a reused row keeps no handler from an earlier record.
            if (record.isCanTF()) {
                reservationInquiryList.btn_tuifei.setVisibility(View.VISIBLE);
                reservationInquiryList.btn_tuifei.setOnClickListener(tuifeiClick);
            }else  {
                reservationInquiryList.btn_tuifei.setVisibility(View.GONE);
                reservationInquiryList.btn_tuifei.setOnClickListener(null);
            }
            //评价按钮可以点击
            reservationInquiryList.btn_yuyue_item_pingjia.setVisibility(View.VISIBLE);
            // The clickable look is set here because states "3" to "7" replace the background and
            // text color on the same reused button.
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundResource(R.drawable.btn_bule_n);
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.text_blue));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("评价");
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String orid = (String) arg0.getTag();
                    // Forwards the tapped row's SqlId, read back from the button tag, to the
                    // activity's listener.
                    onPingjiaListener.onPingjia(orid);
                }
            });

        }else if(state.equals("3")){
            //已评价的状态
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.text_normal));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("已评价");
            // States "3" to "7" differ only in label and text color. Each installs an empty
            // listener, replacing any rating listener left from an earlier bind of this row.
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            reservationInquiryList.btn_tuifei.setVisibility(View.GONE);

        }else if(state.equals("4")){
            //无需评价的状态
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.text_normal));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("无需评价");
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });

            reservationInquiryList.btn_tuifei.setVisibility(View.GONE);

        }else if (state.equals("5")){
            //退费中的状态
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.tuifei_ing));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("退费中");
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            reservationInquiryList.btn_tuifei.setVisibility(View.GONE);

        }else if (state.equals("6")){
            //退费失败的状态
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.tuifei_faile));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("退费失败");
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            reservationInquiryList.btn_tuifei.setVisibility(View.GONE);

        }else if (state.equals("7")){
            //退费成功的状态
            reservationInquiryList.btn_yuyue_item_pingjia.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            reservationInquiryList.btn_yuyue_item_pingjia.setTextColor(context.getResources().getColor(R.color.tuifei_suess));
            reservationInquiryList.btn_yuyue_item_pingjia.setText("退费成功");
            reservationInquiryList.btn_yuyue_item_pingjia.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            reservationInquiryList.btn_tuifei.setVisibility(View.GONE);

        }


        return view;
    }


    /**
     * Holds one row's looked-up views, stored in the row's tag so recycled rows skip findViewById.
     */
    public class  ReservationInquiryList{
        public TextView txt_yuyue_item_zhuangtai;
        public TextView txt_yuyue_item_wancheng;
        public TextView txt_yuyue_item_shijian;
        public Button btn_yuyue_item_pingjia;
        public Button btn_tuifei;
        public  TextView txt_yuyue_item_jlch;
        public  TextView txt_yuyue_item_jlxm;
        public  TextView txt_yuyue_item_jldh;

    }

}
