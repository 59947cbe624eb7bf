/*
 * Collects the request addresses a client uses to reach its backend service, as public static
 * String fields grouped under banner comments into areas such as appeals, login, papers, targets,
 * chat and lessons. Nearly every address is made by appending a path and query string to baseUrl,
 * so the service host is set in one place. A few fields write out their own host in full and do
 * not follow baseUrl. Parts in braces, such as {uid} or {pageNumber}, are named slots that the
 * calling code must fill before sending; fields without braces are used exactly as written. There
 * are no methods and no instance state, and nothing here sends a request itself.
 */
package com.app.star;

/**
 * Holds only static fields, so callers read them as UrlConstant.NAME and never need an instance.
 * To fill a slot, replace the braced name with its value. For example, GET_DELAPPEAL with appealId
 * 42 becomes the base plus "/user.do?action=delAppeal&appealId=42". A value that contains "&", "="
 * or a space must be percent-encoded first. Otherwise the query string splits it into extra
 * parameters and the service receives a different request.
 */
public class UrlConstant {
	
	/**
	 * A static final String set from a literal is a compile-time constant. So every "baseUrl +
	 * ..." field declared final is also a constant expression, and javac copies the joined text
	 * into each class that uses it. If you change this host, recompile every class that references
	 * these fields, not just this one. Otherwise those classes keep the old address. The host ends
	 * without a slash, so each appended path begins with "/" to give exactly one separator, as in
	 * "/ws/user.do".
	 */
	public static final String baseUrl = "http://client.app-host.example/ws";
	
	/**
	 * The host is written out here rather than taken from baseUrl, so changing baseUrl does not
	 * change this address; edit it separately. The two slots, {oldPayPwd} and {payPwd}, both go
	 * into the query string, so both values need percent-encoding if they can hold reserved
	 * characters.
	 */
	public static final String SET_PAY_PASSWORD = "http://client.app-host.example/ws/user.do?action=setPayPwd&oldPayPwd={oldPayPwd}&payPwd={payPwd}";
	
	/** 反馈队列 */
	public static final String ADD_Appeal_URL = baseUrl + "/user.do?action=addAppeal";
	/**
	 * Has no braced slots, so it can be requested unchanged. It shares the user.do handler with
	 * most account fields here, and the action parameter alone selects the operation.
	 */
	public static final String USER_GET_INFO = baseUrl + "/user.do?action=info";

	/**
	 * Differs from ADD_Appeal_URL only in its action value. Like it, the string carries no slots,
	 * so the caller adds no query values through substitution.
	 */
	public static final String REPLY_APPEAL = baseUrl + "/user.do?action=replyAppeal";
	/** 删除申诉 */
	public static final String GET_DELAPPEAL = baseUrl + "/user.do?action=delAppeal&appealId={appealId}";
	/** 我的申诉列表 */
	public static final String GET_PROMISEAPPEAL_LIST = baseUrl + "/user.do?action=getAllPromiseAppeal&uid={uid}&pageNum={pageNum}";
	/** 待我处理的申诉列表 */
	public static final String GET_BEAPPEALED_LIST = baseUrl + "/user.do?action=getAllWaitingPromiseAppeal&uid={uid}&pageNum={pageNum}";
	/** 我的自诺信息 */
	public static final String GET_MYPROMISEINFO = baseUrl + "/user.do?action=myInfo&uid={uid}";

	/** 登录 */
	public static final String USER_POST_LOGIN = baseUrl + "/user.do?action=login&phone={phone}&password={password}";
	/**
	 * Identical to USER_POST_LOGIN except that the action value is login2. Both take the same
	 * {phone} and {password} slots, so switching a caller between them needs no change to its
	 * substitution code.
	 */
	public static final String USER_POST_LOGIN2 = baseUrl + "/user.do?action=login2&phone={phone}&password={password}";

	/** 注册 */
	public static final String USER_POST_REG = baseUrl + "/user.do?action=add";

	/** 获取设置 */
	public static final String GET_SELECTABLE_INFO = baseUrl + "/consolidate.do?action=getSelectableInfo";

	/** 获取老师 */
	public static final String GET_TEACHER_INFO1 = baseUrl + "/consolidate.do?action=getTeachers&num={num}&type={type}";

	/** 获取老师 */
	public static final String GET_TEACHER_INFO2 = baseUrl + "/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}";

	/** 获取教材版本 */
	public static final String GET_UNITS_INFO = baseUrl + "/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}";

	/** 蜜文 */
	public static final String GET_HONEYDEW_PAPER_LIST = baseUrl + "/consolidate.do?action=getHoneydew&uid={uid}&teacherId={teacherId}&unitId={unitId}";
	/** 作文试题 */
	public static final String GET_INTO_TEST_PAPERS = baseUrl + "/consolidate.do?action=getExamPaper&id={id}&uid={uid}";
	/** 作文试题答案提示 */
	public static final String TEST_PAPERS_CHEATS = baseUrl + "/consolidate.do?action=viewTips&id={id}";
	/**
	 * Sits among the consolidate.do paper fields but goes to the user.do handler. Its single slot
	 * is named {value}, so what the caller puts there is decided by the caller, not by this
	 * string.
	 */
	public static final String GET_FIRST_EXAM = baseUrl + "/user.do?action=getDefaultTestPaper&value={value}";
	// 推荐站点
	public static final String GET_RECOMMEND_URL = baseUrl + "/yipark.do?action=sendRecommendUrl&pageNumber={pageNumber}";
	// 游戏大厅 获取网址信息
	public static final String GET_SETTING_URL = baseUrl + "/internet.do?action=getSetting&uid={uid}";
	// 游戏大厅：删除网址
	public static final String DEL_SETTING_URL = baseUrl + "/internet.do?action=delSetting&id={id}";
	// 游戏大厅：保存网址
	public static final String SAVE_SETTING_URL = baseUrl + "/internet.do?action=saveSetting";
	// 游戏大厅：保存推荐网址
	public static final String SAVE_RECOMMEND_URL = baseUrl + "/internet.do?action=saveRecommendUrlList&ids={ids}";

	/** 作文、蜜文试卷 */
	public static final String GET_UNIT＿PAPER = baseUrl + "/consolidate.do?action=getUnitPapers&uid={uid}&teacherId={teacherId}&unitId={unitId}";
	/** 作文、蜜文试卷 */
	public static final String GET_UNIT＿PAPER2 = baseUrl + "/consolidate.do?action=getUnitPapers2&uid={uid}&teacherId={teacherId}&unitId={unitId}";
	/** 详解 */
	public static final String GET_TERM＿PAPER = baseUrl + "/consolidate.do?action=getTermPapers&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}";
	/** 详解 */
	public static final String GET_TERM＿PAPER2 = baseUrl + "/consolidate.do?action=getTermPapers2&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}";

	/** 巩固、详解、作文、蜜文试卷 下载 */
	public static final String DOWNLOAD_PAPER = baseUrl + "/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}";
	/** 巩固、详解、作文、蜜文试卷 下载 */
	public static final String DOWNLOAD_PAPER2 = baseUrl + "/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}";

