package com.mivevel.handdriver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题卡：每道题的作答状态，传给题目选择界面
 */
public class QuestionInfoListBean implements Serializable {
    private List<QuestionInfoBean> list;

    public List<QuestionInfoBean> getList() {
        return list;
    }

    public void setList(List<QuestionInfoBean> list) {
        this.list = list;
    }

    public class QuestionInfoBean implements Serializable {
        // 1 未做，2 答对，3 答错
        private int state;
        // 题号，从1开始
        private int position;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
