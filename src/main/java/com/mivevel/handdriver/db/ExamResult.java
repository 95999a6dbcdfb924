package com.mivevel.handdriver.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row of the exam_result table: the result of one mock exam.
 */
@Table(name = "exam_result")
public class ExamResult {
	@Id(column = "id")
	private int id;
	@Column(column = "end_time")
	private String end_time;            // 用时
	@Column(column = "exam_date")
	private String exam_date;           // 考试时间
	@Column(column = "score")
	private String score;               // 分数
	@Column(column = "subject_type")
	private int subject_type;           // 科目：1 科目一，2 科目四

	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getExam_date() {
		return exam_date;
	}
	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setSubject_type(int subject_type) {
		this.subject_type = subject_type;
	}
}