	/** 下载的试卷 */
	public static final String GET_DOWNLOADED_PAPERS2 = baseUrl + "/consolidate.do?action=getDownloadedPapers&pageNumber={pageNumber}&type={type}";
	/** 下载的试卷 */
	public static final String GET_DOWNLOADED_PAPERS = baseUrl + "/consolidate.do?action=getDownloadedPapers&uid={uid}&type={type}";

	/** 删除下载的试卷 */
	public static final String DELETE_DOWNLOAD_PAPERS = baseUrl + "/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}";
	/** 删除下载的试卷 */
	public static final String DELETE_DOWNLOAD_PAPERS2 = baseUrl + "/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}&ptype={ptype}";

	/** 知识点 */
	public static final String GET_KNOWLEDGE_POINT＿INFO = baseUrl + "/consolidate.do?action=getKnowledge&unitId={unitId}&type={type}";
	/**
	 * The identifier contains a full-width low line (＿) before INFO, not an ASCII underscore. Java
	 * accepts it as a connector character, but references must use that exact character to
	 * resolve. Unlike GET_KNOWLEDGE_POINT＿INFO above, this one uses the trainLesson.do handler and
	 * takes only {unitId}, with no {type}.
	 */
	public static final String GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO = baseUrl + "/trainLesson.do?action=getKnowledge&unitId={unitId}";
	/** 知识点试卷 */
	public static final String GET_KNOWLEDGE_POINT＿PAPER = baseUrl + "/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}";
	/** 按知识点编号获取知识点 */
	public static final String GET_KNOWLEDGE_POINT_LIST = baseUrl + "/myresult.do?action=getKnByknid&knowledgeid={knowledgeid}";
	/** 按知识点随机获取题目 */
	public static final String GET_RANDOM_QUESTION = baseUrl + "/exercise.do?action=getRandTenQuestionByKnowId&knowledgeid={knowledgeid}";
	/** 错题数量 */
	public static final String GET_ERROR_QUESTIONCOUNT = baseUrl + "/myresult.do?action=geterrorquestioncount&uid={uid}";
	/** 练习记录列表 */
	public static final String GET_EXERCISE_RECORD_LIST = baseUrl + "/exercise.do?action=getPaperResultB&pageNumber={pageNumber}";

	/** 参见测试 */
	public static final String DO_DEFAULT_REGISTER_PAPER = baseUrl + "/consolidate.do?action=contest&id={id}&uid=0";
	/**
	 * The same contest request as DO_DEFAULT_REGISTER_PAPER with type=2 fixed in the string. Both
	 * hard-code uid=0, so {id} is the only slot a caller fills. The result for id 7 is the base
	 * plus "/consolidate.do?action=contest&id=7&uid=0&type=2".
	 */
	public static final String DO_DEFAULT_REGISTER_PAPER_WITH_TYPE = baseUrl + "/consolidate.do?action=contest&id={id}&uid=0&type=2";
	/**
	 * Has no slots. It uses the user.do handler rather than consolidate.do, even though it sits
	 * with the contest fields.
	 */
	public static final String GET_DEFAULT_REGISTER_PAPER = baseUrl + "/user.do?action=getDefaultRegisterPaper";

	/** 添加手机Bytes */
	public static final String sendBytes = baseUrl + "/user.do?action=getUserBytes&uid={uid}&bytes={bytes}&did={did}";

	/** 吐槽榜 */
	public static final String sendGRBURL = baseUrl + "/glory.do?action=addglory";
	/** 发表吐槽回复 */
	public static final String replyBss = baseUrl + "/bbsws.do?action=reply";
	/** 发表吐槽 */
	public static final String sendBss = baseUrl + "/bbsws.do?action=addTopic";
	/** 解决问题的Url */
	public static final String jzjcURL = baseUrl + "/user.do?action=jzjcAction";

	/** 保存操行分 */
	public static final String saveActionHistory = baseUrl + "/user.do?action=addAction";
	/** 操行分历史 */
	public static final String getActionHistory = baseUrl + "/user.do?action=getActionHistory&uid={uid}&page={page}";
	/** 操行分历史 */
	public static final String getActionHistoryByYesToday = baseUrl + "/user.do?action=getActionHistoryByYesToday&uid={uid}&page={page}";
	/** 认可历史 (学习)*/
	public static final String getActionSuggest = baseUrl + "/user.do?action=getActionSuggest&uid={uid}&page={page}";
	/** 今日认可(学习) */
	public static final String getActionSuggestByYestoday = baseUrl + "/user.do?action=getActionSuggestByYestoday&uid={uid}&page={page}";
	/** 认可历史(成长) */
	public static final String getGrowthSuggest = baseUrl + "/user.do?action=getGrowthSuggest&uid={uid}&page={page}";
	/** 今日认可(成长) */
	public static final String getGrowthSuggestByYestoday = baseUrl + "/user.do?action=getGrowthSuggestByYestoday&uid={uid}&page={page}";
	/** 获取我的能量瓶鲜花数 */
	public static final String getFlowers = baseUrl + "/exercise.do?action=getFlowersSetting&menucode={menucode}";
	/** 获取用户的时间 */
	public static final String getUserMobileBytesInfo = baseUrl + "/user.do?action=getUserMobileBytes&uid={uid}&role={role}";

	/** 家长关系分享 */
	public static final String THANKYOU_URL = baseUrl + "/user.do?action=thanksForYou";
	/** 朋友圈历史时间接口 */
	public static final String FruitHistoryTime = baseUrl + "/user.do?action=getMyFruitHistoryTime&uid={uid}&page={page}&role={role}";

	/** 成长铺获取今日成长总数量 */
	public static final String GET_TODAY_MYFURIT = baseUrl + "/user.do?action=getTodayMyFruit&uid={uid}&role={role}";
	/**
	 * Same action as GET_TODAY_MYFURIT with an extra {type} slot. A caller that has no type uses
	 * the shorter field instead of leaving "{type}" unfilled, because an unfilled slot would be
	 * sent as literal text.
	 */
	public static final String GET_TODAY_MYFURIT_TYPE = baseUrl + "/user.do?action=getTodayMyFruit&uid={uid}&role={role}&type={type}";

	/** 成长铺获取进度数量 */
	public static final String GET_MY_FRUIT_SUMMARY = baseUrl + "/user.do?action=getMyFruitSummary";

	/** 成长铺获取累计数量 */
	public static final String GET_TOTAL_MYFURIT = baseUrl + "/user.do?action=getTotolayMyFruit&uid={uid}";

	/** 获取成长铺详细记录 */
	public static final String GET_MYFURIT_HISTORY = baseUrl + "/user.do?action=getMyFruitHistory&uid={uid}&page={page}&role={role}";

	/** 增加一条成长值 */
	public static final String ADD_MYFURIT = baseUrl + "/user.do?action=addMyFruit";

	/** 增加一条自诺 */
	public static final String ADD_MY_BIG = baseUrl + "/user.do?action=addBig";
	
	/** 增加一条自诺 */
	public static final String ADD_MY_BIG2 = baseUrl + "/user.do?action=addBig2";
	
	/** 修改一条自诺 */
	public static final String UPDATE_MY_BIG = baseUrl + "/user.do?action=updateBig";

