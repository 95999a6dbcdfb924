/*
 * Runs a timed mock driving-theory exam. It draws a shuffled question set from the local question
 * database, shows one question per ViewPager page and tallies answers as they are reported through
 * the public questionResult, with nextExercise moving between pages. Each answer updates the right
 * and wrong counters, the per-question state in questionInfosBean and the do and wrong counts in
 * question_library, then either advances or ends the exam. Timer expiry, too many wrong answers,
 * the submit button, the title-bar left button, the back key and answering the last question all
 * go through endExam. Its popup saves an ExamResult and passes it to submitResult, which may post
 * the score before finishing.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.adapter.PagerAdapter;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseBean;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.base.BaseRequestParams;
import com.mivevel.handdriver.base.SharedDataUtil;
import com.mivevel.handdriver.bean.QuestionInfoListBean;
import com.mivevel.handdriver.db.ExamResult;
import com.mivevel.handdriver.db.Question;
import com.mivevel.handdriver.util.ActivityHelper;
import com.mivevel.handdriver.util.UrlUtil;
import com.mivevel.handdriver.view.CustomTitlebar;
import com.mivevel.handdriver.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模拟考试界面
 * 随机生成考试试题
 */
public class ExamActivity extends BaseActivity {
    SQLiteDatabase database;
    //试题的根据类型进行分类查询得到的集合数目题数目
    private int qAnquanFaNum = 40, qSignalNum = 30, qAnquanNum = 20, qOpertionNum = 10, qSpecialNum = 15,
            qSpecialSignalNum = 15;
    private int rightQuestionNum = 0; //正确的试题数目记录
    private int wrongQuestionNum = 0; //错误试题数目记录
    /**
     * Minutes. The timer field is built at initialization from this starting value of 45, so
     * changing it later in onCreate would not change the countdown length, only the used-time
     * figure in getExamUseTime.
     */
    private int examTime = 45; //考试时长
    /**
     * Number of wrong answers tolerated; the exam ends on the one after it, e.g. with 10 the 11th
     * wrong answer triggers endExam(2).
     */
    private int maxWrongQuestionNum = 10;
    private TextView tv_time;
    @ViewInject(R.id.tv_wrongNum)
    private TextView tv_wrongNum;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    @ViewInject(R.id.tv_position)
    private TextView tv_position;

