/*
 * Holds one answer as text: who answered, their person type, when, the content and an optional
 * personHead value. Three constructors cover an empty answer, one without personHead and one with
 * it. Every field can also be changed later through its setter.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 问题的答案model 0-家长，1-管理员，2-老师，3-医生，X-其他
 * 
 */
public class QuestionAnswer {

	private String answerPerson;// 回答人
	private String personType;// 回答人类型 0-家长，1-管理员，2-老师，3-医生，X-其他
	private String answerDate;// 回答的时间
	private String answerContent;// 回答的内容
	/**
	 * Only the five-argument constructor and setPersonHead fill this; other construction leaves it
	 * null.
	 */
	private String personHead;

	public String getAnswerPerson() {
		return answerPerson;
	}

	public void setAnswerPerson(String answerPerson) {
		this.answerPerson = answerPerson;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getAnswerDate() {
		return answerDate;
	}

	public void setAnswerDate(String answerDate) {
		this.answerDate = answerDate;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getPersonHead() {
		return personHead;
	}

	public void setPersonHead(String personHead) {
		this.personHead = personHead;
	}

	/**
	 * Leaves personHead null.
	 */
	public QuestionAnswer(String answerPerson, String personType,
			String answerDate, String answerContent) {
		super();
		this.answerPerson = answerPerson;
		this.personType = personType;
		this.answerDate = answerDate;
		this.answerContent = answerContent;
	}

	public QuestionAnswer(String answerPerson, String personType,
			String answerDate, String answerContent, String personHead) {
		super();
		this.answerPerson = answerPerson;
		this.personType = personType;
		this.answerDate = answerDate;
		this.answerContent = answerContent;
		this.personHead = personHead;
	}

	/**
	 * Needed for creating an empty instance and filling it by setters, because declaring other
	 * constructors removes Java's implicit no-argument one.
	 */
	public QuestionAnswer() {
		super();
	}

}
