/*
 * Pages through one filtered set of stored questions, records answers in the question_library
 * table, and lets the user collect questions or drop them from the wrong or collected set. The
 * UIFlag extra picks the title, which of the collect and remove buttons shows, and the filter used
 * in getQuestionByRule. That method loads the rows, builds one ExerciseFragment and one state
 * entry per row, and installs the pager. Three index-aligned lists are shared: questionList,
 * fragmentList and the list inside questionInfosBean, while position and question track the page
 * shown. The page listener, nextExercise, the remove branch and the menu's result move that state,
 * and questionResult reads it.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.adapter.PagerAdapter;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.bean.QuestionInfoListBean;
import com.mivevel.handdriver.db.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题 or 收藏列表 or 未做练习 or 章节练习
 */
public class MyWrongCollectExerciseActivity extends BaseActivity {

    @ViewInject(R.id.pu_top_btn_left)
    private ImageView backBtn;
    @ViewInject(R.id.view_pager_exercise)
    private ViewPager view_pager_exercise;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_position)
    private TextView tv_position;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    @ViewInject(R.id.tv_remove)
    private TextView tv_remove;
    private int UIFlag = 0;//0：我的错题  1：收藏列表  2：未做练习  3：章节练习
    private int count = 0;//所有题目的数量
    private int position = 0;//当前显示题目的位置
    private String detail_type;
    private String subject_type;

    /**
     * One ExerciseFragment per loaded question, kept at the same index as in questionList.
     */
    ArrayList<Fragment> fragmentList;
    private PagerAdapter pagerAdapter;
    private int currentIndex = 0;
    /**
     * Holds one state per question at the same index as questionList: 1 on load, 2 after a right
     * answer, 3 after a wrong one; it is handed whole to QuestionSelectMenuActivity.
     */
    private QuestionInfoListBean questionInfosBean;
    SQLiteDatabase database;
    List<Question> questionList;
    /**
     * The question on the current page, which the collect and remove buttons act on; the page
     * listener, nextExercise and the remove branch each reset it.
     */
    private Question question;
    private DbUtils dbUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wrong_collect);
        ViewUtils.inject(this);
        // Opens mydatabase.db through xUtils; every query and update below goes through this one
        // handle.
        dbUtil = DbUtils.create(this, "mydatabase.db");
        questionList = new ArrayList<Question>();
        // UIFlag defaults to 0 when the extra is missing, which selects the wrong-question list.
        UIFlag = getIntent().getIntExtra("UIFlag",0);
        // count is taken as the caller gives it and is not checked against the rows loaded; only
        // the remove branch lowers it afterwards.
        count = getIntent().getIntExtra("count", 0);
        detail_type = getIntent().getStringExtra("detail_type");
        subject_type = getIntent().getStringExtra("subject_type");

        if (UIFlag == 0){//我的错题
            tv_title.setText(R.string.textMyWrongQuestion);
        }else if(UIFlag == 1){//收藏列表
            tv_title.setText(R.string.textWodeShouc);
        }else if(UIFlag == 2){//未做练习
            tv_title.setText(R.string.textNotDoneLianxi);
            tv_remove.setVisibility(View.GONE);
        }else if(UIFlag == 3){//章节练习
            tv_title.setText(R.string.textZhangjielianxi);
            tv_remove.setVisibility(View.GONE);
        }
        // Lists 0 and 1 show remove but not collect; lists 2 and 3 show collect but not remove. A
        // UIFlag outside 0 to 3 gets no title, hides remove and is queried as chapter practice.
        if(UIFlag == 0 || UIFlag == 1){
            tv_collect.setVisibility(View.GONE);
        }else {
            tv_remove.setVisibility(View.GONE);
        }
        tv_position.setText("1/" + count);
        // Loading comes last because it needs the views and extras set above and may finish the
        // activity.
        getQuestionByRule();
    }

    /**
     * 下一题
     * @param currentItem
     */
    public void nextExercise(int currentItem){
        // Sets the label, position and question directly as well as scrolling, so the shared state
        // is right even before the pager's own onPageSelected runs; currentItem 4 with count 10
        // shows "5/10".
        tv_position.setText((currentItem + 1)+"/"+count);
        view_pager_exercise.setCurrentItem(currentItem,true);
        position = currentItem;
        question = questionList.get(position);
        initCollectBtn(currentItem);
    }

    /**
     * 做题结果对错  判断
     * @param page the page's index when it was built, stale once an earlier question is removed
     * @param ifRight
     */
    //A. 错题的定义：错做过的
    //B. 做一题更新一题：做题数量加1，做错时错误数量也加1
    //C. 曾经做过，回答错误--》错题标志 置  为1
    public void questionResult(int page, boolean ifRight){
        // The answer comes from the page shown, whose list index is position.
        final int index = position;
        // On the last question a toast is shown, but the answer is still recorded below and no
        // advance is scheduled.
        if((index + 1) == questionList.size())
            showToast("已经是最后一题");
        Question question = questionList.get(index);
        String sql;

        if(ifRight){//做对了
            questionInfosBean.getList().get(index).setState(2);
            // Counters are written as the in-memory value plus one, so a question with do_num 4 is
            // stored with '5'; the Question object itself is not changed here.
            sql = "update question_library set do_num = '" + (question.getDo_num() + 1) + "'  where id = " + question.getId();
            if((index + 1) != questionList.size()){
                // After one second the pager moves to the next index. index is final so the
                // Runnable can capture it, and new Handler() posts to the looper of the thread
                // that called questionResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextExercise(index+1);
                    }
                }, 1000);
            }

        }else {//做错了
            // A wrong answer stays on the same page; it raises both do_num and wrong_num and sets
            // wrong_flag, which is what list 0 selects on.
            questionInfosBean.getList().get(index).setState(3);
            sql = "update question_library set do_num = '" + (question.getDo_num() + 1) + "' , wrong_num = '" + (question.getWrong_num() + 1) + "' , wrong_flag = '1'  where id = " + question.getId();
        }
        // A failed update is only printed; the state entry set above is kept either way.
        try {
            dbUtil.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取题目
     */
    private void getQuestionByRule() {
        // detail_type "0" drops the detail filter, leaving subject_type plus the list's own flag
        // condition; UIFlag 2 with detail_type "0" loads every row of that subject whose do_num is
        // 0.
        Selector selector;
        if (UIFlag == 0) {//错题
            if("0".equals(detail_type)){
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("wrong_flag", "=", 1));
            }else {
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("detail_type", "=", detail_type)).and(WhereBuilder.b("wrong_flag", "=", 1));
            }
        } else if (UIFlag == 1) {//收藏
            if("0".equals(detail_type)){
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("collect_flag", "=", 1));
            }else {
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("detail_type", "=", detail_type)).and(WhereBuilder.b("collect_flag", "=", 1));
            }
        } else if(UIFlag == 2){//未做练习
            if("0".equals(detail_type)){
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("do_num", "=", 0));
            }else {
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("detail_type", "=", detail_type)).and(WhereBuilder.b("do_num", "=", 0));
            }
        } else {//章节练习
            if("0".equals(detail_type)){
                // Chapter practice has no flag condition, so it loads the whole subject or just
                // the one detail_type.
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type);
            }else {
                selector = Selector.from(Question.class).where("subject_type", "=", subject_type).and(WhereBuilder.b("detail_type", "=", detail_type));
            }
        }

        QuestionInfoListBean.QuestionInfoBean info;
        questionInfosBean = new QuestionInfoListBean();
        List<QuestionInfoListBean.QuestionInfoBean> questionInfoList = new ArrayList<QuestionInfoListBean.QuestionInfoBean>();
        try {
            // If findAll throws, questionList keeps the empty list made in onCreate, so the size
            // check below ends the screen.
            questionList = dbUtil.findAll(selector);
            fragmentList = new ArrayList<Fragment>();
            for (int i = 0; i < questionList.size(); i++) {
                // Fragment i is given index i, matching its slot in questionList; the other two
                // arguments are the same for every list.
                fragmentList.add(new ExerciseFragment(i, questionList.get(i), 2, true));
                QuestionInfoListBean infoBean = new QuestionInfoListBean();
                info = infoBean.new QuestionInfoBean();
                info.setState(1);
                // The 1-based number is set once at load and later removals never renumber it, so
                // the menu keeps showing the original numbers.
                info.setPosition(i + 1);
                questionInfoList.add(info);
            }
            questionInfosBean.setList(questionInfoList);
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(),fragmentList);
            view_pager_exercise.setAdapter(pagerAdapter);
            // Swipes and setCurrentItem calls both land here, keeping the label, position,
            // question and collect icon in step with the page.
            view_pager_exercise.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    tv_position.setText((arg0 + 1)+"/"+count);
                    position = arg0;
                    question = questionList.get(arg0);
                    initCollectBtn(arg0);
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }

        // An empty list ends the screen with 211, as removing the last question does.
        if (questionList.size() == 0) {
            setResult(211);
            finish();
            return;
        }
        // The listener is not called for the page shown first, so the first question and its icon
        // are set by hand.
        question = questionList.get(0);
        initCollectBtn(0);
    }

    @Override
    public void onBackPressed() {
        // Result 211 is set before super so the caller receives it; the back button and an emptied
        // list end with the same code.
        setResult(211);
        super.onBackPressed();
    }

    /**
     * 初始化收藏图标的状态
     * @param arg0
     */
    private void initCollectBtn(int arg0) {
        // collect_flag 1 shows the selected icon in blue, any other value the normal icon; the tag
        // carries the Question for the button.
        if(questionList.get(arg0).getCollect_flag()==1){
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_s, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.blue));
        }else{
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
        }
        tv_collect.setTag(questionList.get(arg0));
    }

    /**
     * xUtils binds these four ids to this method when ViewUtils.inject runs in onCreate.
     */
    @OnClick({R.id.tv_position,R.id.tv_collect,R.id.pu_top_btn_left,R.id.tv_remove})
    private void onBtnClick(View view){
        switch (view.getId()) {
            case R.id.pu_top_btn_left:
                setResult(211);
                finish();
                break;
            case R.id.tv_position:
                Intent intent = new Intent(this,QuestionSelectMenuActivity.class);
                // The menu gets the index to highlight and the whole state list; its answer
                // arrives in onActivityResult under request 113 with result 311.
                intent.putExtra("currentIndex", position);
                intent.putExtra("questionInfosBean", questionInfosBean);
                startActivityForResult(intent, 113);
                break;
            case R.id.tv_collect:
                String sql;
                // The in-memory flag and icon flip before the update runs, so a failed write still
                // leaves the button showing the new state; the button is visible only in lists 2
                // and 3.
                if(question.getCollect_flag()==1){
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
                    tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
                    sql = "update question_library set collect_flag = '0' where id = " + question.getId();
                    question.setCollect_flag(0);
                    view.setTag(question);
                }else{
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_s, 0, 0);
                    tv_collect.setTextColor(getResources().getColor(R.color.blue));
                    sql = "update question_library set collect_flag =  '1' where id = " + question.getId();
                    question.setCollect_flag(1);
                    view.setTag(question);
                }
                try {
                    dbUtil.execNonQuery(sql);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_remove:
                String sqls;
                // List 0 clears wrong_flag and any other list clears collect_flag; since the
                // button is hidden in lists 2 and 3, the else case serves list 1.
                if(UIFlag == 0){
                    sqls = "update question_library set wrong_flag = '0'  where id = " + question.getId();
                }else {
                    sqls = "update question_library set collect_flag = '0'  where id = " + question.getId();
                }
                try {
                    dbUtil.execNonQuery(sqls);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // All three lists drop the same index so pages stay aligned with questions.
                // Emptying the list ends the screen with 211.
                questionList.remove(position);
                fragmentList.remove(position);
                questionInfosBean.getList().remove(position);
                if(questionList.size() == 0){
                    setResult(211);
                    finish();
                }else {
                    pagerAdapter.notifyDataSetChanged();
                    // The page now shown holds the next question; no page-change event says so
                    // unless the last page was removed.
                    question = questionList.get(position);
                    // With five questions and the third shown (position 2), removal leaves four,
                    // the old fourth question now sits at index 2, and the label reads "3/4".
                    count--;
                    tv_position.setText((position + 1)+"/"+count);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only a tap in the menu returns 311; closing it leaves the pager where it was. Moving the
        // pager runs onPageSelected, which updates position and question.
        if (arg0 == 113 && arg1 == 311) {
            int index = arg2.getIntExtra("currentIndex", 0);
            view_pager_exercise.setCurrentItem(index,true);
        }
    }
}
