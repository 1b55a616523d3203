/*
 * Builds and sends the app's server requests, one method per operation. Each method sets a module
 * code string and two parallel arrays, keys and values, which are matched by index. It passes them
 * to the RequestManager singleton along with a request id, the inherited listener, the class the
 * reply is parsed into, and the isShow flag. Replies reach that listener tagged with the request
 * id, which is how a caller tells calls apart, so methods that share a module code still use
 * different ids. KJManager declares no fields of its own beyond constants, so its methods can be
 * called in any order. sendClassShow alone hands RequestManager a prebuilt body instead of key and
 * value arrays.
 */
package com.rallevik.ninelongbaby.net.kj;

import android.text.TextUtils;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.bean.AttendanceListResponse;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.MyScoreResponse;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.NurseryListBean;
import com.rallevik.ninelongbaby.bean.PersonResponse;
import com.rallevik.ninelongbaby.bean.PsdChangeBean;
import com.rallevik.ninelongbaby.bean.SendMailboxResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.TagResponse;
import com.rallevik.ninelongbaby.bean.TokenResponse;
import com.rallevik.ninelongbaby.bean.UnReaderNewsResponse;
import com.rallevik.ninelongbaby.bean.UpdatePersonInfoResponse;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.bean.WorkBookResponse;
import com.rallevik.ninelongbaby.beans.TeacherBean;
import com.rallevik.ninelongbaby.beans.TeacherResponse;
import com.rallevik.ninelongbaby.excitingmoment.ClassShowBean;
import com.rallevik.ninelongbaby.excitingmoment.Content;
import com.rallevik.ninelongbaby.net.BaseNetManager;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.rallevik.ninelongbaby.newbeans.AlbumListResponse;
import com.rallevik.ninelongbaby.newbeans.AlbumResponse;
import com.rallevik.ninelongbaby.newbeans.ItemResponse;
import com.rallevik.ninelongbaby.newbeans.OperatorResponse2;
import com.rallevik.ninelongbaby.newbeans.PhotoResponse;
import com.rallevik.ninelongbaby.newbeans.ProgramItemResponse;
import com.rallevik.ninelongbaby.newbeans.RecipeResponse;
import com.rallevik.ninelongbaby.newbeans.TeachProgramResponse;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.newbeans.ZanResponse;
import com.rallevik.ninelongbaby.newbeans.ZanStateResponse;
import com.rallevik.ninelongbaby.service.ExcitingMomentSendService;

import java.util.List;

/**
 * The int constants below are the request ids that the methods pass to RequestManager as the reply
 * tag. getAttendanceListData and getClassCircleList take their id from the caller instead.
 */
public class KJManager extends BaseNetManager {

	// 更新考勤 20170
	public static final int REQUEST_ATT = 20170;
	// 得到家园联系类型 20001
	public static final int REQUEST_HOMECONTECT_TYPE = 20001;
	// 检查更新 20003
	public static final int CHECK_VERSION_REQUEST = 20003;
	// 绑定 20002
	public static final int REQUEST_PHONENNUMBER_UPDATE = 20002;
	// 获取老师信息
	public static final int REQUEST_TEACHERINFO = 20004;
	// 获取用户信息
	public static final int REQUEST_PERSONINFO = 20005;
	// 请求token
	public static final int REQUEST_GET_TOKEN = 20006;
	// 更新头像
	public static final int REQUEST_UPDATE_IMAGE = 20007;
	// 编辑宝贝资料 性别
	public static final int REQUEST_UPDATE_SEX = 20008;
	// 编辑宝贝资料 生日
	public static final int REQUEST_UPDATE_BIRTHDAY = 20009;
	// 修改密码
	public static final int REQUEST_UPDATE_PASSWORD = 20010;
	// 获得相册基本信息列表
	public static final int REQUEST_SCHOOL_ALBUM = 20011;
	// 相册下的照片列表
	public static final int REQUEST_SCHOOL_ALBUM_LIST = 20012;
	// 照片详情
	public static final int REQUEST_SCHOOL_ALBUM_PICTURE_DETAIL = 20013;
	// 获取点赞状态
	public static final int REQUEST_SCHOOL_ALBUM_PICTURE_ZAN_STATE = 20014;
	// 根据照片获取点赞
	public static final int REQUEST_SCHOOL_ALBUM_PICTURE_ZAN = 20015;
	// 获取每日食谱
	public static final int REQUEST_DAY_RECIPE = 20016;
	// 获取每月食谱
	public static final int REQUEST_MONTH_RECIPE = 20017;
	// 获取教学计划某一天的
	public static final int REQUEST_PROGRAM_DETAIL = 20018;
	// 一个月内教学计划的日期
	public static final int REQUEST_PROGRAM_DATE = 20019;
	// 登陆
	public static final int REQUEST_LOGIN = 20022;