    @ViewInject(R.id.customTitlebar)
    private CustomTitlebar customTitlebar;
    /**
     * Never reassigned in the shown code, so the early end on too many wrong answers is always
     * active.
     */
    private boolean HaveMaxWrongNum = true; //是否进行考试错题超过指定的提前交卷
    private ViewPager view_pager_exercise;
    private DbUtils dbUtil;
    private QuestionInfoListBean questionInfosBean;
    private PagerAdapter pagerAdapter;
    private String subject_type;
    private SelectPicPopupWindow menuWindow; //菜单项
    /**
     * Read from the intent extra "ifSubmitResult" with default false; when false, submitResult
     * finishes the activity without a network call.
     */
    private boolean ifSubmitResult = false; //是否需要提交成绩
    private int currentIndex = 0; //当前试题的位置
    /**
     * Its order defines the page index, the index into questionInfosBean's list and the total
     * shown in the position label.
     */
    List<Question> questionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ViewUtils.inject(this);
        // Question queries, answer statistics, collect flags and saved exam results all go through
        // this one DbUtils instance.
        dbUtil = DbUtils.create(this, "mydatabase.db");
        // Must exist before getQuestionByRule runs, because both subject loaders append into this
        // field and return it.
        questionList = new ArrayList<Question>();
        view_pager_exercise = (ViewPager) findViewById(R.id.view_pager_exercise);
        //定制考试标题栏内容
        tv_time = customTitlebar.getTimeTextView();
        tv_time.setVisibility(View.VISIBLE);
        customTitlebar.setTitle(R.string.textMonikaoshi);
        subject_type = getIntent().getStringExtra("subject_type");
        ifSubmitResult = getIntent().getBooleanExtra("ifSubmitResult", false);
        //根据考试类型设置考试时间以及考试允许最大错题数
        if ("1".equals(subject_type)) {
            examTime = 45;
            maxWrongQuestionNum = 10;
        } else {
            examTime = 45;
            maxWrongQuestionNum = 5;
        }
        // Loading comes before the label and the timer because the label needs the final question
        // count.
        getQuestionByRule();
        tv_position.setText("1/" + questionList.size());
        timer.start();
    }

    //用于进入下一题的接口
    public void nextExercise(int position) {
        // Mirrors what onPageSelected does on a swipe, keeping currentIndex, the "n/total" label
        // and the collect button in step with a page change made in code.
        currentIndex = position;
        tv_position.setText(String.valueOf(position + 1) + "/" + questionList.size());
        view_pager_exercise.setCurrentItem(position, true);
        initCollectBtn(position);
    }

    private void initCollectBtn(int position) {
        // A collect_flag of 1 shows the selected icon and blue text; any other value shows the
        // normal state.
        if (questionList.get(position).getCollect_flag() == 1) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_s, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.blue));
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
        }
        // onBtnClick reads this tag to know which question the collect button acts on, so it must
        // be refreshed on every page change.
        tv_collect.setTag(questionList.get(position));
    }

    /**
     * Records one answer: the counters, the page state and the database row change, then either
     * the exam ends or the next page is shown after a short delay.
     */
    public void questionResult(final int position, boolean ifRight) {
        currentIndex = position;
        Question questionBean = questionList.get(position);
        String sql = "";
        if (!ifRight) {
            wrongQuestionNum++;
            // Once the limit is passed the wrong-count label is no longer updated; with a limit of
            // 5, the 6th wrong answer opens the failure popup and the label stays at 5.
            if (wrongQuestionNum > maxWrongQuestionNum) {
                if (HaveMaxWrongNum) {
                    endExam(2);
                }
            } else
                tv_wrongNum.setText(String.format(getResources().getString(R.string.strWrongQuestionNum), wrongQuestionNum));
            // State codes used in questionInfosBean: 1 unanswered (set in getQuestionByRule), 2
            // right, 3 wrong.
            questionInfosBean.getList().get(position).setState(3);
            //更新试题库
            sql = "update question_library set do_num = '" + (questionBean.getDo_num() + 1) + "' , wrong_num = '" +
                    (questionBean.getWrong_num() + 1) + "' , wrong_flag = '1'  where id = " + questionBean.getId();
        } else {
            questionInfosBean.getList().get(position).setState(2);
            rightQuestionNum++;
            sql = "update question_library set do_num = '" + (questionBean.getDo_num() + 1) +
                    "'  where id = " + questionBean.getId();
        }
        // Both checks are needed. With 100 questions, answering index 99 after the other 99 ends
        // the exam with flag 4, but answering index 99 while some are unanswered only shows the
        // "last question" toast after the delay.
        if (position + 1 == questionList.size() && rightQuestionNum + wrongQuestionNum == questionList.size()) {
            endExam(4);
        } else {
            // The one-second delay keeps the answered page visible before moving to position + 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position + 1 == questionList.size()) {
                        showToast("已经是最后一题");
                    } else {
                        nextExercise(position + 1);
                    }
                }
            }, 1000);
        }
        try {
            // The database write runs after the UI is scheduled; a failure is only logged, and the
            // in-memory counters are not rolled back.
            dbUtil.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取试题--根据考试类型分别获取
    private void getQuestionByRule() {
        // Any value other than "1", including a missing extra, loads the subject-two set.
        if (!TextUtils.isEmpty(subject_type) && "1".equals(subject_type)) {
            questionList = getKemuyiQuestion();
        } else {
            questionList = getKemusiQuestion();
        }
        // Needs at least one loaded question, since it reads index 0.
        initCollectBtn(0);

        //初始化ViewPager
        questionInfosBean = new QuestionInfoListBean();
        List<QuestionInfoListBean.QuestionInfoBean> questionInfoList = new ArrayList<QuestionInfoListBean.QuestionInfoBean>();
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        for (int i = 0; i < questionList.size(); i++) {
            list.add(new ExerciseFragment(i, questionList.get(i), 1, false));
            // QuestionInfoBean is an inner class, so a throwaway outer QuestionInfoListBean is
            // made only to construct it; positions stored here are 1-based.
            QuestionInfoListBean.QuestionInfoBean questionInfo = new QuestionInfoListBean().new QuestionInfoBean();
            questionInfo.setState(1);
            questionInfo.setPosition(i + 1);
            questionInfoList.add(questionInfo);
        }
        questionInfosBean.setList(questionInfoList);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
                list);
        view_pager_exercise.setAdapter(pagerAdapter);
        // Swipes and setCurrentItem calls both land here, so the label, currentIndex and the
        // collect button follow the visible page.
        view_pager_exercise.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tv_position.setText(String.valueOf(position + 1) + "/" + questionList.size());
                initCollectBtn(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    //考试一类题的获取
    private List<Question> getKemuyiQuestion() {
        // Selectors 1 to 4 pick subject-one questions by detail_type 1 to 4; each list is shuffled
        // so taking its head gives a random subset.
        Selector selector1 = Selector.from(Question.class).where("subject_type", "=", "1").and(WhereBuilder.b("detail_type", "=", "1"));
        Selector selector2 = Selector.from(Question.class).where("subject_type", "=", "1").and(WhereBuilder.b("detail_type", "=", "2"));
        Selector selector3 = Selector.from(Question.class).where("subject_type", "=", "1").and(WhereBuilder.b("detail_type", "=", "3"));
        Selector selector4 = Selector.from(Question.class).where("subject_type", "=", "1").and(WhereBuilder.b("detail_type", "=", "4"));
        // These three selectors filter only on detail_type (12, 13, 14), with no subject_type
        // condition.
        Selector selector5 = Selector.from(Question.class).where(WhereBuilder.b("detail_type", "=", "12"));
        Selector selector6 = Selector.from(Question.class).where(WhereBuilder.b("detail_type", "=", "13"));
        Selector selector7 = Selector.from(Question.class).where(WhereBuilder.b("detail_type", "=", "14"));
        try {
            List<Question> qList1, qList2, qList3, qList4, qList5 = new ArrayList<Question>();
            qList1 = dbUtil.findAll(selector1);
            Collections.shuffle(qList1);
            qList2 = dbUtil.findAll(selector2);
            Collections.shuffle(qList2);
            qList3 = dbUtil.findAll(selector3);
            Collections.shuffle(qList3);
            qList4 = dbUtil.findAll(selector4);
            Collections.shuffle(qList4);
            // The stored car type picks the extra pool: 客车 uses detail_type 13, 货车 uses 12 and 摩托
            // uses 14; any other value, including none, uses the four base categories only.
            String carType = SharedDataUtil.getSharedStringData(this, "car_type");
            if ("客车".equals(carType) || "货车".equals(carType) || "摩托".equals(carType)) {
                if ("客车".equals(carType))
                    qList5 = dbUtil.findAll(selector6);
                else if ("货车".equals(carType))
                    qList5 = dbUtil.findAll(selector5);
                else if ("摩托".equals(carType))
                    qList5 = dbUtil.findAll(selector7);
                // Only the extra pool chosen above is shuffled here; the other four were shuffled
                // right after loading.
                Collections.shuffle(qList5);
                // subList(0, n) throws IndexOutOfBoundsException if a category has fewer than n
                // rows, and the DbException catch does not handle that. For car types 客车/货车/摩托 the
                // set is 40 + 15 + 20 + 10 + 15 = 100 questions; otherwise 40 + 30 + 20 + 10 = 100.
                questionList.addAll(qList1.subList(0, qAnquanFaNum));
                questionList.addAll(qList2.subList(0, qSpecialSignalNum));
                questionList.addAll(qList3.subList(0, qAnquanNum));
                questionList.addAll(qList4.subList(0, qOpertionNum));
                questionList.addAll(qList5.subList(0, qSpecialNum));
            } else {
                questionList.addAll(qList1.subList(0, qAnquanFaNum));
                questionList.addAll(qList2.subList(0, qSignalNum));
                questionList.addAll(qList3.subList(0, qAnquanNum));
                questionList.addAll(qList4.subList(0, qOpertionNum));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //判断题在前，选择题移到末尾
        List<Question> xuanzeList = new ArrayList<Question>();
        // Questions whose answer is "正确" or "错误" keep their place at the front, and all others are
        // moved to the end in their existing relative order.
        for (Question bean : questionList) {
            if (bean.getAnswer().equals("正确") || bean.getAnswer().equals("错误")) {
            } else {
                xuanzeList.add(bean);
            }
        }
        questionList.removeAll(xuanzeList);
        questionList.addAll(xuanzeList);
        return questionList;
    }

    //考试二类题的获取
    private List<Question> getKemusiQuestion() {
        // Three pools from subject two: answerId equal to 1 or 0; option_type 0 with answerId
        // neither 1 nor 0; and option_type 1.
        Selector selector1 = Selector.from(Question.class)
                .where("subject_type", "=", "2").and(WhereBuilder.b("answerId", "=", "1").or("answerId", "=", "0"));
        Selector selector2 = Selector.from(Question.class)
                .where("subject_type", "=", "2").and(WhereBuilder.b("option_type", "=", "0")).and(WhereBuilder.b("answerId", "!=", "1"))
                .and(WhereBuilder.b("answerId", "!=", "0"));
        Selector selector3 = Selector.from(Question.class).where("subject_type", "=", "2").and(WhereBuilder.b("option_type", "=", "1"));
        try {
            List<Question> qList1, qList2, qList3;
            qList1 = dbUtil.findAll(selector1);
            Collections.shuffle(qList1);
            qList2 = dbUtil.findAll(selector2);
            Collections.shuffle(qList2);
            qList3 = dbUtil.findAll(selector3);
            Collections.shuffle(qList3);
            // 20 + 25 + 5 gives a 50-question exam, which endExam scores at 2 points each for 100.
            questionList.addAll(qList1.subList(0, 20));
            questionList.addAll(qList2.subList(0, 25));
            questionList.addAll(qList3.subList(0, 5));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return questionList;
    }

    //定时器
    private CountDownTimer timer = new CountDownTimer(examTime * 60 * 1000, 1000) {

        // Ticks once a second and writes the remaining time as zero-padded "mm:ss" into the title
        // bar, which getExamUseTime later parses back.
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 65,000 ms left gives m = 1 and s = 5, shown as "01:05"; the first tick
            // of a 2,700,000 ms run shows "45:00" or just under it.
            long m = (millisUntilFinished / 1000) / 60;
            long s = (millisUntilFinished / 1000) % 60;
            String minute = String.valueOf(m);
            if (m < 10)
                minute = "0" + m;
            String second = String.valueOf(s);
            if (s < 10)
                second = "0" + s;
            tv_time.setText(minute + ":" + second);
        }

        @Override
        public void onFinish() {
            // Time running out opens the final popup directly, skipping any confirmation step.
            endExam(1);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling endExam once the activity has been destroyed.
        timer.cancel();
        timer = null;
    }

    /**
     * 统一结束考试的处理跳转方法
     *
     * @param flag 1 考试结束 2 错题超限 3 确认交卷 4 最后一题
     */
    private void endExam(final int flag) {
        // Flag 1 and flag 2 popups save and submit the result when clicked. Flag 3 and flag 4
        // popups only ask for confirmation, and clicking them reopens endExam(1) with a fresh
        // result.
        final ExamResult examResult = new ExamResult();
        // Used time is worked out from the label text at the moment the popup is built, not from
        // the timer itself.
        examResult.setEnd_time(getExamUseTime(tv_time.getText().toString()));
        examResult.setExam_date(ActivityHelper.getDateTime());
        // Subject one counts 1 point per right answer over 100 questions; subject two counts 2
        // points over 50, so both top out at 100.
        if ("1".equals(subject_type)) {
            examResult.setScore(String.valueOf(rightQuestionNum));
            examResult.setSubject_type(1);
        } else {
            examResult.setScore(String.valueOf(rightQuestionNum * 2));
            examResult.setSubject_type(2);
        }
        String msg = "";
        if (flag == 1) {
            msg = "考试已结束 考试结果   " + examResult.getScore() + "分";
        } else if (flag == 2) {
            msg = "错题数已经超过上线 本次考试已结束  考试结果  不及格";
        } else if (flag == 3) {
            msg = "您确定交卷吗?";
        } else if (flag == 4) {
            msg = "这是最后一题  是否交卷";
        }
        // The listener dismisses menuWindow, so the field must hold the current popup. The last
        // argument is false for flags 1 and 2 and true for flags 3 and 4.
        menuWindow = new SelectPicPopupWindow(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuWindow.dismiss();
                        if (flag == 1) {
                            try {
                                dbUtil.save(examResult);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            submitResult(examResult);
                        } else if (flag == 2) {
                            try {
                                dbUtil.save(examResult);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            submitResult(examResult);
                        } else if (flag == 3) {
                            endExam(1);
                        } else if (flag == 4) {
                            endExam(1);
                        }
                    }
                }, "", msg, "", 0,
                flag == 1 || flag == 2 ? false : true);
        // Anchored to the layout's R.id.main view, bottom-centred.
        menuWindow.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //根据剩余时间计算考试用时
    private String getExamUseTime(String shengyuTime) {
        // Returns null when the text is empty or has no colon. Otherwise it returns the elapsed
        // time as "mm:ss", e.g. "44:30" left gives 2,670,000 ms, and 2,700,000 − 2,670,000 =
        // 30,000 ms yields "00:30".
        String examUseTime = null;
        long shengyuTimeLong;
        if (!TextUtils.isEmpty(shengyuTime) && shengyuTime.contains(":")) {
            String[] times = shengyuTime.split(":");
            // The text must be "minutes:seconds" with integer parts, as onTick writes it; any
            // other form makes parseInt throw.
            shengyuTimeLong = (Integer.parseInt(times[0]) * 60
                    + Integer.parseInt(times[1])) * 1000;
            long useTime = examTime * 60 * 1000 - shengyuTimeLong;
            long m = (useTime / 1000) / 60;
            long s = (useTime / 1000) % 60;
            String minute = String.valueOf(m);
            if (m < 10)
                minute = "0" + m;
            String second = String.valueOf(s);
            if (s < 10)
                second = "0" + s;
            examUseTime = minute + ":" + second;
        }
        return examUseTime;
    }

    /**
     * Click handlers bound by ViewUtils.inject in onCreate for the position label, the collect
     * button, the submit button and the title bar's left button.
     */
    @OnClick({R.id.tv_position, R.id.tv_collect, R.id.tv_end, R.id.pu_top_btn_left})
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_position:
                // Opens the question menu with the current index and per-question states; request
                // code 113 is matched in onActivityResult.
                Intent intent = new Intent(this, QuestionSelectMenuActivity.class);
                intent.putExtra("currentIndex", currentIndex);
                intent.putExtra("questionInfosBean", questionInfosBean);
                startActivityForResult(intent, 113);
                break;
            case R.id.tv_collect:
                // The tag set by initCollectBtn is the same Question object held in questionList,
                // so flipping its flag here also shows up when initCollectBtn next runs for that
                // page.
                Question question = (Question) view.getTag();
                String sql = "";
                if (question.getCollect_flag() == 1) {
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kaoshi_collect_n, 0, 0);
                    tv_collect.setTextColor(getResources().getColor(R.color.text_normal));
                    sql = "update question_library set collect_flag = '0' where id = " + question.getId();
                    question.setCollect_flag(0);
                    view.setTag(question);
                } else {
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
            case R.id.tv_end:
                // The submit button and the title bar's left button both ask for confirmation
                // before the exam ends.
                endExam(3);
                break;
            case R.id.pu_top_btn_left:
                endExam(3);
                break;
        }
    }

    //屏蔽系统退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens the confirm-submit popup, and super is not called for it, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endExam(3);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 311 from the menu moves the pager; the page change then runs
        // onPageSelected, which updates the label and the collect button.
        if (requestCode == 113 && resultCode == 311) {
            int index = data.getIntExtra("currentIndex", 0);
            view_pager_exercise.setCurrentItem(index, true);
        }
    }

    //提交成绩
    private void submitResult(ExamResult examResult) {
        // When submission is off, the activity finishes right after the local save in endExam.
        if (ifSubmitResult) {
            HttpUtils utils = new HttpUtils();
            BaseRequestParams params = new BaseRequestParams(this);
            // Posts the stored user id, the score string and the current system date.
            params.addBodyParameter("uid", SharedDataUtil.getSharedStringData(this,
                    "UId"));
            params.addBodyParameter("simscore", examResult.getScore());
            params.addBodyParameter("simtime", ActivityHelper.getSysDate());
            utils.send(HttpRequest.HttpMethod.POST,
                    UrlUtil.EXAM_SUMBIT, params, new BaseRequestCallBack<String>(
                            this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            hideLoading();
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(responseInfo.result,
                                    BaseBean.class);
                            // The activity finishes whether the server accepts the score or
                            // returns an error message; the score was already saved locally before
                            // this call.
                            if (bean.isSuccess()) {
                                showToast("成绩提交成功");
                                finish();
                            } else {
                                showToast(bean.getMsg());
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a network failure the loading view is hidden and a toast shown,
                            // but the activity stays open with the dismissed popup and no new one.
                            super.onFailure(error, msg);
                            hideLoading();
                            showToast(R.string.ToastServerWrong);
                        }
                    });
        } else {
            finish();
        }
    }

}
