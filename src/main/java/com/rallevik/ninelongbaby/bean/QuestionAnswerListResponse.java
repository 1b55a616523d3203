/*
 * Carries one question's details, counters, paging values, reply list and related-question list in
 * a single BaseEntity response. It redeclares RespCode and RespDesc and overrides their accessors,
 * so those calls read and write the fields here. Every scalar is a string, so counts, paging
 * values and the QuestionType code must be parsed by whoever uses them.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

public class QuestionAnswerListResponse extends BaseEntity {
	private String RespCode;// 结果代码
	private String RespDesc;// 描述
	/**
	 * Paging values come as text and are not checked against each other; for example Total "25"
	 * with PageSize "10" is consistent with PageCount "3" only because 25 items need three pages
	 * of ten.
	 */
	private String Total;// 总数
	private String PageCount;// 分页数目
	private String PageSize;// 每页最大记录数
	private String CurrentPage;// 当前页
	private String QuestionId;// 问题ID
	/**
	 * Counters are text like those in Question; as strings "10" sorts before "9", so parse before
	 * comparing.
	 */
	private String ClickNo;// 点击量
	private String PraiseNo;// 赞量
	private String ShareNo;// 分享量
	private String StoreNo;// 收藏量
	private String TypeName;// 问题类型名称
	private String LableName;// 问题标签名称
	private String QuestionType;// 问题类型，0-保健护理，1-早教游戏，X-其他
	private String AskName;// 提问人
	private String QuestionTitle;// 问题标题
	private String Content;// 内容
	private String CreateTime;// 创建时间
	/**
	 * Kept as the list object passed in, so changes a caller makes to it after setReplyList show
	 * through getReplyList.
	 */
	private List<Reply> ReplyList;// 回复内容列
	/**
	 * Related questions reuse the Question bean, so each carries its own counts, title and
	 * IsAnswer value.
	 */
	private List<Question> UnionQuestionList;// 该问题的关联问题列表

	/**
	 * Overrides BaseEntity's accessor, so even through a BaseEntity reference this returns the
	 * RespCode declared in this class.
	 */
	@Override
	public String getRespCode() {
		return RespCode;
	}

	@Override
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	@Override
	public String getRespDesc() {
		return RespDesc;
	}

	@Override
	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getPageCount() {
		return PageCount;
	}

	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public String getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}

	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	public String getClickNo() {
		return ClickNo;
	}

	public void setClickNo(String clickNo) {
		ClickNo = clickNo;
	}

	public String getPraiseNo() {
		return PraiseNo;
	}

	public void setPraiseNo(String praiseNo) {
		PraiseNo = praiseNo;
	}

	public String getShareNo() {
		return ShareNo;
	}

	public void setShareNo(String shareNo) {
		ShareNo = shareNo;
	}

	public String getStoreNo() {
		return StoreNo;
	}

	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getLableName() {
		return LableName;
	}

	public void setLableName(String lableName) {
		LableName = lableName;
	}

	public String getQuestionType() {
		return QuestionType;
	}

	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	public String getAskName() {
		return AskName;
	}

	public void setAskName(String askName) {
		AskName = askName;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public List<Reply> getReplyList() {
		return ReplyList;
	}

	public void setReplyList(List<Reply> replyList) {
		ReplyList = replyList;
	}

	public List<Question> getUnionQuestionList() {
		return UnionQuestionList;
	}

	public void setUnionQuestionList(List<Question> unionQuestionList) {
		UnionQuestionList = unionQuestionList;
	}

}