	// 短信息列表
	public static final int REQUEST_MAINBOX = 20023;
	// 发短信
	public static final int REQUEST_SENDMAIL = 20024;
	// 获取评论
	public static final int REQUEST_CLASSSHOWCOMMENT = 20020;
	// 点赞
	public static final int REQUEST_CLASSSHOWPRAISE = 20021;

	// 幼儿园信息
	public static final int REQUEST_NURSERY = 20025;
	// 获取token
	public static final int REQUEST_TOKEN = 20028;
	// 发布班级活动
	public static final int REQUEST_SEND_CLASS_SHOW = 20029;
	// 获取活动标签
	public static final int REQUEST_ACTIVITY_TAG = 20027;
	// 删除班级活动评论
	public static final int REQUEST_CLASSSHOWCOMMENTDELETE = 20025;
	// 删除班级活动
	public static final int REQUEST_CLASS_ACTIVITY_DELETE = 20026;
	// 请求老师详细信息
	public static final int REQUEST_MAIN_TEACHERINFO = 20034;

	// 我的成绩
	public static final int REQUEST_MYSCORE = 20035;

	// 用户VIP信息
	public static final int REQUEST_USER_VIPINFO = 20036;

	// 操作人员信息
	public static final int REQUEST_OPERATOR = 20037;

	/**
	 * Id that tags getStuParentInfo replies.
	 */
	public static final int REQUEST_PARENT_INFO = 21004;

	/**
	 * Id that tags getUnReaderNews replies.
	 */
	public static final int REQUEST_UNREADER_NEWS = 210086;

	/**
	 * Id that tags getAllNotices replies.
	 */
	public static final int REQUEST_NOTICE = 206001;
	public static final int REQUEST_SHOOL_ALL = 20023;// 获取所有的园内通知
	/**
	 * Id that tags deleteMail replies.
	 */
	public static final int REQUEST_DELETE_MAIL = 210089;// 删除信件

	/**
	 * The listener given here goes up to BaseNetManager, and every method below passes the
	 * inherited listener field to RequestManager, so all replies from one instance reach this same
	 * listener.
	 */
	public KJManager(ResponseListener listener) {
		super(listener);
	}

	// 获取老师详情
	public void getMainTeacherInfo(String stuPersonId, String orgId,
			boolean isShow) {
		String module_code = "KJ10023";
		// Keys and values pair by position, here StuPersonId with stuPersonId and OrgId with
		// orgId; reordering one array without the other would send values under the wrong names,
		// and the same holds in every method below.
		String[] keys = { "StuPersonId", "OrgId" };
		String[] values = { stuPersonId, orgId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_MAIN_TEACHERINFO, listener, TeacherResponse.class,
				isShow);
	}

	/**
	 * 获取相册基本信息列表
	 * 
	 * @param orgId
	 * @param ParentId
	 * @param page
	 * @param isShow
	 */
	public void getSchoolAlbum(String orgId, String ParentId, int page,
			boolean isShow) {
		String module_code = "KJ05001";
		String[] keys = { "OrgId", "PersonId", "PersonType", "PageSize",
				"CurrentPage" };
		// PersonType is a fixed "4" and PageSize a fixed "10", so only the page varies between
		// calls; page + "" turns the int into text, for example 3 becomes "3".
		String[] values = { orgId, ParentId, "4",
				"10", page + "" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SCHOOL_ALBUM, listener, AlbumResponse.class, isShow);

	}

