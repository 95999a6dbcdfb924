/*
 * Shows a grid of question numbers from a QuestionInfoListBean, tallies how many are in each
 * state, and returns the tapped index to its caller. onCreate reads the "currentIndex" and
 * "questionInfosBean" extras, counts states 1, 2 and 3 into weizuoNum, rightNum and wrongNum, and
 * then installs GridAdapter, which draws every cell from the same list and highlights
 * currentIndex. A tap sets result 311 with the index in "currentIndex" and finishes, while the
 * close button finishes with no result set.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.bean.QuestionInfoListBean;

import java.util.List;

public class QuestionSelectMenuActivity extends BaseActivity {
    @ViewInject(R.id.rightNumText)
    private TextView rightNumText;
    @ViewInject(R.id.wrongNumText)
    private TextView wrongNumText;
    @ViewInject(R.id.weizuoNumText)
    private TextView weizuoNumText;
    @ViewInject(R.id.myGridView)
    private GridView myGridView;
    @ViewInject(R.id.closeBtn)
    private ImageView closeBtn;

    private Context context;
    private GridAdapter adapter;
    /**
     * Starts as the caller's index and is replaced by the tapped one; it indexes list, not the
     * displayed numbers.
     */
    private int currentIndex = 0;
    private int rightNum = 0;
    private int wrongNum = 0;
    private int weizuoNum = 0;
    private QuestionInfoListBean questionInfosBean;
    private List<QuestionInfoListBean.QuestionInfoBean> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_select_menu);
        ViewUtils.inject(this);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            currentIndex = intent.getIntExtra("currentIndex", 0);
            questionInfosBean = (QuestionInfoListBean) intent
                    .getSerializableExtra("questionInfosBean");
            list = questionInfosBean.getList();
            // Each entry adds to at most one total, and a state other than 1, 2 or 3 is counted
            // nowhere; states 1, 2, 3, 3 give right 1, wrong 2 and weizuo 1.
            for (QuestionInfoListBean.QuestionInfoBean infoBean: list) {
                if (infoBean.getState() == 1) {
                    weizuoNum++;
                }
                if (infoBean.getState() == 2) {
                    rightNum++;
                }
                if (infoBean.getState() == 3) {
                    wrongNum++;
                }
            }
            // Appending "" turns the int into a String; setText with a bare int would be read as a
            // resource id.
            rightNumText.setText(rightNum + "");
            wrongNumText.setText(wrongNum + "");
            weizuoNumText.setText(weizuoNum + "");
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, which
                // MyWrongCollectExerciseActivity does not act on.
                finish();
            }
        });
        adapter = new GridAdapter();
        myGridView.setAdapter(adapter);
        // Scrolls the grid so that the caller's current question is in view.
        myGridView.setSelection(currentIndex);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                currentIndex = arg2;
                // The redraw moves the highlight to the tapped cell, though the activity finishes
                // right after.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("currentIndex", currentIndex);
                // 311 is the code MyWrongCollectExerciseActivity checks for; the index returned is
                // a list position, not the displayed number.
                setResult(311, intent);
                finish();
            }
        });
    }

    @Override
    public void back(View v) {
        super.back(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws one cell per entry of list, reusing recycled views through a ViewHandler stored as
     * each view's tag.
     */
    class GridAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
                viewHandler = new ViewHandler();
                viewHandler.textView = (TextView) convertView.findViewById(R.id.textView);
                viewHandler.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
                convertView.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) convertView.getTag();
            }

            QuestionInfoListBean.QuestionInfoBean infoBean = list.get(position);
            // The label is the stored 1-based number, not position + 1: after the second of five
            // questions is removed, the cells read 1, 3, 4 and 5.
            viewHandler.textView.setText(infoBean.getPosition() + "");
            // Each handled state sets both background and text colour, since a recycled view still
            // carries the styling of the cell it last showed.
            if (infoBean.getState() == 1) {
                viewHandler.textView.setBackgroundResource(R.drawable.grid_bg_n);
                viewHandler.textView.setTextColor(getResources().getColor(R.color.text_normal));
            } else if (infoBean.getState() == 2) {
                viewHandler.textView.setBackgroundResource(R.drawable.grid_bg_r);
                viewHandler.textView.setTextColor(getResources().getColor(R.color.text_white));
            } else if (infoBean.getState() == 3) {
                viewHandler.textView.setBackgroundResource(R.drawable.grid_bg_w);
                viewHandler.textView.setTextColor(getResources().getColor(R.color.text_white));
            }
            // The current-index style is applied last, so it overrides the state colouring.
            if (position == currentIndex) {
                viewHandler.textView.setBackgroundResource(R.drawable.grid_bg_s);
                viewHandler.textView.setTextColor(getResources().getColor(R.color.text_normal));
            }
            return convertView;
        }

        /**
         * Holds a cell's views so that recycled cells skip findViewById.
         */
        class ViewHandler {
            private LinearLayout textLayout;
            private TextView textView;
        }
    }
}
