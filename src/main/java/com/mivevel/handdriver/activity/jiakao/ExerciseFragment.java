/*
 * Shows one driving-test question from a Question record, loads its options from the Answer table
 * in mydatabase.db, and grades the user's choice. onCreateView fills the option rows and then
 * computes the correct index with getAnswer, which has to run after the option texts are set
 * because it compares against them. A single-choice or true/false question is graded on the first
 * tap through onSelectAnswer and changeUI. A multi-choice question collects toggled letters in
 * selectArrayList until the next button submits them, and then checkNext colours the rows. Each
 * graded result is passed with index to the host activity picked by flag, and ifDone,
 * selectArrayList and singleQ are saved so a recreated view redraws the graded state.
 */
package com.mivevel.handdriver.activity.jiakao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivevel.handdriver.ImgDetailActivity;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseFragment;
import com.mivevel.handdriver.db.Answer;
import com.mivevel.handdriver.db.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 练习Fragment，练习界面，考试页面，收藏错题页面都用了这个Fragment
 */
@SuppressLint("ValidFragment")
public class ExerciseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View view = null;
    // 是否是单选题
    private boolean ifSingle = false;
    private TextView tv_content; //题干
    private ImageView iv_type; //单选or多选
    private ImageView iv_image; //图
    private VideoView videoView; //动画
    /**
     * tv_a to tv_d are the letter badges. Their background shows unselected (kaoshi_ans_n),
     * selected (kaoshi_ans_s), right (kaoshi_ans_r) or wrong (kaoshi_ans_w), and their letter text
     * is cleared once the question is graded.
     */
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    /**
     * tv_answer_a to tv_answer_d hold the option texts. getAnswer compares answerStr with the A
     * and B texts, and grading recolours these views blue or red.
     */
    private TextView tv_answer_a;
    private TextView tv_answer_b;
    private TextView tv_answer_c;
    private TextView tv_answer_d;
    /**
     * The ll_answer rows are the click targets, and disabling them ends input for this question.
     */
    private LinearLayout ll_answer_a;
    private LinearLayout ll_answer_b;
    private LinearLayout ll_answer_c;
    private LinearLayout ll_answer_d;
    // 正确答案
    private int answer;
    // 答案列表
    private List<Answer> answerlist;
    // 答案数组
    private String[] answerArray = {"A", "B", "C", "D"};
    // 多选题答案。保存数据用。
    private ArrayList<String> selectArrayList = new ArrayList<String>();
    // 单选题答案
    private String singleQ;
    // 题目
    private Question question;
    // 答案是否正确
    private boolean answerIfRight = false;
    // 本题是否完成
    private boolean ifDone = false;
    // 是否显示错题标识
    private boolean showWrongInfo = true;
    // flag 1=考试页面 2=收藏错题页面 其他=练习页面
    private int flag;
    /**
     * Visible only for multi-choice questions, where it submits the collected letters.
     */
    private Button btn_next;
    /**
     * Position of this question in the host's list, passed back unchanged in every questionResult
     * call.
     */
    private int index;
    private TextView tv_tips_answer;
    /**
     * Set from question.getAnswer() in onCreateView and null before that, so getAnswer and all
     * grading must run after that step.
     */
    private String answerStr;

    /**
     * @param flag 1=考试页面 2=收藏错题页面 其他=练习页面
     */
    public ExerciseFragment(int index, Question question, int flag) {
        // This constructor leaves showWrongInfo at true, so graded rows are coloured right or
        // wrong.
        this.index = index;
        this.question = question;
        this.flag = flag;
    }

    /**
     * With showWrongInfo false, grading only marks the user's picks with the selected badge and
     * never reveals the correct option.
     */
    public ExerciseFragment(int index, Question question, int flag,
                            boolean showWrongInfo) {
        this.index = index;
        this.showWrongInfo = showWrongInfo;
        this.question = question;
        this.flag = flag;
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // 加载的布局
        view = inflater.inflate(R.layout.fragment_exercise, container, false);

        // 查询答案
        DbUtils dbUtil = DbUtils.create(getActivity(), "mydatabase.db");
        // Loads every Answer row whose questionId equals the question's uid. For a true/false
        // question the order of the rows decides which text goes into rows A and B below.
        try {
            answerlist = dbUtil.findAll(Selector.from(Answer.class).where(
                    "questionId", "=", question.getUid()));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // 通过ID获取控件
        btn_next = (Button) view.findViewById(R.id.btn_next);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        tv_a = (TextView) view.findViewById(R.id.tv_a);
        tv_b = (TextView) view.findViewById(R.id.tv_b);
        tv_c = (TextView) view.findViewById(R.id.tv_c);
        tv_d = (TextView) view.findViewById(R.id.tv_d);
        tv_answer_a = (TextView) view.findViewById(R.id.tv_answer_a);
        tv_answer_b = (TextView) view.findViewById(R.id.tv_answer_b);
        tv_answer_c = (TextView) view.findViewById(R.id.tv_answer_c);
        tv_answer_d = (TextView) view.findViewById(R.id.tv_answer_d);

        ll_answer_a = (LinearLayout) view.findViewById(R.id.ll_answer_a);
        ll_answer_b = (LinearLayout) view.findViewById(R.id.ll_answer_b);
        ll_answer_c = (LinearLayout) view.findViewById(R.id.ll_answer_c);
        ll_answer_d = (LinearLayout) view.findViewById(R.id.ll_answer_d);

        tv_tips_answer = (TextView) view.findViewById(R.id.tv_tips_answer);

        // The fragment handles clicks on the four rows and on the next button itself, and onClick
        // dispatches them by view id.
        btn_next.setOnClickListener(this);
        ll_answer_a.setOnClickListener(this);
        ll_answer_b.setOnClickListener(this);
        ll_answer_c.setOnClickListener(this);
        ll_answer_d.setOnClickListener(this);

        // 题干
        tv_content.setText(question.getQuestion());

        // answerStr holds either the option text, for true/false questions, or letters such as
        // "B" or "BD".
        answerStr = question.getAnswer();
        // The image is shown only when the path is not null, not empty and not the literal text
        // "null"; otherwise iv_image is left untouched.
        if (question.getImage_path() == null
                || "".equals(question.getImage_path())
                || "null".equals(question.getImage_path())) {
        } else {
            iv_image.setVisibility(View.VISIBLE);
            // 加载图片
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // The same prefixed path feeds both BitmapUtils and the one-element PicList handed to
            // ImgDetailActivity when the image is tapped.
            final String path = "assets/" + question.getImage_path();
            bitmapUtils.display(iv_image, path);
            // 查看图片详情
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> imgUrls = new ArrayList<String>();
                    imgUrls.add(path);
                    Intent intent = new Intent(getActivity(),
                            ImgDetailActivity.class);
                    intent.putStringArrayListExtra("PicList", imgUrls);
                    getActivity().startActivity(intent);
                }
            });
        }

        // Same null, empty and "null" test as for the image path.
        if (question.getFlash_path() == null
                || "".equals(question.getFlash_path())
                || "null".equals(question.getFlash_path())) {

        } else {
            videoView.setVisibility(View.VISIBLE);
            // 播放动画
            int id = getResources().getIdentifier(question.getFlash_path(),
                    "raw", "com.mivevel.handdriver");
            final String uri = "android.resource://com.mivevel.handdriver/"
                    + id;
            videoView.setVideoURI(Uri.parse(uri));
            videoView.requestFocus();
            // 动画循环播放
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                // Loops the clip: on completion the same URI is set again and playback restarts.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.setVideoURI(Uri.parse(uri));
                    videoView.start();
                }
            });
            videoView.start();
        }

        // Fewer than four entries is treated as true/false, so rows C and D are hidden. Row A gets
        // entry 0 when its text is "正确"; otherwise the two entries are swapped.
        if (answerlist.size() < 4) {// 判断答案选项，有4个就显示4个，2个就显示2个
            ll_answer_c.setVisibility(View.GONE);
            ll_answer_d.setVisibility(View.GONE);

            if (answerlist.get(0).getAnswer().equals("正确")) {
                // 判断题
                tv_answer_a.setText(answerlist.get(0).getAnswer());
                tv_answer_b.setText(answerlist.get(1).getAnswer());
            } else {
                tv_answer_a.setText(answerlist.get(1).getAnswer());
                tv_answer_b.setText(answerlist.get(0).getAnswer());
            }
        } else {
            // With four or more entries, each entry is routed by its letter prefix to its row, so
            // database order does not matter. Entries without such a prefix are skipped, and
            // replace strips every occurrence of the prefix text, not only the leading one.
            for (int i = 0; i < answerlist.size(); i++) {// 循环设置答案
                if (answerlist.get(i).getAnswer().startsWith("D、")) {
                    tv_answer_d.setText(answerlist.get(i).getAnswer().replace(
                            "D、", ""));
                } else if (answerlist.get(i).getAnswer().startsWith("C、")) {
                    tv_answer_c.setText(answerlist.get(i).getAnswer().replace(
                            "C、", ""));
                } else if (answerlist.get(i).getAnswer().startsWith("B、")) {
                    tv_answer_b.setText(answerlist.get(i).getAnswer().replace(
                            "B、", ""));
                } else if (answerlist.get(i).getAnswer().startsWith("A、")) {
                    tv_answer_a.setText(answerlist.get(i).getAnswer().replace(
                            "A、", ""));
                }
            }
        }

        // Must come after the option texts are set, because getAnswer first matches answerStr
        // against rows A and B. For example, a true/false question whose answer equals row B's
        // text yields 1.
        answer = getAnswer();

        // 多选题，显示下一题按钮，单选，判断，标志隐藏。多选题答案有不止一个的选项

        if ("1".equals(question.getOption_type())) {
            iv_type.setImageResource(R.drawable.ic_duoxuan);
            ifSingle = false;
            btn_next.setVisibility(View.VISIBLE); //多选则显示下一题按钮
        } else {
            if ("1".equals(question.getAnswerId())
                    || "0".equals(question.getAnswerId())) {
                // True/false and single choice differ only in the icon: both set ifSingle and hide
                // the next button.
                iv_type.setImageResource(R.drawable.icon_panduan);
                ifSingle = true;
                btn_next.setVisibility(View.GONE);
            } else {
                iv_type.setImageResource(R.drawable.ic_danxuan);
                ifSingle = true;
                btn_next.setVisibility(View.GONE);
            }
        }

        // 检查该题是否已经做过，恢复答案
        if (savedInstanceState != null
                && savedInstanceState.containsKey("ifDone")) {
            // Restore path: the saved selection is redrawn without calling questionResult again.
            if (savedInstanceState.getBoolean("ifDone")) {
                ifDone = true;
                // 已经做过了
                selectArrayList = savedInstanceState
                        .getStringArrayList("selectArrayList");
                singleQ = savedInstanceState.getString("singleQ");

                // Rows are disabled and the next button is hidden first, matching the state right
                // after grading.
                ll_answer_a.setEnabled(false);
                ll_answer_b.setEnabled(false);
                ll_answer_c.setEnabled(false);
                ll_answer_d.setEnabled(false);
                btn_next.setVisibility(View.GONE);

                // A single answer is redrawn through changeUI from the saved letter. A singleQ
                // outside A to D redraws nothing.
                if (ifSingle) {
                    // 显示对错
                    if ("A".equals(singleQ)) {
                        changeUI(0);
                    }
                    if ("B".equals(singleQ)) {
                        changeUI(1);
                    }
                    if ("C".equals(singleQ)) {
                        changeUI(2);
                    }
                    if ("D".equals(singleQ)) {
                        changeUI(3);
                    }
                } else {
                    // 多选题的时候
                    checkNext();
                }
            }
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these three values survive recreation. answer and answerStr are recomputed from the
        // question in onCreateView.
        outState.putBoolean("ifDone", ifDone);
        outState.putStringArrayList("selectArrayList", selectArrayList);
        outState.putString("singleQ", singleQ);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取正确答案
     *
     * @return 0-3，无法匹配时为4
     */
    public int getAnswer() {
        // Example: with four options and answerStr "C", neither row text matches, so the letter
        // mapping gives 2. A result of 4 never equals a tapped position (0 to 3), so such a single
        // question is always graded wrong and changeUI marks no correct row.
        int result = 0;
        if (answerStr.equals(tv_answer_a.getText().toString())) {
            result = 0;
        } else if (answerStr.equals(tv_answer_b.getText().toString())) {
            result = 1;
        } else {
            // Otherwise the stored answer is a letter. A multi-choice answer such as "BD" falls
            // through to 4. Multi-choice checking compares answerStr directly and does not use
            // this value.
            if ("A".equals(answerStr)) {
                result = 0;
            } else if ("B".equals(answerStr)) {
                result = 1;
            } else if ("C".equals(answerStr)) {
                result = 2;
            } else if ("D".equals(answerStr)) {
                result = 3;
            } else {
                result = 4;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Row clicks go to the per-letter handlers, and the next button submits a multi-choice
        // selection.
        switch (v.getId()) {
            case R.id.ll_answer_a:
                clickA();
                break;
            case R.id.ll_answer_b:
                clickB();
                break;
            case R.id.ll_answer_c:
                clickC();
                break;
            case R.id.ll_answer_d:
                clickD();
                break;
            case R.id.btn_next:
                // Submission needs at least two letters. With zero or one, a toast asks for two
                // and nothing is graded or locked.
                if (selectArrayList != null && selectArrayList.size() > 1) {
                    btn_next.setVisibility(View.GONE);
                    ifDone = true;
                    ll_answer_a.setEnabled(false);
                    ll_answer_b.setEnabled(false);
                    ll_answer_c.setEnabled(false);
                    ll_answer_d.setEnabled(false);

                    // 判断答案
                    // 先升序排序，使BD和DB一致
                    Collections.sort(selectArrayList, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return lhs.compareTo(rhs);
                        }
                    });

                    // 选中的答案
                    StringBuffer sb = new StringBuffer();
                    for (String ans : selectArrayList) {
                        sb.append(ans);
                    }
                    // 对比
                    if (answerStr.equals(sb.toString())) {
                        // The host moves on to the next question when questionResult reports it.
                        answerIfRight = true;
                    } else {
                        answerIfRight = false;
                    }

                    // 回调
                    if (flag == 1) {
                        ((ExamActivity) getActivity()).questionResult(index,
                                answerIfRight);
                    } else if (flag == 2) {
                        ((MyWrongCollectExerciseActivity) getActivity())
                                .questionResult(index, answerIfRight);
                    } else {
                        ((ExerciseActivity) getActivity()).questionResult(
                                index, answerIfRight);
                    }

                    // Runs after the host callback. It colours the rows from selectArrayList and
                    // answerStr, not from answerIfRight.
                    checkNext();
                } else {
                    Toast.makeText(getActivity(), "请至少选择两个答案", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * In single mode a tap grades at once. In multi mode the letter toggles in selectArrayList,
     * where the contains check keeps out duplicates, and the badge switches between selected and
     * unselected.
     */
    private void clickA() {
        if (ifSingle) {
            singleQ = "A";
            onSelectAnswer(0);
        } else {
            // 多选
            if (selectArrayList.contains("A")) {
                selectArrayList.remove("A");
                tv_a.setBackgroundResource(R.drawable.kaoshi_ans_n);
            } else {
                selectArrayList.add("A");
                tv_a.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }

        }
    }

    private void clickB() {
        if (ifSingle) {
            singleQ = "B";
            // Only clickB checks ifDone. For A, C and D, a second tap after grading is stopped
            // only because the rows are disabled in changeUI or in the restore path.
            if (!ifDone) {
                onSelectAnswer(1);
            }
        } else {
            // 多选
            if (selectArrayList.contains("B")) {
                selectArrayList.remove("B");
                tv_b.setBackgroundResource(R.drawable.kaoshi_ans_n);
            } else {
                selectArrayList.add("B");
                tv_b.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }

        }
    }

    private void clickC() {
        if (ifSingle) {
            singleQ = "C";
            onSelectAnswer(2);
        } else {
            // 多选
            if (selectArrayList.contains("C")) {
                selectArrayList.remove("C");
                tv_c.setBackgroundResource(R.drawable.kaoshi_ans_n);
            } else {
                selectArrayList.add("C");
                tv_c.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }

        }
    }

    private void clickD() {
        if (ifSingle) {
            singleQ = "D";
            onSelectAnswer(3);
        } else {
            // 多选
            if (selectArrayList.contains("D")) {
                selectArrayList.remove("D");
                tv_d.setBackgroundResource(R.drawable.kaoshi_ans_n);
            } else {
                selectArrayList.add("D");
                tv_d.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }
        }
    }

    // 多选题完成后的显示
    private void checkNext() {
        // Example: with answer "AC" and selection [A, B], A gets the right badge and blue text, C
        // gets the right badge with red text as a missed answer, B gets the wrong badge with red
        // text, and D is untouched.
        if (showWrongInfo) { // showWrongInfo默认是true
            // 正确的显示蓝框，不加标志
            if (this.answerStr.contains("A")) {
                tv_a.setBackgroundResource(R.drawable.kaoshi_ans_r);
                if (selectArrayList.contains("A")) {
                    // 正确且已选
                    tv_a.setText("");
                    tv_answer_a.setTextColor(getResources().getColor(
                            R.color.blue));
                } else {
                    // 正确但未选
                    tv_a.setText("");
                    tv_answer_a
                            .setTextColor(getResources().getColor(R.color.red));
                }
            }
            if (this.answerStr.contains("B")) {
                tv_b.setBackgroundResource(R.drawable.kaoshi_ans_r);
                if (selectArrayList.contains("B")) {
                    tv_b.setText("");
                    tv_answer_b.setTextColor(getResources().getColor(
                            R.color.blue));
                } else {
                    tv_b.setText("");
                    tv_answer_b
                            .setTextColor(getResources().getColor(R.color.red));
                }
            }
            if (this.answerStr.contains("C")) {
                tv_c.setBackgroundResource(R.drawable.kaoshi_ans_r);
                if (selectArrayList.contains("C")) {
                    tv_c.setText("");
                    tv_answer_c.setTextColor(getResources().getColor(
                            R.color.blue));
                } else {
                    tv_c.setText("");
                    tv_answer_c
                            .setTextColor(getResources().getColor(R.color.red));
                }
            }
            if (this.answerStr.contains("D")) {
                tv_d.setBackgroundResource(R.drawable.kaoshi_ans_r);
                if (selectArrayList.contains("D")) {
                    tv_d.setText("");
                    tv_answer_d.setTextColor(getResources().getColor(
                            R.color.blue));
                } else {
                    tv_d.setText("");
                    tv_answer_d
                            .setTextColor(getResources().getColor(R.color.red));
                }
            }

            // 错误的，显示红色状态，并加标志
            if (selectArrayList.contains("A")
                    && !this.answerStr.contains("A")) {
                tv_a.setBackgroundResource(R.drawable.kaoshi_ans_w);
                tv_answer_a.setTextColor(getResources().getColor(R.color.red));
                tv_a.setText("");
            }
            if (selectArrayList.contains("B")
                    && !this.answerStr.contains("B")) {
                tv_b.setBackgroundResource(R.drawable.kaoshi_ans_w);
                tv_answer_b.setTextColor(getResources().getColor(R.color.red));
                tv_b.setText("");
            }
            if (selectArrayList.contains("C")
                    && !this.answerStr.contains("C")) {
                tv_c.setBackgroundResource(R.drawable.kaoshi_ans_w);
                tv_answer_c.setTextColor(getResources().getColor(R.color.red));
                tv_c.setText("");
            }
            if (selectArrayList.contains("D")
                    && !this.answerStr.contains("D")) {
                tv_d.setBackgroundResource(R.drawable.kaoshi_ans_w);
                tv_answer_d.setTextColor(getResources().getColor(R.color.red));
                tv_d.setText("");
            }
        } else {
            // 不显示对错时，只需要把用户选中的标记状态就行了
            if (selectArrayList.contains("A")) { //本题用户选了A
                // Without wrong-info, only the user's picks get the selected badge, and the
                // correct letters stay hidden.
                tv_a.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }
            if (selectArrayList.contains("B")) { //本题用户选了B
                tv_b.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }
            if (selectArrayList.contains("C")) { //本题用户选了C
                tv_c.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }
            if (selectArrayList.contains("D")) { //本题用户选了D
                tv_d.setBackgroundResource(R.drawable.kaoshi_ans_s);
            }
        }
    }


    /**
     * 选择了单选答案后的界面变化
     */
    public void onSelectAnswer(int position) {
        // position is 0 to 3 from clickA to clickD and is compared with answer from getAnswer. The
        // result goes through a cast to the host picked by flag: ExamActivity for 1,
        // MyWrongCollectExerciseActivity for 2, otherwise ExerciseActivity. The fragment therefore
        // has to be attached to that activity type.
        if (position == answer) {
            // 如果选择等于答案
            answerIfRight = true;
        } else {
            answerIfRight = false;
        }
        // 答案回调
        if (flag == 1) {
            ((ExamActivity) getActivity())
                    .questionResult(index, answerIfRight);
        } else if (flag == 2) {
            ((MyWrongCollectExerciseActivity) getActivity())
                    .questionResult(index, answerIfRight);
        } else {
            ((ExerciseActivity) getActivity())
                    .questionResult(index, answerIfRight);
        }
        // Set after the callback and before changeUI locks the rows. onSaveInstanceState stores it
        // so the graded state is redrawn after recreation.
        ifDone = true; // 做标记

        changeUI(position);// 显示对错
    }

    // 显示状态
    // 选择的是答案, 对错的都加标志
    // 选择的不是答案，对错的加标志
    private void changeUI(int position) {
        // Only one branch of this else-if chain runs, styling the tapped row. The true/false B
        // case has its own branch but draws the same result as the general B branch.
        if (position == 0) {
            // 修改样式, 透明
            ll_answer_a.setBackgroundColor(Color.TRANSPARENT);
            tv_a.setBackgroundResource(R.drawable.kaoshi_ans_s);
            // 修改ABCD颜色
            if (showWrongInfo) { // 如果需要显示错题标识
                // 选中了A且答案正确，字和A都显示蓝色
                if (answerIfRight || (!ifSingle && answerStr.contains("A"))) { //符合条件的都是正确的
                    tv_answer_a.setTextColor(getResources()
                            .getColor(R.color.blue));// 字为蓝色
                    tv_a.setBackgroundResource(R.drawable.kaoshi_ans_r);// A选项背景为蓝色

                    tv_a.setText(""); //不显示A字符
                } else {
                    // 字和A都显示红色
                    tv_answer_a.setTextColor(getResources()
                            .getColor(R.color.red));// 字为红色
                    tv_a.setBackgroundResource(R.drawable.kaoshi_ans_w);// A选项背景为红色

                    tv_a.setText("");
                }
            }
        } else if (position == 1 && answerlist.size() < 4) {
            // 修改样式
            ll_answer_b.setBackgroundColor(Color.TRANSPARENT);
            tv_b.setBackgroundResource(R.drawable.kaoshi_ans_s);
            if (showWrongInfo) {
                if (answerIfRight) {
                    // 答案正确，字体和B都显示蓝色
                    tv_answer_b.setTextColor(getResources()
                            .getColor(R.color.blue));
                    tv_b.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_b.setText("");
                } else {
                    tv_answer_b.setTextColor(getResources()
                            .getColor(R.color.red));
                    tv_b.setBackgroundResource(R.drawable.kaoshi_ans_w);

                    tv_b.setText("");
                }
            }
        } else if (position == 1 || (!ifSingle && answerStr.contains("B"))) {
            ll_answer_b.setBackgroundColor(Color.TRANSPARENT);
            tv_b.setBackgroundResource(R.drawable.kaoshi_ans_s);
            if (showWrongInfo) {
                if (answerIfRight) {
                    tv_answer_b.setTextColor(getResources()
                            .getColor(R.color.blue));// 颜色
                    tv_b.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_b.setText("");
                } else {
                    tv_answer_b.setTextColor(getResources()
                            .getColor(R.color.red));
                    tv_b.setBackgroundResource(R.drawable.kaoshi_ans_w);

                    tv_b.setText("");
                }
            }
        } else if (position == 2 || (!ifSingle && answerStr.contains("C"))) {
            ll_answer_c.setBackgroundColor(Color.TRANSPARENT);
            tv_c.setBackgroundResource(R.drawable.kaoshi_ans_s);
            if (showWrongInfo) {
                if (answerIfRight) {
                    tv_answer_c.setTextColor(getResources()
                            .getColor(R.color.blue));// 颜色
                    tv_c.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_c.setText("");
                } else {
                    tv_answer_c.setTextColor(getResources()
                            .getColor(R.color.red));
                    tv_c.setBackgroundResource(R.drawable.kaoshi_ans_w);

                    tv_c.setText("");
                }
            }
        } else if (position == 3 || (!ifSingle && answerStr.contains("D"))) {
            ll_answer_d.setBackgroundColor(Color.TRANSPARENT);
            tv_d.setBackgroundResource(R.drawable.kaoshi_ans_s);
            if (showWrongInfo) {
                if (answerIfRight) {
                    tv_answer_d.setTextColor(getResources()
                            .getColor(R.color.blue));// 颜色
                    tv_d.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_d.setText("");
                } else {
                    tv_answer_d.setTextColor(getResources()
                            .getColor(R.color.red));
                    tv_d.setBackgroundResource(R.drawable.kaoshi_ans_w);

                    tv_d.setText("");
                }
            }
        }

        // On a wrong answer the correct row given by answer is also marked blue. Example: answer 2
        // and a tap on A turn row A red, then row C blue. answer 4 marks nothing.
        if (showWrongInfo) {
            if (!answerIfRight) { //用户做错题时
                if (answer == 0) {
                    tv_answer_a.setTextColor(getResources().getColor(
                            R.color.blue));// 颜色
                    tv_a.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_a.setText("");
                } else if (answer == 1) {
                    tv_answer_b.setTextColor(getResources().getColor(
                            R.color.blue));// 颜色
                    tv_b.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_b.setText("");
                } else if (answer == 2) {
                    tv_answer_c.setTextColor(getResources().getColor(
                            R.color.blue));// 颜色
                    tv_c.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_c.setText("");
                } else if (answer == 3) {
                    tv_answer_d.setTextColor(getResources().getColor(
                            R.color.blue));// 颜色
                    tv_d.setBackgroundResource(R.drawable.kaoshi_ans_r);

                    tv_d.setText("");
                }
            }
        }

        // 禁用
        if (ifSingle) {
            // Only single and true/false pages are locked here. Multi-choice rows are locked on
            // submit.
            ll_answer_a.setEnabled(false);
            ll_answer_b.setEnabled(false);
            ll_answer_c.setEnabled(false);
            ll_answer_d.setEnabled(false);
        }
    }
}