	/**
	 * 相册下的照片列表
	 * 
	 * @param orgId
	 * @param albumId
	 * @param page
	 * @param isShow
	 */
	public void getSchoolAlbumList(String orgId, String albumId, int page,
			boolean isShow) {
		String module_code = "KJ05002";
		String[] keys = { "OrgId", "AlbumId", "PageSize", "CurrentPage" };
		// Same fixed PageSize of "10" as getSchoolAlbum, with the int page turned into text the
		// same way.
		String[] values = { orgId, albumId, "10", page + "" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SCHOOL_ALBUM_LIST, listener, AlbumListResponse.class,
				isShow);

	}

	/**
	 * 照片详情
	 * 
	 * @param orgId
	 * @param albumId
	 * @param pictureId
	 * @param isShow
	 */
	public void getPictureDetail(String orgId, String albumId,
			String pictureId, boolean isShow) {
		String module_code = "KJ05003";
		String[] keys = { "OrgId", "AlbumId", "PictureId" };
		String[] values = { orgId, albumId, pictureId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SCHOOL_ALBUM_PICTURE_DETAIL, listener,
				PhotoResponse.class, isShow);

	}

	/**
	 * 获取点赞状态
	 * 
	 * @param belong
	 * @param personId
	 * @param personType
	 * @param isShow
	 */
	public void getZanState(String belong, String personId, String personType,
			boolean isShow) {

		String module_code = "KJ020012";
		String[] keys = { "Belong", "BelongType", "PersonId", "PersonType" };
		// BelongType is fixed at "4" here, while personType comes from the caller.
		String[] values = { belong, "4", personId, personType };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SCHOOL_ALBUM_PICTURE_ZAN_STATE, listener,
				ZanStateResponse.class, isShow);

	}

	/**
	 * 根据照片获取
	 * 
	 * @param orgId
	 * @param albumId
	 * @param pictureId
	 * @param personId
	 * @param personType
	 * @param isShow
	 */
	public void getZan(String orgId, String albumId, String pictureId,
			String personId, String personType, boolean isShow) {
		String module_code = "KJ05004";
		String[] keys = { "OrgId", "AlbumId", "PictureId", "PersonId",
				"PersonType" };
		// All five values come from the caller; the reply is parsed into ZanResponse and tagged
		// REQUEST_SCHOOL_ALBUM_PICTURE_ZAN.
		String[] values = { orgId, albumId, pictureId, personId, personType };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SCHOOL_ALBUM_PICTURE_ZAN, listener, ZanResponse.class,
				isShow);

	}

	/**
	 * 检查更新
	 * 
	 * @param vtype
	 * @param vcode
	 * @param isShow
	 */
	public void checkUpVersion(String vtype, String vcode, boolean isShow) {
		String module_code = "KJ16005";
		String[] keys = { "Stype", "Version" };
		// vtype goes out under the key Stype and vcode under Version.
		String[] values = { vtype, vcode };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				CHECK_VERSION_REQUEST, listener, VersionUpdateResponse.class,
				isShow);

	}

	/**
	 * 获取家园联系类型
	 * 
	 * @param isShow
	 */
	public void getHomeContectData(String publishTime, String personId,
			String orgId, String currentId, String classId, boolean isShow) {
		String module_code = "KJ12112";
		String[] keys = { "PublishTime", "PersonId", "OrgId", "CurrentId",
				"ClassId" };
		// All five values pass through unchanged; the reply is parsed into WorkBookResponse.
		String values[] = { publishTime, personId, orgId, currentId, classId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_HOMECONTECT_TYPE, listener, WorkBookResponse.class,
				isShow);
	}

	/**
	 * 更新绑定的电话号码
	 * 
	 * @param isShow
	 */
	public void getUpdatePhoneNumber(String mPersonId, String phoneNumber,
			boolean isShow) {
		String module_code = "KJ10032";
		String[] keys = { "PersonId", "NewAccount", "Category" };
		// Category is fixed at "4"; the reply is parsed only as BaseEntity, so the caller learns
		// no more than what that base type holds.
		String values[] = { mPersonId, phoneNumber, "4" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_PHONENNUMBER_UPDATE, listener, BaseEntity.class,
				isShow);
	}

	/**
	 * 得到老师
	 * 
	 * @param stuId
	 * @param stuPersonId
	 * @param isShow
	 */
	public void getTeacherInfo(String stuId, String stuPersonId,
			boolean isShow) {
		// Uses module KJ10034 and parses into TeacherBean, while getMainTeacherInfo uses KJ10023
		// and TeacherResponse, so the two teacher lookups reach the listener as different types
		// under different ids.
		String module_code = "KJ10034";
		String[] keys = { "StuId", "PersonId" };
		String[] values = { stuId, stuPersonId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_TEACHERINFO, listener, TeacherBean.class, isShow);
	}

	/**
	 * 获得用户信息
	 * 
	 * @param personId
	 * @param isShow
	 */
	public void getPersonInfo(String personId, boolean isShow) {
		String module_code = "KJ10001";
		String[] keys = { "UserCode", "PersonId" };
		// UserCode is sent empty, so only PersonId carries a caller value; getStuParentInfo calls
		// the same module KJ10001 without the UserCode key.
		String[] values = { "", personId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_PERSONINFO, listener, GetPersonResponse.class, isShow);
	}

	/**
	 * 获取token
	 * 
	 * @param isShow
	 */
	public void getToken(boolean isShow) {
		String module_code = "KJ16002";
		String[] keys = { "fileType" };
		// This overload always sends fileType "0" with no FileName and tags REQUEST_GET_TOKEN. The
		// three-argument overload below calls the same module KJ16002 but tags REQUEST_TOKEN, so a
		// listener tells the two apart by id.
		String[] values = { "0" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_GET_TOKEN, listener, TokenResponse.class, isShow);
	}

	/**
	 * 编辑宝贝资料 头像参数
	 * 
	 * @param imageUrl
	 * @param personId
	 * @param isShow
	 */
	public void updateTouXiang(String imageUrl, String personId, boolean isShow) {
		String module_code = "KJ10022";
		String[] keys = { "PersonId", "Picture" };
		// updateTouXiang, updateSex and updateBirth all call module KJ10022, each sending one
		// field plus PersonId. Each uses its own request id (20007, 20008, 20009), so a listener
		// knows which edit a reply belongs to even though all three parse into
		// UpdatePersonInfoResponse.
		String values[] = { personId, imageUrl };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_UPDATE_IMAGE, listener, UpdatePersonInfoResponse.class,
				isShow);
	}

	/**
	 * 编辑宝贝资料 性别
	 * 
	 * @param isShow
	 */
	public void updateSex(String personId, String sex, boolean isShow) {
		String module_code = "KJ10022";
		String[] keys = { "Sex", "PersonId" };
		// Sex comes before PersonId here, the reverse of the avatar call; this is harmless because
		// keys and values keep the same order.
		String values[] = { sex, personId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_UPDATE_SEX, listener, UpdatePersonInfoResponse.class,
				isShow);
	}

	/**
	 * 编辑宝贝资料 生日
	 * 
	 * @param isShow
	 */
	public void updateBirth(String personId, String birthday, boolean isShow) {
		String module_code = "KJ10022";
		String[] keys = { "Birthday", "PersonId" };
		// Birthday is sent as the caller formats it; no date parsing or checking happens here.
		String values[] = { birthday, personId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_UPDATE_BIRTHDAY, listener,
				UpdatePersonInfoResponse.class, isShow);
	}

	/**
	 * 修改密码
	 * 
	 * @param isShow
	 */

	public void changePwd(String personId, String newPwd, String oldPwd,
			boolean isShow) {
		String module_code = "KJ10010";
		String[] keys = { "PersonId", "NewPasssWord", "OldPasssWord" };
		// Both passwords are sent as given; nothing here checks that they are non-empty or differ.
		String[] values = { personId, newPwd, oldPwd };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_UPDATE_PASSWORD, listener, PsdChangeBean.class, isShow);
	}

	/**
	 * 获取每日食谱
	 * 
	 * @param orgId
	 *            机构id
	 * @param recipeDate
	 *            时间
	 * @param isShow
	 */
	public void getRecipe(String orgId, String recipeDate, boolean isShow) {
		String module_code = "KJ04002";
		String[] keys = { "OrgId", "RecipeDate" };
		// The reply is parsed into RecipeResponse, the same type getMonthRecipe uses, but it is
		// tagged REQUEST_DAY_RECIPE.
		String[] values = { orgId, recipeDate };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_DAY_RECIPE, listener, RecipeResponse.class, isShow);
	}

	/**
	 * 获取每月食谱
	 * 
	 * @param orgId
	 *            机构id
	 * @param month
	 *            月份
	 * @param parentId
	 * @param isShow
	 */
	public void getMonthRecipe(String orgId, String month, String parentId,
			boolean isShow) {
		String module_code = "KJ04001";
		String[] keys = { "OrgId", "Month", "PersonId", "PersonType" };
		// PersonType is fixed at "4"; parentId goes under PersonId.
		String[] values = { orgId, month, parentId,
				"4" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_MONTH_RECIPE, listener, RecipeResponse.class, isShow);
	}

	/**
	 * 登陆
	 * 
	 * @param name
	 *            用户 登录名
	 * @param userPsd
	 *            用户 登录密码
	 * @param isShow
	 *            是否显示dialog
	 */
	public void login(String name, String userPsd, boolean isShow) {
		String module_code = "KJ10008";
		String[] keys = { "UserCode", "UserPassword", "LoginSource", "UserIp" };
		// LoginSource is fixed at "4" and UserIp is sent empty; only name and userPsd come from
		// the caller.
		String values[] = { name, userPsd, "4", "" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_LOGIN, listener, LoginResponse.class, isShow);
	}

	/**
	 * 获取教学计划某一天的
	 * 
	 * @param classId
	 *            班级id
	 * @param programDate
	 *            日期
	 * @param isShow
	 *            是否显示dialog
	 */
	public void getProgram(String classId, String programDate, boolean isShow) {
		String module_code = "KJ07011";
		String[] keys = { "ClassId", "ProgramDate" };
		// Returns one day's plan parsed into ProgramItemResponse, while getProgramDate returns the
		// month's dates as TeachProgramResponse.
		String[] values = { classId, programDate };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_PROGRAM_DETAIL, listener,
				ProgramItemResponse.class, isShow);
	}

	/**
	 * 一个月的教学计划日期
	 * 
	 * @param classId
	 *            班级id
	 * @param month
	 *            月份
	 * @param parentId
	 * @param isShow
	 *            是否显示dialog
	 */
	public void getProgramDate(String classId, String month, String parentId,
			boolean isShow) {
		String module_code = "KJ07010";
		String[] keys = { "ClassId", "Month", "ParentId" };
		// parentId is sent under ParentId next to classId and month.
		String[] values = { classId, month, parentId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_PROGRAM_DATE, listener,
				TeachProgramResponse.class, isShow);
	}

	/**
	 * 短信息列表
	 * 
	 * @param orgId
	 *            String 机构id
	 * @param classId
	 *            String 班级id
	 * @param replyState
	 *            String 信件回复状态
	 * @param persionId
	 *            String 用户id
	 * @param personRole
	 *            String 用户权限
	 * @param pageSize
	 *            String 页大小
	 * @param currentPage
	 *            String 当前页
	 * @param parentId
	 *            String 父账号id
	 * @param isShow
	 */
	public void getMainbox(String orgId, String classId, String replyState,
			String persionId, String personRole, String pageSize,
			String currentPage, String parentId, boolean isShow) {
		String module_code = "KJ10012";
		String[] keys = { "OrgId", "ClassId", "ReplyState", "PersonId",
				"PersonRole", "PageSize", "CurrentPage", "ParentId" };
		// All eight values are strings from the caller, including the paging pair, unlike
		// getSchoolAlbum, which takes an int page and fixes the page size.
		String[] values = { orgId, classId, replyState, persionId, personRole,
				pageSize, currentPage, parentId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_MAINBOX, listener, MailBoxListBean.class, isShow);
	}


	/**
	 * 获取园内通知
	 * 
	 * @param name
	 *            String 用户id
	 * @param filterType
	 *            String 过滤条件 :0是只显示未读，1是只显示已读
	 * @param stuPersonId
	 *            String 宝贝id 可以不传
	 * @param pageSize
	 *            String 每页的条数
	 * @param currPage
	 *            String 当前页
	 */
	public void getAllNotices(String name, String filterType,
			String stuPersonId, String pageSize, String currPage) {
		String module_code = "KJ06001";
		String[] keys = { "PersonId", "PersonType", "FilterType",
				"StuPersonId", "PageSize", "CurrPage" };
		// PersonType is fixed at "4". This method has no isShow parameter and always passes false
		// to RequestManager.
		String values[] = { name, "4",
				filterType, stuPersonId, pageSize, currPage };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_NOTICE, listener, ItemResponse.class, false);
	}
	/**
	 * 考勤更新
	 * 
	 * @param isShow
	 */
	public void getAttendant(String orgId, String stuId, String parentId,
			String pageSize, String currentPage, boolean isShow) {
		String module_code = "KJ10017";
		String[] keys = { "OrgId", "ParentsId", "ParentId", "PageSize",
				"CurrentPage" };
		// stuId is sent under ParentsId and parentId under ParentId. getNursery calls the same
		// module KJ10017 with its keys in another order and tags REQUEST_NURSERY, so this call is
		// told apart only by REQUEST_ATT.
		String[] values = { orgId, stuId, parentId, pageSize, currentPage };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_ATT, listener, NurseryListBean.class, isShow);
	}

	/**
	 * The caller picks the request id what, so several attendance loads can be routed apart in the
	 * listener; year_month_day goes out under CollectDate.
	 */
	public void getAttendanceListData(int what, String OrgId, String ClassId,String StuId,String year_month_day ,boolean isShow) {
		String module_code = "KJ11015";
 
		String[] keys = new String[] { "OrgId", "ClassId", "StuId","CollectDate" };
		String[] values = new String[] { OrgId, ClassId, StuId, year_month_day };
		RequestManager.getInstance().sendConnection(module_code, keys,
				values, what, listener, AttendanceListResponse.class, isShow);
	}

	
	/**
	 * 我的成绩
	 * 
	 * 
	 * @param persionId
	 *            用户id
	 * @param isShow
	 */
	public void getMyScore(String persionId, boolean isShow) {
		String module_code = "JF10001";
		String[] keys = { "PersonId", "RoleId" };
		// Module JF10001 with RoleId fixed at "4"; the reply is parsed into MyScoreResponse.
		String[] values = { persionId, "4" };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_MYSCORE, listener, MyScoreResponse.class, isShow);
	}

	/**
	 * 获取操作人员信息
	 * 
	 * 
	 * @param orgId
	 *            机构id
	 * @param Stype
	 * @param isShow
	 */
	public void getOperator(String orgId, String Stype, boolean isShow) {
		String module_code = "KJ10011";
		String[] keys = { "OrgId", "Stype" };
		// Both values come from the caller; the reply is parsed into OperatorResponse2.
		String[] values = { orgId, Stype };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_OPERATOR, listener, OperatorResponse2.class, isShow);
	}

	/**
	 * 用户会员信息
	 * 
	 * 
	 * @param persionId
	 *            用户id
	 * @param isShow
	 */
	public void getUserVipInfo(String persionId, boolean isShow) {
		String module_code = "ZF10002";
		String[] keys = { "PersonId" };
		// Module ZF10002 with PersonId as the only key.
		String[] values = { persionId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_USER_VIPINFO, listener, UserVipInfoResp.class, isShow);
	}

	/**
	 * 获取宝贝列表
	 * 
	 * @param orgId
	 *            机构id
	 * @param parentsId
	 * @param pageSize
	 * @param currentPage
	 * @param parentId
	 * @param isShow
	 */
	public void getNursery(String orgId, String parentsId, String pageSize,
			String currentPage, String parentId, boolean isShow) {
		String module_code = "KJ10017";
		String[] keys = { "OrgId", "ParentsId", "PageSize", "CurrentPage",
				"ParentId" };
		// Same module and five keys as getAttendant, but parentsId comes second and ParentId last;
		// the matching values array follows that order.
		String[] values = { orgId, parentsId, pageSize, currentPage, parentId
		};
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_NURSERY, listener, NurseryListBean.class, isShow);
	}

	/**
	 * 个人信息（根据id）
	 * 
	 * 
	 * @param parentId
	 * @param isShow
	 */
	public void getStuParentInfo(String parentId, boolean isShow) {
		String module_code = "KJ10001";
		String[] keys = { "PersonId" };
		// Same module KJ10001 as getPersonInfo but sends only PersonId, parses into PersonResponse
		// and tags REQUEST_PARENT_INFO.
		String[] values = { parentId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_PARENT_INFO, listener, PersonResponse.class, isShow);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param activityId
	 *            班级活动id
	 * @param pageNum
	 * @param pageCount
	 * @param isShow
	 *            是否显示dialog
	 */

	public void getClassshowComments(String activityId, String pageNum,
			String pageCount, boolean isShow) {
		String module_code = "KJ020008";
		String[] keys = { "ActivityId", "PageNum", "PageCount" };
		// pageNum and pageCount are strings passed through as given; the reply is parsed into
		// NewCommentResponse.
		String values[] = { activityId, pageNum, pageCount };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_CLASSSHOWCOMMENT, listener, NewCommentResponse.class,
				isShow);
	}

	/**
	 * 删除一个班级活动评论
	 * 
	 * @param reviewId
	 *            评论id
	 * @param isShow
	 *            是否显示dialog
	 */

	public void deleteClassShowComment(String reviewId, boolean isShow) {
		String module_code = "KJ020018";
		String[] keys = { "ReviewId" };
		String values[] = { reviewId };
		// The reply is parsed only as BaseEntity and tagged REQUEST_CLASSSHOWCOMMENTDELETE.
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_CLASSSHOWCOMMENTDELETE, listener, BaseEntity.class,
				isShow);
	}

	/**
	 * 删除一个班级活动
	 * 
	 * @param activityId
	 *            删除班级活动id
	 * 
	 * @param isShow
	 *            是否显示dialog
	 */

	public void deleteClassActivity(String activityId, boolean isShow) {
		String module_code = "KJ020019";
		String[] keys = { "ActivityId" };
		String values[] = { activityId };
		// The reply is parsed only as BaseEntity and tagged REQUEST_CLASS_ACTIVITY_DELETE.
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_CLASS_ACTIVITY_DELETE, listener, BaseEntity.class,
				isShow);
	}

	/**
	 * 点赞
	 * 
	 * @param personId
	 *            用户id
	 * @param personType
	 * @param belong
	 * @param belongType
	 * @param praiseType
	 * @param parentId
	 * @param isShow
	 *            是否显示dialog
	 */

	public void doPraise(String personId, String personType, String belong,
			String belongType, String praiseType, String parentId,
			boolean isShow) {
		String module_code = "KJ020002";
		String[] keys = { "PersonId", "PersonType", "Belong", "BelongType",
				"PraiseType", "ParentId" };
		// Unlike the photo praise calls above, every value here comes from the caller, belongType
		// included, and the reply is parsed only as BaseEntity.
		String values[] = { personId, personType, belong, belongType,
				praiseType, parentId };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_CLASSSHOWPRAISE, listener, BaseEntity.class, isShow);
	}

	/**
	 * 获取活动标签
	 * 
	 * @param orgId
	 * @param persionId
	 * @param isShow
	 */
	public void getActivityTag(String orgId, String persionId,
			boolean isShow) {
		String module_code = "KJ020015";
		String[] keys = { "OrgId",
				"PersonId" };
		// The reply is parsed into TagResponse.
		String[] values = { orgId, persionId};
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_ACTIVITY_TAG, listener, TagResponse.class, isShow);
	}

	/**
	 * 获取token
	 * 
	 * @param isShow
	 */
	public void getToken(String fileType, String fileNmae, boolean isShow) {
		String module_code = "KJ16002";
		String[] keys = { "fileType", "FileName" };
		// Same module as the one-argument getToken, but fileType and FileName come from the caller
		// and the reply is tagged REQUEST_TOKEN.
		String[] values = { fileType, fileNmae };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_TOKEN, listener, TokenResponse.class, isShow);
	}

	/**
	 * 发布班级活动
	 * 
	 * @param isShow
	 */
	public void sendClassShow(String uniqId, List<Student> students,
			List<String> TagList, List<Content> contentList, String isSend,
			String pigeonhole, String visibleRange, String state,
			String personId, String belongClass, String orgId,
			String personRole, String activityStype, String remarks,
			boolean isShow) {
		String module_code = "KJ020023";
		// ExcitingMomentSendService.getSendClassXml builds the whole request body from the module
		// code and every field, and this body goes through the sendConnection overload that takes
		// it in place of key and value arrays. The reply is parsed into ClassShowBean.
		String xmlContent = ExcitingMomentSendService.getSendClassXml(
				module_code, uniqId, students, TagList, contentList, isSend,
				pigeonhole, visibleRange, state, personId, belongClass, orgId,
				personRole, activityStype, remarks);
		RequestManager.getInstance().sendConnection(xmlContent,
				REQUEST_SEND_CLASS_SHOW, listener, ClassShowBean.class, isShow);
	}

	/**
	 * Wraps each module id in ModuleID elements inside one ModuleIDList. For example, ids x and y
	 * give <ModuleIDList><ModuleID>x</ModuleID><ModuleID>y</ModuleID></ModuleIDList>. A null list
	 * leaves the fragment empty, while an empty list still yields the opening and closing
	 * ModuleIDList tags.
	 */
	public void getUnReaderNews(String personId, List<String> moduleIDList,
			boolean isShow) {
		StringBuilder sb = new StringBuilder();
		if (moduleIDList != null) {
			sb.append("<ModuleIDList>");
			// Ids are appended as they are, in list order, and duplicates are kept.
			for (String moduleid : moduleIDList) {
				sb.append("<ModuleID>");
				sb.append(moduleid);
				sb.append("</ModuleID>");
			}
			sb.append("</ModuleIDList>");
		}
		String module_code = "KJ10086";
		// The built fragment goes out as the value paired with an empty key, next to PersonId.
		String[] keys = { "PersonId", "" };
		String[] values = { personId, sb.toString() };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_UNREADER_NEWS, listener, UnReaderNewsResponse.class,
				isShow);
	}

	/**
	 * 获取班级活动列表
	 * 
	 * @param requestCode
	 * @param PersonId
	 * @param PersonRole
	 * @param ClassId
	 * @param StuPersonId
	 * @param QueryType
	 * @param QueryState
	 * @param ActTimestamp
	 * @param activityId
	 *            参考id
	 * @param direction
	 * @param count
	 * @param isShow
	 */
	public void getClassCircleList(int requestCode, String PersonId,
			String PersonRole, String ClassId, String StuPersonId,
			String QueryType, String QueryState, String ActTimestamp,
			String activityId, String direction, String count, boolean isShow) {
		String module_code = "KJ020024";
		String[] keys = { "PersonId", "PersonRole", "ClassId", "StuPersonId",
				"QueryType", "QueryState", "LastActivityTimeStamp",
				"ActivityId", "directon", "count" };
		// ActTimestamp goes under LastActivityTimeStamp and direction under directon. The caller
		// supplies requestCode, so separate list loads can be routed apart.
		String[] values = { PersonId, PersonRole, ClassId, StuPersonId,
				QueryType, QueryState, ActTimestamp, activityId, direction,
				count };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				requestCode, listener, GetClassActivityResponse.class, isShow);
	}

	/**
	 * 删除指定信件
	 * 
	 * @param mailId
	 *            String 信件id
	 * @param personType
	 *            String 用户类型
	 * @param isShow
	 */
	public void deleteMail(String mailId, String personType, boolean isShow) {
		String module_code = "KJ10027";
		String[] keys = { "MailId", "PersonType"};
		// The reply is parsed only as BaseEntity and tagged REQUEST_DELETE_MAIL.
		String[] values = { mailId,personType };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_DELETE_MAIL, listener, BaseEntity.class, isShow);
	}

	/**
	 * 发送信件（KJ10014，同 SendMailboxService.getPersonInfo，不带附件）；标题和内容转义
	 */
	public void sendMail(String orgId, String title, String content, String personId, String stuId,
			String anonymous, boolean isShow) {
		String module_code = "KJ10014";
		String[] keys = { "OrgId", "Title", "Content", "PersonId", "StuId", "Anonymous" };
		// TextUtils.htmlEncode replaces characters such as <, >, & and quotes with entities, so a
		// title a<b goes out as a&lt;b. Only title and content are encoded; the other four values
		// are sent as given.
		String[] values = { orgId, TextUtils.htmlEncode(title), TextUtils.htmlEncode(content), personId, stuId, anonymous };
		RequestManager.getInstance().sendConnection(module_code, keys, values,
				REQUEST_SENDMAIL, listener, SendMailboxResponse.class, isShow);
	}
}