	/** 心愿 */
	public static final String ADD_MY_WISH = baseUrl + "/user.do?action=addMywish";
	/**
	 * No slots. The wish fields differ by action value: addMywish and updateMywish carry nothing
	 * in the query, while the two getters each need {uid}.
	 */
	public static final String UPDATE_MY_WISH = baseUrl + "/user.do?action=updateMywish";
	/**
	 * Takes one {uid} slot. Filled with uid 15, it reads the base plus
	 * "/user.do?action=getMyWish&uid=15".
	 */
	public static final String GET_MY_WISH = baseUrl + "/user.do?action=getMyWish&uid={uid}";
	/**
	 * Same single {uid} slot as GET_MY_WISH, but its action value is getMyWish2, so the two fields
	 * reach different handlers on the service.
	 */
	public static final String GET_MY_WISH2 = baseUrl + "/user.do?action=getMyWish2&uid={uid}";

	/** 大目标 */
	public static final String GET_BIG_TARGETS = baseUrl + "/user.do?action=getMyBigTarget&uid={uid}";
	/**
	 * Unlike GET_BIG_TARGETS, it needs three identifiers: {uid}, {executeUid} and {supervisorUid}.
	 * A caller must supply all three, because any slot left unfilled is sent as literal braced
	 * text.
	 */
	public static final String GET_BIGTARGET_LIST = baseUrl + "/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}";
	/**
	 * Its text is character for character the same as GET_BIG_TARGETS, so both fields send the
	 * same getMyBigTarget request with a {uid} slot.
	 */
	public static final String MODIFY_BIG_TARGETS = baseUrl + "/user.do?action=getMyBigTarget&uid={uid}";
	/**
	 * Takes the user in {uid} and the target in {tid}. The small-target counterpart,
	 * CONFIRM_SMALL_TARGET_STATU, uses the same two slot names.
	 */
	public static final String CONFIRM_BIG_TARGET = baseUrl + "/user.do?action=confirmBigTarget&uid={uid}&tid={tid}";
	/**
	 * Only {tid} is sent here. No user identifier appears in the query string.
	 */
	public static final String FINISH_BIG_TARGET = baseUrl + "/user.do?action=finishBigTarget&tid={tid}";
	/**
	 * The action value exchangeFolows is spelled exactly as the service expects it here. Keep it
	 * unchanged even though the field name says EXCHANGE.
	 */
	public static final String EXCHANGE_BIG_TARGET = baseUrl + "/user.do?action=exchangeFolows&id={id}&uid={uid}";

	/** 小目标 */
	public static final String ADD_SMALL_TARGET = baseUrl + "/user.do?action=submitSmallTarget";
	/**
	 * Uses the same {uid} and {tid} pair as CONFIRM_BIG_TARGET, differing only in the action value
	 * confirmSmallTarget.
	 */
	public static final String CONFIRM_SMALL_TARGET_STATU = baseUrl + "/user.do?action=confirmSmallTarget&uid={uid}&tid={tid}";
	/**
	 * Both the field name and the action value use the spelling finshSamllTarget. Changing the
	 * action text would change which request the service receives. The target is named by {id},
	 * not {tid} as in the confirm fields.
	 */
	public static final String finshSamllTarget = baseUrl + "/user.do?action=finshSamllTarget&id={id}";
	/**
	 * Returns the list for one {uid}. GET_SMALLTARGET_LIST below asks for getMySmallTarget2 with
	 * an executor and supervisor pair instead.
	 */
	public static final String GET_SMALL_TARGETS_URL = baseUrl + "/user.do?action=getMySmallTarget&uid={uid}";
	/** 获取小目标历史 */
	public static final String GET_SMALL_TARGETS_HISTORY = baseUrl + "/user.do?action=getMySmallTargetHistroy&uid={uid}&page={page}";

	/** 获取小目标信息 */
	public static final String GET_SMALLTARGET_STATUS = baseUrl + "/user.do?action=getTargetStatus&uid={uid}";
	/**
	 * Drops {uid} in favour of {executeUid} and {supervisorUid}, so status is asked for a pair of
	 * users rather than for a single user.
	 */
	public static final String GET_SMALLTARGET2_STATUS = baseUrl + "/user.do?action=getTargetStatus2&executeUid={executeUid}&supervisorUid={supervisorUid}";
	
	/**
	 * Same pair of slots as GET_SMALLTARGET2_STATUS, with no paging. The paged history is
	 * GET_SMALLTARGET_LIST_PAGE.
	 */
	public static final String GET_SMALLTARGET_LIST = baseUrl + "/user.do?action=getMySmallTarget2&executeUid={executeUid}&supervisorUid={supervisorUid}";
	
	/**
	 * Adds a {page} slot to the executor and supervisor pair. Its action,
	 * getMySmallTargetHistroy2, keeps the "Histroy" spelling used by GET_SMALL_TARGETS_HISTORY.
	 */
	public static final String GET_SMALLTARGET_LIST_PAGE = baseUrl + "/user.do?action=getMySmallTargetHistroy2&executeUid={executeUid}&supervisorUid={supervisorUid}&page={page}";
	
	/**
	 * Single-user form of the big-target status request, taking only {uid}.
	 */
	public static final String GET_BIGTARGET_STATUS = baseUrl + "/user.do?action=getBigTargetStatus&uid={uid}";
	/**
	 * Unlike GET_SMALLTARGET2_STATUS, this pair form still keeps {uid} alongside {executeUid} and
	 * {supervisorUid}, so three values must be filled.
	 */
	public static final String GET_BIGTARGET2_STATUS = baseUrl + "/user.do?action=getBigTargetStatus2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}";

	/** 兑换 */
	public static final String GET_EXCHANGE_INFO = baseUrl + "/myselfws.do?action=getInfoByUid";
	/**
	 * No slots. It uses the myselfws.do handler shared by the exchange and notice fields.
	 */
	public static final String EXCHANGE_FLOWER_INFO = baseUrl + "/myselfws.do?action=getStarsByFlowers";
	/**
	 * Differs from EXCHANGE_FLOWER_INFO only in the action value, getStarsByHeart in place of
	 * getStarsByFlowers. Neither needs substitution.
	 */
	public static final String EXCHANGE_HEART_INFO = baseUrl + "/myselfws.do?action=getStarsByHeart";
	/** 滚动公告 */
	public static final String GET_ACTIVITY_NOTICE_INFO = baseUrl + "/myselfws.do?action=getScrollMark&id={id}";

	/** 活动 */
	public static final String GET_ACTIVITY_INFO = baseUrl + "/user.do?action=getActivityInfo&uid={uid}";
	/**
	 * Has no slots and uses the bbsws.do handler, unlike GET_ACTIVITY_INFO above, which uses
	 * user.do with {uid}.
	 */
	public static final String GET_CURRENT_YOUNG_ACTIVITY = baseUrl + "/bbsws.do?action=getCurrentYoungActivity";
	/**
	 * Puts {topicid} before the action parameter. Query parameters are read by name, so this order
	 * does not change which values the service gets.
	 */
	public static final String SHOW_CURRENT_YOUNG_ACTIVITY = baseUrl + "/bbsws.do?topicid={topicid}&action=postpageHobby";
	/**
	 * Same postpageHobby action as SHOW_CURRENT_YOUNG_ACTIVITY, plus a {paperid} slot, so two
	 * values must be filled.
	 */
	public static final String GET_STAR_ACTIVITY = baseUrl + "/bbsws.do?action=postpageHobby&topicid={topicid}&paperid={paperid}";

