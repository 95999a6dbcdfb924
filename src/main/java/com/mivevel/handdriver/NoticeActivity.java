/*
 * Shows the student's notices in a list whose rows expand on tap, and tells the server when an
 * unread notice is opened. onCreate wires the adapter and click handler, then getData(null) posts
 * the student id and replaces the shared list with the parsed reply. A tap calls getData with that
 * notice to report it as read, marks it read locally and redraws. The adapter reads the list field
 * and the showPop index on each getView, so reassigning the list or changing showPop shows up only
 * after notifyDataSetChanged. When a fetched list has no unread notices, the stored NoticeNum
 * count is reset to 0.
 */
package com.mivevel.handdriver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CustomTitlebar;
import com.mivevel.handdriver.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    @ViewInject(R.id.customTitlebar)
    private CustomTitlebar titleBar;
    @ViewInject(R.id.list_notic)
    private XListView listView;

    /**
     * Backing data for the adapter; each successful full fetch replaces it, and the adapter reads
     * this field on every call rather than holding its own reference.
     */
    private List<NoticeResult.NoticeBean> list = new ArrayList<NoticeResult.NoticeBean>();
    private NoticeAdapter adapter;
    private Context context;
    /**
     * Adapter index of the row whose content is expanded, or -1 when none is; set by the click
     * handler and put back to -1 by getView when that row collapses.
     */
    private int showPop = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notic);
        ViewUtils.inject(this);
        context = this;
        titleBar.setTitle(R.string.textNotice);

        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the list only changes through getData.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list view run one ahead of list indices, so position 1 maps
                // to list.get(0); showPop stores the same shifted index that getView compares
                // against.
                NoticeResult.NoticeBean bean = list.get(position - 1);
                showPop = position - 1;
                if (bean.getnType() == 0)// 未读消息
                {
                    // Only unread notices are reported; the flag is switched to read locally right
                    // away, without waiting for the server, so this redraw already shows the
                    // opened icon.
                    getData(bean);
                    bean.setnType(1);
                }
                // Redraw on every tap, read or not, because getView is what toggles the tapped
                // row's expansion.
                adapter.notifyDataSetChanged();
            }
        });
        // Initial full load: a null notice means fetch the whole list with the loading indicator.
        getData(null);
    }

    // 获取消息列表；传入消息时只上报该消息已读
    private void getData(final NoticeResult.NoticeBean bean) {
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams(context);
        // Student id read from shared data under UId; sent with both the list request and the read
        // report.
        params.addBodyParameter("stuId", SharedDataUtil.getSharedStringData(context, "UId"));
        if (bean != null) {
            // Adding readMsgId turns the same endpoint call into a read report for that notice id.
            params.addBodyParameter("readMsgId", bean.getNid() + "");
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.Jiaxiao_Notice, params,
                new BaseRequestCallBack<String>(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Loading indicator only for full fetches, so a background read report
                        // doesn't cover the screen.
                        if (bean == null) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        Gson gson = new Gson();
                        // Replies to read reports are ignored; only the full fetch parses the
                        // body.
                        if (bean == null) {
                            hideLoading();

                            // Gson maps JSON keys onto the field names of NoticeResult and
                            // NoticeBean, so renaming those fields changes which keys are read.
                            NoticeResult noticeResult = gson.fromJson(info.result, NoticeResult.class);
                            if (noticeResult.isSuccess()) {
                                // Replacing the reference is enough because the adapter reads list
                                // on each call.
                                list = noticeResult.getStuMsg();
                                adapter.notifyDataSetChanged();

                                // Counts unread notices, e.g. types 0, 1, 0 give 2 and leave
                                // NoticeNum untouched; only a count of 0 writes 0.
                                int noRead = 0;
                                for (NoticeResult.NoticeBean noticBean : list) {
                                    if (noticBean.getnType() == 0) {
                                        noRead += 1;
                                    }
                                }
                                if (noRead == 0) {
                                    SharedDataUtil.setSharedIntData(NoticeActivity.this, "NoticeNum", 0);
                                }
                            } else {
                                showToast(noticeResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // hideLoading only when onStart showed the indicator, keeping the two
                        // paired; the error toast appears for both kinds of request.
                        if (bean == null) {
                            hideLoading();
                        }
                        showToast(R.string.ToastServerWrong);
                    }
                });
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    /**
     * Binds rows straight from the outer list and showPop; an item's id is simply its position.
     */
    class NoticeAdapter extends BaseAdapter {
        /**
         * Holder of the row being bound; reassigned on every getView call, so it only means
         * something within one call.
         */
        private ViewHandler viewHandler;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row looks up its child views once and keeps them in its tag; a recycled row
            // takes that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.notic_item, null);
                viewHandler = new ViewHandler();
                viewHandler.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                viewHandler.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHandler.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                viewHandler.imgArrows = (ImageView) convertView.findViewById(R.id.img_arrows);
                viewHandler.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
                viewHandler.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
                convertView.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) convertView.getTag();
            }

            NoticeResult.NoticeBean bean = list.get(position);
            // For the expanded row getView toggles: a row already showing its content collapses
            // and clears showPop, otherwise it opens with the down arrow. Tapping the same notice
            // twice therefore opens then closes it.
            if (NoticeActivity.this.showPop == position) {
                if (viewHandler.contentLayout.getVisibility() == View.VISIBLE) {
                    viewHandler.contentLayout.setVisibility(View.GONE);
                    viewHandler.imgFlag.setImageResource(R.drawable.notice_open);
                    viewHandler.imgArrows.setImageResource(R.drawable.notice_arrow_right);
                    NoticeActivity.this.showPop = -1;
                } else {
                    viewHandler.contentLayout.setVisibility(View.VISIBLE);
                    viewHandler.imgFlag.setImageResource(R.drawable.notice_open);
                    viewHandler.imgArrows.setImageResource(R.drawable.notice_arrow_down);
                }
            } else {
                // Every other row is collapsed here, since a recycled view may still carry the
                // expanded state of the row it showed before.
                viewHandler.contentLayout.setVisibility(View.GONE);
                viewHandler.imgArrows.setImageResource(R.drawable.notice_arrow_right);
                if (bean.getnType() == 0)// 未读消息
                {
                    viewHandler.imgFlag.setImageResource(R.drawable.notice_new);
                } else {
                    viewHandler.imgFlag.setImageResource(R.drawable.notice_open);
                }
            }
            viewHandler.titleText.setText(bean.getsName());
            viewHandler.contentText.setText(bean.getsMsg());
            // Send times with slashes are rewritten with dashes, e.g. a/b/c becomes a-b-c, before
            // ActivityHelper.beforeDateTime formats them; any other value, empty or null included,
            // is shown as it is.
            if (!TextUtils.isEmpty(bean.getSendTime()) && bean.getSendTime().contains("/")) {
                viewHandler.timeText.setText(ActivityHelper.beforeDateTime(bean.getSendTime().replace("/", "-")));
            } else {
                viewHandler.timeText.setText(bean.getSendTime());
            }

            return convertView;
        }

        /**
         * Per-row cache of the child views found by id, stored as the row view's tag.
         */
        class ViewHandler {
            private TextView titleText;
            private TextView timeText;
            private TextView contentText;
            private ImageView imgArrows;
            private ImageView imgFlag;
            private LinearLayout contentLayout;
        }
    }

    /**
     * Reply body for the notice list; the success flag and message come from BaseBean through
     * isSuccess and getMsg.
     */
    class NoticeResult extends BaseBean {
        private List<NoticeBean> stuMsg = new ArrayList<NoticeBean>();

        public List<NoticeBean> getStuMsg() {
            return stuMsg;
        }

        public void setStuMsg(List<NoticeBean> stuMsg) {
            this.stuMsg = stuMsg;
        }

        /**
         * One notice: nType 0 is unread and any other value counts as read; nid is the id sent
         * back as readMsgId.
         */
        class NoticeBean {
            private boolean ifNew; // 是否是最新的消息
            private int nid;
            private int nType;
            private String sMsg;
            private String sName;
            private String sendTime;

            public boolean isIfNew() {
                return ifNew;
            }

            public void setIfNew(boolean ifNew) {
                this.ifNew = ifNew;
            }

            public int getNid() {
                return nid;
            }

            public void setNid(int nid) {
                this.nid = nid;
            }

            public int getnType() {
                return nType;
            }

            public void setnType(int nType) {
                this.nType = nType;
            }

            public String getsMsg() {
                return sMsg;
            }

            public void setsMsg(String sMsg) {
                this.sMsg = sMsg;
            }

            public String getsName() {
                return sName;
            }

            public void setsName(String sName) {
                this.sName = sName;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
