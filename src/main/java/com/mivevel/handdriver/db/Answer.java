package com.mivevel.handdriver.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row of the answer_library table of the bundled question bank: one option of a question.
 * questionId holds the question's uid.
 */
@Table(name = "answer_library")
public class Answer {
	@Id(column = "id")
	private int id;
	@Column(column = "questionId")
	private String questionId;          // 题目uid
	@Column(column = "answer")
	private String answer;              // 选项内容

	public String getAnswer() {
		return answer;
	}
}