	/** 分享网址 */
	public static final String GET_SHARE_SITE_URL = baseUrl + "/user.do?action=getShareUrl&uid={uid}&page={page}";
	/** 时光机 */
	public static final String GET_TIME_MACHINE_URL = baseUrl + "/user.do?action=getTimeMachine&uid={uid}&page={page}";
	/** 可用模块信息 */
	public static final String GET_MODULE_ACCESS_INFO = baseUrl + "/user.do?action=getHavingClassMoudule";

	/** 自评、家长评价 */
	public static final String ADD_COMMENT_SELF = baseUrl + "/selfCommendResults.do?action=submitSelfCommendResults";
	/**
	 * No slots. It shares the selfCommendResults.do handler with the other comment and evaluation
	 * fields.
	 */
	public static final String ADD_COMMENT_PARENT = baseUrl + "/selfCommendResults.do?action=submitParentsCommend";
	/**
	 * No slots. Only the action value, submitStarSelfCommend, sets it apart from ADD_COMMENT_SELF.
	 */
	public static final String ADD_STAR_COMMENT = baseUrl + "/selfCommendResults.do?action=submitStarSelfCommend";
	/**
	 * Paged by {pageNumber} and filtered by {type}. GET_STAR_RESULT_LIST below takes paging alone.
	 */
	public static final String GET_COMMENT_RESULT_LIST = baseUrl + "/selfCommendResults.do?action=getCommendByUid&pageNumber={pageNumber}&type={type}";
	/**
	 * Only {pageNumber} is filled here. There is no type filter, unlike GET_COMMENT_RESULT_LIST.
	 */
	public static final String GET_STAR_RESULT_LIST = baseUrl + "/selfCommendResults.do?action=getStarCommendByUid&pageNumber={pageNumber}";
	/** 测评 */
	public static final String ADD_EVALUATION_ANSWER = baseUrl + "/selfCommendResults.do?action=submitDyEvaluationSelection";
	/**
	 * No slots. It pairs with ADD_EVALUATION_ANSWER on the same handler, with
	 * submitDyEvaluationContent as its action.
	 */
	public static final String ADD_EVALUATION_RESULT = baseUrl + "/selfCommendResults.do?action=submitDyEvaluationContent";
	/**
	 * Takes one {type} slot and no user or paging values.
	 */
	public static final String EVALUATION_AUTO_GENERATION = baseUrl + "/selfCommendResults.do?action=autoGeneration&type={type}";
	/**
	 * Paged by {pageNumber}. The history entries it lists are what a caller passes as {historyId}
	 * to GET_EVALUATION_RESULT_LIST.
	 */
	public static final String GET_EVALUATION_HISTORY_LIST = baseUrl + "/selfCommendResults.do?action=getHistoryTime&pageNumber={pageNumber}";
	/**
	 * Needs three slots: {pageNumber}, {type} and {historyId}. All three must be replaced before
	 * sending.
	 */
	public static final String GET_EVALUATION_RESULT_LIST = baseUrl + "/selfCommendResults.do?action=getDyEvaluationContent&pageNumber={pageNumber}&type={type}&historyId={historyId}";

	/*用户自注册接口*/
	public static final String singleUpHisRecordUrl = baseUrl+"/tensmallclass.do?action=getsignupinfo&uid={uid}";
	/**
	 * No slots. It shares the tensmallclass.do handler with singleUpHisRecordUrl and
	 * openSubDateUrl.
	 */
	public static final String singleTenGradUpUrl = baseUrl + "/tensmallclass.do?action=submitsignup";
	/**
	 * Paged by {pageNumber} and filtered by {subjectid} and {gradeid}, all three filled by the
	 * caller.
	 */
	public static final String openSubDateUrl = baseUrl + "/tensmallclass.do?action=gettensmallclassbyquery&pageNumber={pageNumber}&subjectid={subjectid}&gradeid={gradeid}";
	
	/*****校讯通********/
	public static final String shijuanTimeLen = baseUrl+"/qun.do?action=getExamTimeByTid&uid={uid}&provinceid={provinceid}&cityid={cityid}&areid={areid}";
	/*****更新登录后的学生信息*/
	public static final String upDatePersonAreamInfo = baseUrl + "/qun.do?action=updateuserregion&uid={uid}&provinceid={provinceid}&cityid={cityid}&areid={areid}";
	/****获取所有城市、县区信息*****/
	public static final String getAllQuanGuoCitisInfos = baseUrl + "/qun.do?action=getallcitydata";
	/**
	 * No slots. The getallcitydata and getallareadata actions fetch full lists, while the two
	 * fields below use getnewcitydata and getnewareadata.
	 */
	public static final String getAllQuanGuoXianQuInfos = baseUrl + "/qun.do?action=getallareadata";
	/**
	 * Differs from getAllQuanGuoCitisInfos only in its action value. Neither field takes a slot.
	 */
	public static final String getUpDateQuanGuoCitisInfos= baseUrl + "/qun.do?action=getnewcitydata";
	/**
	 * Area counterpart of getUpDateQuanGuoCitisInfos, also with no slots.
	 */
	public static final String getUpDateQuanGuoXianQuInfos= baseUrl + "/qun.do?action=getnewareadata";
	
	/**
	 * Takes {provinceid}. Its results give the city ids that getQuXianLists expects in {cityid}.
	 */
	public static final String getCitiysLists = baseUrl + "/qun.do?action=chooseprovince&provinceid={provinceid}";
	/**
	 * Takes {cityid}, the next step after getCitiysLists in the province, city, area order.
	 */
	public static final String getQuXianLists = baseUrl + "/qun.do?action=choosecity&cityid={cityid}";
	/**
	 * Declared static but not final, so it is not a compile-time constant. It is read at run time,
	 * any code can reassign it, and it is not copied into callers. The fields below, through
	 * myInf_zhanguo_mx, are declared the same way. It needs four slots, including {dateTime}.
	 */
	public static String jilvByTime = baseUrl + "/user.do?action=getMyFruitHistoryByDayTime&uid={uid}&role={role}&page={page}&dateTime={dateTime}";
	/***用户的成长值已经信用值***/
	public static String getHonestValues = baseUrl + "/user.do?action=getHonestValues&uid={uid}";
	/***家长获取下面孩子的信息列表***/
	public static String getMyChild = baseUrl + "/user.do?action=getMyChild&uid={uid}";
	/***获取申诉数量***/
	public static String getAppealNum = baseUrl + "/user.do?action=getAppealNum&uid={uid}&status={status}";
	/***获取待处理申诉数量***/
	public static String getWaitingDealAppealNum = baseUrl + "/user.do?action=getWaitingDealAppealNum&uid={uid}&status={status}";
	/***获列表信息**/
	public static String myInf_zhanguo_mx = baseUrl + "/user.do?action=getMyFruitHistoryByTime&uid={uid}&page={page}&role={role}&dateType={dateType}&fruitType={fruitType}";
	
