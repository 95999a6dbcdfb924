/*
 * Maps one row of the question_library table for xUtils' DbUtils: @Table names the table, @Id
 * makes id the key column and each @Column binds a field to the column of the same name. The class
 * holds only data, and each getter and setter pairs with one field.
 */
package com.mivevel.handdriver.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "question_library")
public class Question {
	/**
	 * The key is a String, so rows are told apart by the exact id text rather than by a number.
	 */
	@Id(column = "id")
	private String id;                 // 题库数据id
	@Column(column = "uid")
	private String uid;                 // 用户id
	@Column(column = "question")
	private String question;            // 问题
	@Column(column = "image_path")
	private String image_path;          // 图片url
	@Column(column = "flash_path")
	private String flash_path;          // flash url
	@Column(column = "answerId")
	private String answerId;            // 参考答案id
	@Column(column = "answer")
	private String answer;              // 参考问题答案
	@Column(column = "subject_type")
	private String subject_type;       // 所属关卡
	@Column(column = "detail_type")
	private String detail_type;        // 知识点类型
	@Column(column = "option_type")
	private String option_type;        // 问题类型
	/**
	 * The two flags and the two counters are int columns, so a new Question starts with all four
	 * at 0, by Java's default.
	 */
	@Column(column = "collect_flag")
	private int collect_flag;          // 是否收藏
	@Column(column = "wrong_flag")    
	private int wrong_flag;            // 是否错题
	/**
	 * Nothing in this class links wrong_flag, do_num and wrong_num, so a caller that records an
	 * answer must set each of them itself.
	 */
	@Column(column = "do_num")
	private int do_num;                // 做题次数
	@Column(column = "wrong_num")
	private int wrong_num;             // 答错题次数
	
	/**
	 * The getters and setters only read and assign, with no checks, so null strings and negative
	 * counts reach the database exactly as given.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public String getFlash_path() {
		return flash_path;
	}
	public void setFlash_path(String flash_path) {
		this.flash_path = flash_path;
	}
	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getSubject_type() {
		return subject_type;
	}
	public void setSubject_type(String subject_type) {
		this.subject_type = subject_type;
	}
	public String getDetail_type() {
		return detail_type;
	}
	public void setDetail_type(String detail_type) {
		this.detail_type = detail_type;
	}
	public String getOption_type() {
		return option_type;
	}
	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}
	public int getCollect_flag() {
		return collect_flag;
	}
	public void setCollect_flag(int collect_flag) {
		this.collect_flag = collect_flag;
	}
	public int getWrong_flag() {
		return wrong_flag;
	}
	public void setWrong_flag(int wrong_flag) {
		this.wrong_flag = wrong_flag;
	}
	public int getDo_num() {
		return do_num;
	}
	public void setDo_num(int do_num) {
		this.do_num = do_num;
	}
	public int getWrong_num() {
		return wrong_num;
	}
	public void setWrong_num(int wrong_num) {
		this.wrong_num = wrong_num;
	}
}