	/** 查询用户的错题时间 **/
	public static final String errorTiMuTimesUrl = baseUrl
			+ "/myresult.do?action=gettimesbyuid&uid={uid}";
	/** 查询用户的错题信息 **/
	public static final String errorTiMuTimeInfo = baseUrl
			+ "/myresult.do?action=geterrorcountbytime&uid={uid}&querytime={querytime}";
	/** 查询单个错题详情 **/
	public static final String errorTiMuXiangQing = baseUrl
			+ "/myresult.do?action=getdetailsbypointid&uid={uid}&querytime={querytime}&knowledge_id={knowledge_id}&uniqueKey={uniqueKey}";
	/** 马上练习/重做/继续练习 **/
	public static final String GOON_DO_HOMEWORK = baseUrl
			+ "/make.do?action=goOnDoHomework";
	/** 作业错题查看 */
	public static final String errorHwMuTimesUrl = baseUrl
			+ "/exercise.do?action=getHomeworkTimesByUid&uid={uid}";
	/**作业错题的错题时间信息*/
	public static final String errorHwMuTimeInfo = baseUrl
			+ "/exercise.do?action=getErrorCountByTimeHw&uid={uid}&querytime={querytime}";
	
	/**作业错题的单个题详情**/
	public static final String errorHwMuXiangQing = baseUrl +
			"/exercise.do?action=getDetailsByHwid&uid={uid}&hw_id={hw_id}&subject_id={subject_id}";
    //错题本
	public static final String getAllStrengthFire = baseUrl+"/exercise.do?action=getAllStrengthFire&uid={uid}";
    /**
     * Uses the myresult.do handler even though the fields around it use exercise.do. Both {uid}
     * and {querytime} must be filled.
     */
    public static final String getStrengthErrorCount = baseUrl+"/myresult.do?action=getStrengthErrorCount&uid={uid}&querytime={querytime}";
    public static final String getStrengthDetailsByPaperId = baseUrl+"/exercise.do?action=getStrengthDetailsByPaperId&uid={uid}&paperId={paperId}&uniqueKey={uniqueKey}";
	/** 查询用户的错题时间 (高频知识点)**/
	public static final String errorFocusTimesUrl = baseUrl
			+ "/exercise.do?action=getHomeworkTimesByUid&uid={uid}&type={type}";
	/** 查询用户的错题信息 (高频知识点)**/
	public static final String errorFocusTimeInfo = baseUrl
			+ "/exercise.do?action=getErrorCountByTimeHw&uid={uid}&querytime={querytime}&type={type}";
	/**  课时查询 */
	public static final String CLASSTIME = baseUrl
			+ "/exercise.do?action=getlessonlist&unitid={unitid}";
	/**   查询所有的知识调*/
	public static final String ALLKNOWLEDGE = baseUrl
			+ "/exercise.do?action=getallknowledge&unitid={unitid}";
	/**   查询所有的单元*/
	public static final String ALLUNIT = baseUrl
			+ "/exercise.do?action=getallunitByTid&uid={uid}&subjectid={subjectid}&gradeid={gradeid}";
	/** 修改密码 **/
	public static final String CHANGEPASSWORD = baseUrl
			+ "/user.do?action=setPwd";
	/** 忘记密码 **/
	public static final String LOSTPASSWORD = baseUrl
			+ "/user.do?action=checkPhone&phone={phone}&verifycode={verifycode}";
	/** 客户端下载地址 **/
	public static final String STARDOWNURL = baseUrl + "/qun.do?action=starapkurl";

	/** 发送短信验证码 **/
	public static final String SMSAUTHER = baseUrl + "/user.do?action=verifycode&phone={phone}";

	/** 亲人团 **/
	public static final String QinRenTuan_CREATE = baseUrl + "/qun.do?action=create&uid={uid}";
	/**
	 * The only field in this group with a slot, {uid}. The add, update and delete fields that
	 * follow carry no query values.
	 */
	public static final String QinRenTuan_Info = baseUrl + "/qun.do?action=getqun&uid={uid}";
	/**
	 * No slots. The member being added is not named anywhere in this string.
	 */
	public static final String QinRenTuan_AddUser = baseUrl + "/qun.do?action=addquser";
	/**
	 * No slots. It differs from QinRenTuan_AddUser only in the action value updatequser.
	 */
	public static final String QinRenTuan_UPDATE = baseUrl + "/qun.do?action=updatequser";
	/**
	 * No slots. Its action value is delquser.
	 */
	public static final String QinRenTuan_DELETE = baseUrl + "/qun.do?action=delquser";

	/**
	 * 添加家风家规
	 **/
	public static final String ADDJIAFENGJIAGUI = baseUrl + "/family.do?action=addrules";
	/**
	 * 获取总账号及所属账号
	 **/
	public static final String GETMAINACCOUNTLIST = baseUrl + "/family.do?action=mainuuserlist&uid={uid}";
	/**
	 * 获取家风家规信息
	 **/
	public static final String JIAFENGJIAGUI = baseUrl + "/family.do?action=getrules&uid={uid}&type={type}";
	/**
	 * 修改家风家规
	 **/
	public static final String CHANGEJIAFENGJIAGUI = baseUrl + "/family.do?action=updaterules";
	/**
	 * 设置乐园管家自习时间或游玩时间
	 **/
	public static final String SETYILEYUANMANAGER = baseUrl + "/yipark.do?action=updateLimit&uid={uid}&type={type}&time={time}";
	/**
	 * 设置游戏时间段
	 **/
	public static final String SET_GAME_VOICE_URL = baseUrl + "/yipark.do?action=updateLimit&uid={uid}&type={type}&time={time}&start_time={start_time}&end_time={end_time}";
	/**
	 * 获取乐园管家自习时间或游玩时间
	 **/
	public static final String GETYILEYUANMANAGER = baseUrl + "/yipark.do?action=getTime&uid={uid}&type={type}";
	/***
	 * 获取游戏时间段
	 */
	public static final String GET_YILEYUAN_RELAX_TIME = baseUrl + "/yipark.do?action=getTime2&uid={uid}&type={type}";
	/**
	 * 好声音广场,获取视频
	 **/
	public static final String VOICEJIANGTANG = baseUrl + "/media.do?action=getfilmHall&page={page}&formCode={formCode}";
	/**
	 * 好声音乐园视频地址
	 **/
	public static final String YILEYUAN = baseUrl + "/yipark.do?action=yiParklist&page={page}";

	/**
	 * 上传答案图片
	 **/
	public static final String upLoadAnswerPicUrl = baseUrl
			+ "/homework.do?action=uploadAnswerImage";
	/**
	 * 老师评点小结网址
	 */
	public static final String teacherRemark = baseUrl
			+ "/homework.do?action=getRemarkInfo&uid={uid}&pageNumber={pageNumber}";

	/**
	 * The same getRemarkInfo request as teacherRemark with type=5 fixed at the end. {uid} and
	 * {pageNumber} remain for the caller to fill.
	 */
	public static final String teacherRemark2 = baseUrl
			+ "/homework.do?action=getRemarkInfo&uid={uid}&pageNumber={pageNumber}&type=5";
	/**
	 * 评点详细
	 */
	public static final String teacherRemark_xiangqing = baseUrl
			+ "/homework.do?action=getHistoryUserInfo&homeworkid={homeworkid}&uid={uid}";

	/** 上传头像网址 **/

	public static final String UPHEADIMGURL = baseUrl
			+ "/upload.do?action=uploadHeaderImage";

	/** 上传图片网址 **/

	public static final String UPIMGURL = baseUrl
			+ "/upload.do?action=uploadimage";

	/** 星级视频赠送花 **/
	public static final String SPECVIDEOFLOWER = baseUrl
			+ "/media.do?action=addVideoFlowers&videoid={videoid}&flowers={flowers}&uid={uid}";

	/** 五大频道课本剧 **/
	public static final String SPECVIDEOURI = baseUrl
			+ "/media.do?action=videolist&page={page}";

	/** 五大频道音乐世界 **/
	public static final String MUSICWORLD = baseUrl
			+ "/media.do?action=musiclist&page={page}";

	/** 五大频道视频带type **/
	public static final String SPE_CVIDEO_URI_WITH_TYPE = baseUrl
			+ "/media.do?action=videolist&page={page}&type={type}&vtype={vtype}";
 
	/** 国学采风 **/
	public static final String GET_SPECIAL_VIDEO = baseUrl
			+ "/media.do?action=videolist&page={page}&type={type}";

	/** 购买国学采风视频 */
	public static final String BUY_SPECIAL_VIDEO = baseUrl + "/media.do?action=buyVideo&videoId={videoId}";

	public static final String COUNT_MEDIA = baseUrl + "/media.do?action=count&videoId={videoId}&type={type}";

	/** 常量 **/
	public static final String domain = "http://resource.app-host.example/";

	/************** 关心一点 **************************************/
	// 供老师学生和家长调用， 用于获取当前学生的家人。
	public static final String GET_FAMILY = baseUrl + "/user.do?action=getMyFamily&uid={uid}";
	// 供家长调用，用于获取当前家长下的所有学生信息。
	public static final String GET_STUDENT_LIST = baseUrl + "/user.do?action=getAllStudent&uid={uid}";
	// 供学生和家长调用，用于获取家长和老师信息。
	public static final String GET_ALL_FAMILY = baseUrl + "/user.do?action=getAllMyFamily&uid={uid}";

	/*******************乐园老寒腿获取*****************************/
	//成绩提升获取福耳动感街
	public static final String GET_MODULE_KNOWLEDGE_CONTEST = baseUrl+"/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG";
	//每日打卡
	public static final String GET_MODULE_KNOWLEDGE_CONTEST1 = baseUrl+"/bbsws.do?action=postpage&topicid=5386";
	/**
	 * Same showallCompetition action and forumcode as GET_MODULE_KNOWLEDGE_CONTEST, with ptype=6
	 * fixed. None of these contest fields has slots.
	 */
	public static final String GET_MODULE_KNOWLEDGE_CONTEST2 = baseUrl+"/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG&ptype=6";//知识竞赛
	/**
	 * Identical to GET_MODULE_KNOWLEDGE_CONTEST2 except that ptype is 7, so a caller picks between
	 * them by field, not by substitution.
	 */
	public static final String GET_MODULE_KNOWLEDGE_CONTEST3 = baseUrl+"/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG&ptype=7";//音乐礼堂
	/******************联联音************************/
	public static final String LianZiLianYin_GET = baseUrl+"/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}";
	/**
	 * Takes the same six slots as LianZiLianYin_GET, in the same order, but asks for the getwords
	 * action instead of getfonts.
	 */
	public static final String GET_ENGLISH_WORD_URL = baseUrl+"/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}";
	
	
	/*********************习惯世界*********************/
	public static final String GET_MODULE_HABIT_WORLD = baseUrl+"/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1";

	/*********************优秀内容*********************/
	public static final String GET_BETTER_INFO = baseUrl+"/better.do?action=getContent&pageNumber={pageNumber}&forumcode={forumcode}";
	/**
	 * Takes one {topicid}. The better.do handler is the same one used by GET_BETTER_INFO for the
	 * paged list.
	 */
	public static final String GET_BETTER_INFO_DETAIL = baseUrl+"/better.do?action=postpage&topicid={topicid}";

	/*********************资助*********************/
	public static final String GET_DONATED_CHILDREN = baseUrl+"/sponsor.do?action=listChildren&sponsorId={sponsorId}&pageNumber={pageNumber}";
	/**
	 * Paged by {pageNumber} and keyed by {uid}, whereas GET_DONATED_CHILDREN is keyed by
	 * {sponsorId}.
	 */
	public static final String GET_DONATED_HISTORY = baseUrl+"/sponsor.do?action=listDonation&uid={uid}&pageNumber={pageNumber}";

	/*************聊天室开始 **************/
	// 私聊
	public static final String HOUSE_INFO_URL = baseUrl
			+ "/chat.do?action=info&uid={uid}";
	// 聊天室 获取未读消息
	public static final String HOUSE_OFFLINE_CHAT = baseUrl
			+ "/chat.do?action=getOfflineChat&uid={uid}";
	/**
	 * Besides {uid}, needs a {qid} slot. The action value getOfflineAskChat differs from the
	 * getOfflineChat used by HOUSE_OFFLINE_CHAT.
	 */
	public static final String HOUSE_ASK_OFFLINE_CHAT = baseUrl + "/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}";
	
	/**
	 * Same getOfflineChat action as HOUSE_OFFLINE_CHAT with fdmb=true fixed in the query. Only
	 * {uid} is filled.
	 */
	public static final String HOUSE_FDMB_OFFLINE_CHAT = baseUrl + "/chat.do?action=getOfflineChat&fdmb=true&uid={uid}";

	// 聊天室 图片上传
	public static final String UPLOAD_CHAT_IMAGE_URL = baseUrl
			+ "/chat.do?action=uploadChatImage&uid={uid}";
	// 聊天室 音频上传
	public static final String UPLOAD_CHAT_AUDIO_URL = baseUrl
			+ "/chat.do?action=uploadChatAudio&uid={uid}";
	// 聊天室 聊天信息
	public static final String CHAT_HISTORY_URL = baseUrl
			+ "/chat.do?action=getChatHistory&from_uid={from_uid}&to_uid={to_uid}&last_id={last_id}&limit={limit}";
	// 聊天室 群 聊天信息
		public static final String QUN_HISTORY_URL = baseUrl
				+ "/chat.do?action=getQunHistory&qid={qid}&last_id={last_id}&limit={limit}";
	// 聊天室 下线之前的消息
	public static final String QUN_OFFLINE_URL = baseUrl+ "/chat.do?action=getChatHistory&qid={qid}&last_id={last_id}";
	// 聊天室 推送服务 角标
	public static final String updateChannelID = baseUrl+"/user.do?action=updateChanelId&uid={uid}&channelid={channelid}&bid={bid}";
	//检查版本
	public static final String UPDATE_URL = "http://www.app-host.example/update.php";
	//上报客户端安装信息
	public static final String SEND_CLIENT_INSTALL_INFO = baseUrl+"/user.do?action=clientInstallInfo&version={version}&where={where}";
	
	/**
	 * Takes {uid} and {funcCode}. The funcCode value goes into the query unchanged, so it needs
	 * encoding if it holds reserved characters.
	 */
	public static final String COUNT_CLICKS = baseUrl+"/user.do?action=countClicks&uid={uid}&funcCode={funcCode}";
	
	/**
	 * Uses the bbs.do handler, not bbsws.do, and takes only {type}.
	 */
	public static final String GET_LAVISH_ACTIVITY = baseUrl + "/bbs.do?action=getLavishActivity&type={type}";
	
	/**
	 * Same bbs.do handler and single {type} slot as GET_LAVISH_ACTIVITY, with a different action
	 * value.
	 */
	public static final String GET_LAVISH_ACTIVITY_INFO_BY_TYPE = baseUrl + "/bbs.do?action=getLavishActivityInfoByType&type={type}";
	
	/**分享竞赛试巻结果 **/
	public static final String SHARE_DEFAULT_REGISTER_PAPER = baseUrl + "/contest.do?action=getContestDetailsByPaperId&paperId={paperId}&uniqueKey={uniqueKey}&uid=0&score={score}";
	/**
	 * No slots. type=3 is fixed in the string, so the field is used exactly as written.
	 */
	public static final String GET_SPLASH_DATA_LIST = baseUrl+"/startPicture.do?action=getStartPicture&type=3";
	//兴趣班
	public static final String GET_INTEREST_TYPE_TRAINLESSON = baseUrl+"/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=1";
	//发现兴趣
	public static final String GET_PUBLISH_TYPE_TRAINLESSON = baseUrl+"/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=3";
//兴趣班
		public static final String GET_TYPE_TRAINLESSON = baseUrl+"/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}";
	
	//首页数据
	public static final String GET_INDEX_MAIN_DATA = baseUrl+"/trainLesson.do?action=main&longitude={longitude}&latitude={latitude}";
	//获取全部机构信息
	public static final String GET_ORG_MORE_LIST = baseUrl+"/trainLesson.do?action=getMoreOrgs&pageNumber={pageNumber}&longitude={longitude}&latitude={latitude}";
	//获取推荐机构信息
	public static final String GET_RECOMMEND_ORG  = baseUrl+"/trainLesson.do?action=getRecommendOrgs&longitude={longitude}&latitude={latitude}";
	//注册课程
	public static final String ENROLL_TRAINLESSON = baseUrl+"/trainLesson.do?action=enroll&lessonId={lessonId}";
	//注册课程，带输入密码版本
	public static final String ENROLL_TRAINLESSON_WITH_PAY_PWD = baseUrl+"/trainLesson.do?action=enroll&lessonId={lessonId}&payPwd={payPwd}";
	//全部课程
	public static final String GET_COURSE_LIST = baseUrl+"/trainLesson.do?action=getExcellentLesson&type={type}&pageNumber={pageNumber}";
	//搜索
	public static final String SEARCH_COURSE_ORG_LIST = baseUrl+"/trainLesson.do?action=search&longitude={longitude}&latitude={latitude}&type={type}&keywords={keywords}&pageNumber={pageNumber}";
	//课程 机构详情
	public static final String GET_ORG_DETAIL = baseUrl+"/trainLesson.do?action=getOrgInfo&oid={oid}&longitude={longitude}&latitude={latitude}";
	//课程 根据课程id获取机构信息
		public static final String GET_ORGINFO_BY_LESSONID = baseUrl+"/trainLesson.do?action=getOrgInfoByLessonId&longitude={longitude}&latitude={latitude}&lessonId={lessonId}";
	//查看机构评论信息
	public static final String GET_ORG_COMMENT_NUM_LIST = baseUrl+"/trainLesson.do?action=getCommentSummary&oid={oid}";
	////查看机构评论列表
	public static final String GET_ORG_COMMENT_LIST= baseUrl+"/trainLesson.do?action=getCommentData&type={type}&oid={oid}&pageNumber={pageNumber}";
	//查看课程详情
	public static final String GET_LESSON_DETAIL = baseUrl+"/trainLesson.do?action=lessonDetail&id={id}";
	//取消报名
	public static final String CACELL_ENROLL_TRAINLESSON = baseUrl+"/trainLesson.do?action=cancel&enrollId={enrollId}";
	
	//学校名称
	public static final String GET_SCHOOLS_URL = baseUrl+"/exercise.do?action=getSchool&page={page}";
	//教师列表
	public static final String GET_TEACHERS_URL = baseUrl+"/exercise.do?action=getTeacher&page={page}";
	//获取推荐老师信息
	public static final String GET_RECOMMEND_TEACHER_INFO_URL = baseUrl+"/organization.do?action=getRecommendTeachInfo&oid={oid}&uid={uid}";
	//获取老师老师信息
	public static final String GET_TRAINLESSON_TEACHER = baseUrl+"/trainLesson.do?action=getTeacher&teacherId={teacherId}";
	
	/**获取辅导机构老师**/
	public static final String OGZ_LIST_TEACHER_URL = baseUrl+"/organization.do?action=listTeachers&oid={oid}";
	
	/**
	 * Same enroll action and {lessonId} slot as ENROLL_TRAINLESSON, but on the guidanceWs.do
	 * handler.
	 */
	public static final String GUIDANCE_TRAINLESSON_APPLY_URL = baseUrl+"/guidanceWs.do?action=enroll&lessonId={lessonId}";
	/**
	 * Pairs with GUIDANCE_TRAINLESSON_APPLY_URL on guidanceWs.do. Like CACELL_ENROLL_TRAINLESSON,
	 * it takes an {enrollId} rather than a lesson id.
	 */
	public static final String CACELL_GUIDANCE_TRAINLESSON = baseUrl+"/guidanceWs.do?action=cancel&enrollId={enrollId}";
	
	/**
	 * Paged by {pageNumber} and filtered by {type}. The action name keeps the three-S spelling
	 * GET_INTEREST_LESSSONS uses in its field name.
	 */
	public static final String GET_INTEREST_LESSSONS = baseUrl+"/trainLesson.do?action=getInterestLessons&pageNumber={pageNumber}&type={type}";
	
	/**
	 * Takes one {lessonId}. SAVE_CLASS_RECORD_INFO below posts to the same trainLesson.do handler
	 * with that lesson id and a {uids} slot.
	 */
	public static final String GET_CLASS_RECORD_INFO = baseUrl+"/trainLesson.do?action=getEnrolledUser&lessonId={lessonId}";
	//保存考勤记录
	public static final String SAVE_CLASS_RECORD_INFO = baseUrl+"/trainLesson.do?action=saveClassRecord&lessonId={lessonId}&uids={uids}";
	//获取考勤的列表
	public static final String CLASS_RECORD_LIST = baseUrl+"/trainLesson.do?action=getTrainLessonForRecord&pageNumber={pageNumber}";
	//按知识点获取课程
	public static final String GET_SPECIAL_TRAINLESSON = baseUrl+"/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}";
	//获取兴趣班评论详情
	public static final String GET_SET_COURSE_COMMENT1 = baseUrl+"/trainLesson.do?action=getSetCourseComment&templateId={templateId}";
	//补习班列表
	public static final String GET_TRAINLESSON_LIST_URL = baseUrl+"/guidanceWs.do?action=trainLessonList&oid={oid}&gradeid={gradeid}&subjectid={subjectid}&pageNumber={pageNumber}";
	//补习班获取类型
	public static final String GET_TYPE_GUIDANCE_TRAINLESSON = baseUrl+"/guidanceWs.do?action=getLessons&type={type}&pageNumber={pageNumber}";
	
	/*************取经**************************/
	/**
	 * 获取百度地图AccessToken, 通过get方式获得, 需要两个参数:
	 * 				client_id: 在百度web端里注册到应用AK
	 * 				client_secret: 在百度web端里注册到应用SK
	 */
	public static final String GET_BAIDU_ACCESSTOKEN = "https://openapi.baidu.com/oauth/2.0/token?grant_type=client_credentials&client_id={client_id}&client_secret={client_secret}";
	/*************机构运营账号接口**************************/
	//我的辅导机构列表
	public static final String GET_MY_TUTOR_ORGANIZATION_LIST = baseUrl+"/organizationMember.do?action=myOrganizationList";			
	//设置默认辅导机构
	public static final String SET_DEFAULT_TUTOR_ORGANIZATION = baseUrl+"/organizationMember.do?action=setDefaultOrganization&organizationId={organizationId}";
	//用户申请兴趣班
	public static final String JOIN_TUTOR_ORGANIZATION = baseUrl+"/organizationMember.do?action=joinOrganization&organizationId={organizationId}";
	//用户取消申请兴趣班
	public static final String CANCEL_JOIN_TUTOR_ORGANIZATION = baseUrl+"/organizationMember.do?action=cancelJoinOrganization&organizationId={organizationId}";
	
	/************辅导机构兴趣社团**************************/
	//兴趣班列表
	public static final String GET_TUTOR_ORGANIZATION_LIST = baseUrl+"/organizationMember.do?action=organizationInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}";
	
	/***********体验馆******************/
	//创建体验馆页面获取数据
	public static final String GET_EXPERIENCE_PAVILION_LIST = baseUrl+"/aflatunMember.do?action=aflatunInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}";
	//获取体验馆详情
	public static final String GET_MEMEBER_INFO = baseUrl+"/aflatunMember.do?action=getMemberInfoByUid&uid={uid}";
	//修改体验馆数据
	public static final String UPDATE_MEMEBER_INFO = baseUrl+"/aflatunMember.do?action=setMemberInfo";
	//加入体验馆
	public static final String JOIN_EXPERIENCE_PAVILION = baseUrl+"/aflatunMember.do?action=joinAflatunMember&aflatunId={aflatunId}&uid={uid}";
	//用户取消申请体验馆
	public static final String CANCEL_JOIN_EXPERIENCE_PAVILION = baseUrl+"/aflatunLesson.do?action=calcelJoinAflatun&aflatunId={aflatunId}";
			
	//设置默认体验馆
	public static final String SET_DEFAULT_EXPERIENCE_PAVILION = baseUrl+"/aflatunLesson.do?action=setDefaultAflatun&aflatunId={aflatunId}";
	
	//报名体验馆课程
	public static final String EXPERIENCE_PAVILION_COURSE_APPLY = baseUrl+"/aflatunLesson.do?action=enroll&lessonId={lessonId}";
	//取消体验馆课程
	public static final String CANCEL_EXPERIENCE_PAVILION_COURSE = baseUrl+"/aflatunLesson.do?action=cancel&enrollId={enrollId}";
	
	//获取开放的约课信息 pageNumber
	public static final String GET_NIGHT_COURSE_LIST = baseUrl+"/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}&type={type}";
	//获取特定约课信息 pageNumber
	public static final String GET_NIGHT_COURSE_LESSON = baseUrl+"/aflatunLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}";
	//获取约课评论详情 templateId
	public static final String GET_SET_COURSE_COMMENT = baseUrl+"/aflatunLesson.do?action=getSetCourseComment&templateId={templateId}";
	//获取教练列表
	public static final String GET_EXPERIENCE_TEACHER_LIST = baseUrl+"/aflatunLesson.do?action=getTeachersByAflatunId&aflatunId={aflatunId}";
	//获取体验馆教练信息
	public static final String GET_EXPERIENCE_PAVILION_TEACHER = baseUrl+"/aflatunLesson.do?action=getTeacherByUid&teacherId={teacherId}&aflatunId={aflatunId}";
				
	//获取机构教练列表
	public static final String GET_ORGANIZATION_TEACHER_LIST = baseUrl+"/aflatunLesson.do?action=getTeachersByOrganizationId&oid={oid}";
		
	//获取体验馆课程
	public static final String GET_EXPERIENCE_PAVILION_COURSE = baseUrl+"/aflatunLesson.do?action=getLessons&pageNumber={pageNumber}&type={type}";
	//未申请约课
	public static final String GET_EXPERIENCE_PAVILION_UNAPPLY_LIST = baseUrl+"/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}";
	//报名体验馆约课
	public static final String ENROLL_NIGHT_COURSE = baseUrl+"/aflatunLesson.do?action=enroll&lessonId={lessonId}&setCourseId={setCourseId}&type=4";
	//提交约课详情
	public static final String SUBMIT_SPECIFICATION_INFO = baseUrl+"/aflatunLesson.do?action=submitSpecifications";
	//提交约课评论详情
	public static final String COMMENT_NIGHT_COURSE = baseUrl+"/aflatunLesson.do?action=submitCommentResult";
	//家长提交课程评课
	public static final String SUBMIT_PAR_COMMENT = baseUrl+"/trainLesson.do?action=submitParComment";
	//查看体验馆提交评论列表
	public static final String COMMENT_NIGHT_COMMENT_LIST = baseUrl+"/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}";
	//查看评论详情
	public static final String COMMENT_NIGHT_COMMENT_DETAIL = baseUrl+"/aflatunLesson.do?action=getCommentDetailById&id={id}";
	//查看体验馆评论列表
		public static final String COMMENT_MIDDAY_COMMENT_LIST = baseUrl+"/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}&bigType=1";
	//提交体验馆评论
		public static final String COMMENT_MIDDAY_COURSE = baseUrl+"/aflatunLesson.do?action=submitCommentResult&bigType=1";
	//家长提交体验馆约课评课
	public static final String SUBMIT_PAR_COMMENT2 = baseUrl+"/aflatunLesson.do?action=submitParComment";
	//获取约课设置
	public static final String GET_NIGHT_COACH_CLASS_SET = baseUrl+"/aflatunLesson.do?action=getSetCourse";
	//查看已报名体验馆课程信息
	public static final String GET_MY_EXPERIENCE_PAVILION_LIST = baseUrl+"/aflatunLesson.do?action=myAflatunList";

	/***************************学习报告 方法 ****************************/
	/** 获取本周学习、历史作业 */
	public static final String GET_HOMEWORK_REPORTS_URL = baseUrl+"/homework.do?action=getHomeworkReports&pageNumber={pageNumber}";
	/*详情*/
	public static final String HOMEWORK_REPORTS_DETAIL_URL = baseUrl+"/homework.do?action=gradeReportList&id={id}";

	
}
