/*
 * Collects the string keys that, going by the section comments, name tracking points for page
 * exposures, clicks and similar actions across the app's screens. Every member is a public static
 * final String set from a literal, so each is a compile-time constant that Java copies into any
 * class that reads it. A changed value reaches those classes only when they are recompiled too.
 * Most values repeat the field name exactly, but several do not, many keys are prefixes of others,
 * and Stock_Tab and stock_tab differ only by case, so exact string comparison is what tells keys
 * apart. The groups exist only in the comments; no code links them.
 */
package com.dx168.efsmobile.utils;

/**
 * Declares no methods and no instance fields, so it carries no state; its only content is the
 * constant strings below.
 */
public class SensorHelper {
    // ================ 130er神策埋点 ===================
    // 上证领航
    // =============== 物理房
    // 雷达
    public static final String Zx_Top = "Zx_Top";
    /**
     * From here to Zx_Edit each value equals its field name character for character, including the
     * capital Z. That keeps these keys apart from the lowercase zx_ family further down, because
     * Java's String.equals is case-sensitive.
     */
    public static final String Zx_Add_Recommend = "Zx_Add_Recommend";
    public static final String Zx_Close_Recommend = "Zx_Close_Recommend";
    public static final String Zx_AddNoChoose = "Zx_AddNoChoose";
    public static final String Zx_AddHaveChoose = "Zx_AddHaveChoose";
    public static final String Zx_SimilarKLine = "Zx_SimilarKLine";
    public static final String Zx_Index_TimeSharingplan = "Zx_Index_TimeSharingplan";
    public static final String Zx_AIDiagnose = "Zx_AIDiagnose";
    public static final String Zx_LoginAlert = "Zx_LoginAlert";
    public static final String Zx_LoginAlert_Show = "Zx_LoginAlert_Show";
    public static final String Zx_LoginAlert_go = "Zx_LoginAlert_go";
    public static final String Zx_MessageAlert = "Zx_MessageAlert";
    public static final String Zx_MessageAlert_Close = "Zx_MessageAlert_Close";
    public static final String Zx_Delete = "Zx_Delete";
    public static final String Zx_Edit = "Zx_Edit";

    //雷达
    public static final String Zx_IndexShow = "Zx_IndexShow";
    public static final String Zx_StockShow = "Zx_StockShow";
    public static final String Zx_StockPush = "Zx_StockPush";
    public static final String Zx_Tab = "Zx_Tab";
    public static final String Zx_Stock_Time = "Zx_Stock_Time";
    /**
     * The value keeps the lowercase "page" exactly as written, so a match must use "Zx_page" and
     * not "Zx_Page".
     */
    public static final String Zx_page = "Zx_page";
    public static final String Zx_More = "Zx_More";
    public static final String Zx_Search = "Zx_Search";
    public static final String Zx_More_Warning = "Zx_More_Warning";
    public static final String Zx_More_Message = "Zx_More_Message";
    // 语音
    public static final String NotificationOpen = "NotificationOpen";//各种语音播放盈亏点图形打开
    /**
     * Open and close are told apart only by which of these two keys is chosen; no constant here
     * carries the state as a separate parameter.
     */
    public static final String NotificationClose = "NotificationClose";// 各种语音关闭

    //推送提示授权
    public static final String Astart_push_alert = "Astart_push_alert";//启动首页-提示授权盯盘机器人
    /**
     * The shown key above is spelled "Astart_push_alert" with an underscore, while this key and
     * Astart_pushalert_close use "pushalert". A prefix test on "Astart_push_alert" therefore finds
     * neither of the two follow-up keys.
     */
    public static final String Astart_pushalert_ok = "Astart_pushalert_ok";//启动首页-提示授权盯盘机器人-点击开启
    public static final String Astart_pushalert_close = "Astart_pushalert_close";//启动首页-提示授权盯盘机器人-点击关闭按钮
    /**
     * zc_pushalert near the end of the file carries the same description but has the value
     * "zc_pushalert", so the two are separate keys and a count of one does not include the other.
     */
    public static final String Sy_PushAlert = "Sy_PushAlert";//三方推荐语音bot-提示授权盯盘机器人
    public static final String Sy_PushAlert_Sure = "Sy_PushAlert_Sure";//三方推荐语音bot-提示授权盯盘机器人-点击我知道了
    /**
     * Each button of the same prompt has its own key. startsWith("PushAlert_") picks
     * PushAlert_getit, PushAlert_no, PushAlert_ok and PushAlert_close but not Sy_PushAlert_Sure,
     * although a contains test would also catch that one.
     */
    public static final String PushAlert_getit = "PushAlert_getit";//就是股-提示授权盯盘机器人-我知道了
    public static final String PushAlert_no = "PushAlert_no";//就是股-提示授权盯盘机器人-下次再说
    public static final String PushAlert_ok = "PushAlert_ok";//就是股-提示授权盯盘机器人-前往开启
    public static final String PushAlert_close = "PushAlert_close";
    //===
    public static final String CustomService = "CustomService";//去个性化资讯页
    public static final String Industry = "Industry";//去自定义行业页

    /**
     * The value "TAndOne" shares no text with the field name, so looking for recorded data under
     * "T_Add_1" finds nothing; the string on the right is the key.
     */
    public static final String T_Add_1 = "TAndOne";//添加到t+1组合
    /**
     * The field name is plural but its value is the singular "Value", a generic word that can also
     * occur inside longer strings, so only exact comparison matches it.
     */
    public static final String Values = "Value";//开启分享授权的检测
    //物理房
    public static final String IntelM_Audio = "IntelM_Audio";//聊天播放语音
    public static final String IntelMonitor = "IntelMonitor";//智能监控按钮
    public static final String Stock_CloudMap = "Stock_CloudMap";//个股tab-云图tab

    //物理家-班主任的故事
    public static final String Apage_backyes_check = "Apage_backyes_check";//梵塔策略-播放逐字稿--点击逐字稿check-是
    public static final String Apage_backno_check = "Apage_backno_check";//梵塔策略-播放逐字稿--点击逐字稿check-否
    public static final String Apage_bannerdj = "Apage_bannerdj";//物理家点击tab4 梵塔锲约page 的banner
    public static final String Apage_zg_resultbanner = "Apage_zg_resultbanner";//梵塔策略-播放逐字稿--点击开启按钮的banner
    //物理家-个性资讯
    public static final String Ahome_bannerdj = "Ahome_bannerdj";//个性资讯首页轮播banner点击和展示
    public static final String Ahome_banner = "Ahome_banner";//i资讯首页轮播banner点击
    /**
     * Mine_Banner on the next line is the click counterpart of this key. Because "Mine_Banner" is
     * a prefix of "Mine_Banner_Register", a startsWith("Mine_Banner") test matches both the
     * display key and the click key.
     */
    public static final String Mine_Banner_Register = "Mine_Banner_Register";//个人页我的tab轮播的展示
    public static final String Mine_Banner = "Mine_Banner";//个人页我的tab轮播的点击
    /**
     * The value begins with a lowercase "home_tab_" rather than the field's "HomePage". A search
     * for "HomePage" finds neither this value nor that of HomePage_Banner. A search for "home_tab"
     * finds both, but not home_Tab, whose T is uppercase.
     */
    public static final String HomePage_Banner_Register = "home_tab_Banner_Register";//首页轮播的展示
    public static final String HomePage_Banner = "home_tab_Banner";//首页轮播的点击
    public static final String Bpage_more = "Bpage_more";//物理家-文章列表-文章-列表项-更多
    public static final String Bpage = "Bpage";//个股资讯list
    public static final String Bpage_bannerdj = "Bpage_bannerdj";//个股资讯list-轮播的点击
    public static final String Bpage_article = "Bpage_article";//物理家点击tab1(个股tab)个股内容列表
    public static final String Bhome_bannerdj = "Bhome_bannerdj";//个股资讯首页轮播图片
    public static final String Bhome_banner = "Bhome_banner";//个股资讯首页轮播图片点击
    public static final String Bpage_secpage = "Bpage_secpage";//物理家-a股首页-文章列表
    public static final String Bpage_secpage_article = "Bpage_secpage_article";//a股首页-文章列表里面的详细文章
    public static final String Bpage_xlypic = "Bpage_xlypic";//a股首页-你也喜欢用这张图，点击进入选股
    public static final String Article_Banner = "Article_Banner";//文章页banner展示
    //新增小卡片
    public static final String Listen_bannerdj = "Listen_bannerdj";//班主任的故事的轮播点击
    /////新增
    public static final String AIStockSelect_Cloud = "AIStockSelect_Cloud";//AI精选云图的进入事件
    public static final String SingleStock_AiTest = "SingleStock_AiTest";//个股深度AI检测的进入事件
    public static final String AIStock_AiTest_Click = "AIStock_AiTest_Click";//AI精选云图深度检测的点击事件
    public static final String AIStock_Cloud_Click = "AIStock_Cloud_Click";//AI精选进入云图的点击事件
    public static final String SingleStock_SimilarK = "SingleStock_SimilarK";//个股相似K的进入事件
    public static final String AIStock_SimilarK_Click = "AIStock_SimilarK_Click";//ai精选相似K进入的点击事件
    public static final String AIStock_SimilarK = "AIStock_SimilarK";//ai精选相似K的进入事件
    /**
     * Carries the same description as SingleStock_AiTest but a different value, so the two record
     * under separate keys. Its click key AIStock_AiTest_Click is this value plus "_Click", as
     * AIStock_SimilarK_Click is for AIStock_SimilarK. AIStock_Cloud_Click has no AIStock_Cloud
     * base and pairs by description with AIStockSelect_Cloud.
     */
    public static final String AIStock_AiTest = "AIStock_AiTest";//个股深度AI检测的进入事件

    //智能市场部分的三个banner
    public static final String SMART_REPORT = "SMART_REPORT";//智能策略报告的banner点击
    /**
     * Apart from MINE_NOTICE_CENTE, the uppercase keys from here to HOME_CUSTOM have values equal
     * to their names. They stay distinct from lowercase look-alikes such as my_warning and
     * home_my_warning because comparison is case-sensitive.
     */
    public static final String SMART_MAIN = "SMART_MAIN";//智能市场的banner
    public static final String SMART_HOT_GOLD = "SMART_HOT_GOLD";//智能热点黄金
    public static final String SMART_HOT_STOCK = "SMART_HOT_STOCK";//智能热点个股

    //预警监控设置
    public static final String SCAN_WARNING_SETTING = "SCAN_WARNING_SETTING";//扫描的预警设置按钮进入
    public static final String SCAN_MY_WARNING = "SCAN_MY_WARNING";//扫描的我的预警设置按钮进入
    /**
     * The value ends in "CENTER" and so is one letter longer than the field name; recorded data
     * must be searched by the value, not the name.
     */
    public static final String MINE_NOTICE_CENTE = "MINE_NOTICE_CENTER";//我的页面通知中心进入的按钮
    public static final String MINE_MY_WARNING = "MINE_MY_WARNING";//我的页面我的预警进入的按钮

    /**
     * The short name Mine maps to the lowercase "mine_tab", unlike the "Mine_" prefix of
     * Mine_login, Mine_Banner and the Mine_Cloud family, so a prefix search on "Mine_" misses this
     * key.
     */
    public static final String Mine = "mine_tab";//我的tab
    public static final String HOME_WARNING = "HOME_WARNING";// 首页雷达具有自定义预警功能入口
    public static final String HOME_CLOUD = "HOME_CLOUD";// 首页雷达云图进入口
    public static final String HOME_SIMILARK = "HOME_SIMILARK";// 首页雷达相似K线入口
    public static final String HOME_AI_TEST = "HOME_AI_TEST";// 首页雷达检测入口
    /**
     * HOME_WARNING above is also described as a custom-warning entry on the home page. The two
     * values differ, so each entry point is counted under its own key.
     */
    public static final String HOME_CUSTOM = "HOME_CUSTOM";// 首页自定义预警入口

    /**
     * Holding state is carried by the choice of key, not by a parameter: Ss_SelectionAdd for a
     * stock not yet held, Ss_ListAdd for one already held.
     */
    public static final String Ss_SelectionAdd = "Ss_SelectionAdd";//未持有-加入自选
    public static final String Ss_ListAdd = "Ss_ListAdd";//已持有-加入自选
    public static final String Ss_SearchStock = "Ss_SearchStock";//搜索个股

    //================ 智投 ↑ ↑ ↑ ================

    // ================ 130埋点 ===================
    public static final String Register = "Register"; // 注册页面曝光
    /**
     * With Register above it forms a shown/done pair whose values match their names. reg_page and
     * the other reg_ keys further down are a separate family with no shared prefix.
     */
    public static final String Register_Done = "Register_Done"; // 注册完成
    /**
     * Unlike its neighbours, the value is the plain lowercase word "from", not the field name. The
     * same short word can occur inside other strings, so it must be matched exactly.
     */
    public static final String Register_From = "from"; // 注册时,从哪个页面进入
    // =============== 物理房 =====================
    public static final String Mine_login = "Mine_login";

    // ===============首页部分 ===================
    // 行情 tab 首页
    public static final String Mine_Cloud = "Mine_Cloud";// 个人页通达云进入口
    public static final String Mine_SimilarK = "Mine_SimilarK";// 个人页相似K入口
    public static final String Mine_AiTest = "Mine_AiTest";// 个人页检测入口
    public static final String Mine_Cloud_Click = "Mine_Cloud_Click";// 个人页通达云进入口点击
    public static final String Mine_SimilarK_Click = "Mine_SimilarK_Click";// 个人页相似K入口点击
    /**
     * Its siblings Mine_Cloud_Click and Mine_SimilarK_Click end in "_Click", but this one ends in
     * "_Enter". A test for keys ending in "_Click" therefore finds only two of the three entry
     * actions in this group.
     */
    public static final String Mine_AiTest_Enter = "Mine_AiTest_Enter";// 个人页检测入口
    //===============资讯部分===================
    public static final String group_tab = "group_tab";//我的自选资讯tab时
    public static final String news_page = "news_page";//自选资讯页展示
    public static final String news_tt = "news_tt";//看头条
    public static final String news_24 = "news_24";//直播24小时
    public static final String news_msjp = "news_msjp";//名师精品
    public static final String news_costom = "news_costom";//去个性化
    public static final String news_Tab = "news_Tab";//新闻tab页面
    /**
     * "news_msjp" is a prefix of this value, so startsWith("news_msjp") matches both the list key
     * and this title key.
     */
    public static final String news_msjp_title = "news_msjp_title";//名师精品小标题
    //===============我的部分=====================
    public static final String my_page = "my_page";//我的tab
    public static final String my_punch = "my_punch";//每日打卡
    public static final String my_coin = "my_coin";//金币兑换
    public static final String my_ask = "my_ask";//我的提问
    public static final String my_banner = "my_banner";//轮播
    public static final String my_course = "my_course";//课程列表
    public static final String my_name = "my_name";//昵称
    public static final String my_pic = "my_pic";//头像
    public static final String my_set = "my_set";//个人中心
    /**
     * The my_set_ keys extend my_set, and my_set_phonebind_certain further extends
     * my_set_phonebind. For example, startsWith("my_set_phonebind") matches two keys and
     * startsWith("my_set") matches five.
     */
    public static final String my_set_accountbind = "my_set_accountbind";//账号绑定
    public static final String my_set_wxbind = "my_set_wxbind";//微信绑定
    public static final String my_set_phonebind = "my_set_phonebind";//手机号绑定
    public static final String my_set_phonebind_certain = "my_set_phonebind_certain";//手机号绑定确定按钮
    public static final String my_undoh = "my_undoh";//任务中心
    /**
     * Starts with "mypage_" and has no underscore after "my", so a startsWith("my_") test over
     * this group finds every other key here but not this one.
     */
    public static final String mypage_bannerdj = "mypage_bannerdj";//g个股资讯banner点击和展示
    public static final String my_warning = "my_warning";//我的预警
    public static final String my_contact = "my_contact";//联系我们
    //=============智迹================
    public static final String Stock_Tab = "Stock_Tab"; // 个股tab预警
    //=====直播相关
    public static final String zb_zone = "zb_zone";//直播专区
    public static final String zb_zb_zksp = "zb_zb_zksp";//添加预警弹框曝光
    /**
     * zb_zb_page and zb_page further down are separate values. Neither starts with the other, so
     * each must be matched in full.
     */
    public static final String zb_zb_page = "zb_zb_page";
    public static final String zb_Tab = "zb_Tab";//直播专区tab曝光
    public static final String zb_text = "zb_text";//直播弹框
    public static final String zb_banner = "zb_banner";//直播banner
    public static final String zb_page = "zb_page";//直播首页

    //首页消息中心  首页的消息列表的移动
    public static final String home_notice = "home_notice";//消息中心的点击
    public static final String home_page = "home_page";//首页tab的点击
    public static final String home_Tab = "home_Tab";//个股tab的点击
    public static final String home_search = "home_search";//百发策略搜索输入框点击
    public static final String home_bottom_msjp_all = "home_bottom_msjp_all";//我的任务模块-全部名师精品
    public static final String home_bottom_msjp_article = "home_bottom_msjp_article";//我的任务模块-名师精品+当前文章
    public static final String home_bottom_mfts = "home_bottom_mfts";//我的任务模块-免费调仓+当前文章
    public static final String home_bottom_mfts_all = "home_bottom_mfts_all";//我的任务模块-全部免费调仓
    public static final String home_top_lhxg = "home_top_lhxg";//我的任务模块-免费提示组合
    public static final String home_top_gmxt = "home_top_gmxt";//我的任务模块-顾问选投
    public static final String home_top_mfts = "home_top_mfts";//我的任务模块-免费调仓
    /**
     * Described the same as home_top_mfts just above, yet its value differs, so the two are
     * separate keys. The home_mszb_ keys below likewise share one description across four values.
     */
    public static final String home_top_mszb = "home_top_mszb";//我的任务模块-免费调仓
    /**
     * The typeA and typeB variants of the clear and go actions are four distinct strings, so the
     * variant is carried in the key itself rather than in a separate property.
     */
    public static final String home_top_clear_typeA = "home_top_clear_typeA";
    public static final String home_top_clear_typeB = "home_top_clear_typeB";
    public static final String home_top_go_typeA = "home_top_go_typeA";
    public static final String home_top_go_typeB = "home_top_go_typeB";
    public static final String home_bottom_gmxt = "home_bottom_gmxt";//我的任务模块-顾问选投+当前文章
    public static final String home_bottom_gmxt_all = "home_bottom_gmxt_all";//我的任务模块-全部顾问选投
    public static final String home_mszb_all = "home_mszb_all";//我的任务模块-免费调仓+当前文章
    public static final String home_mszb_pic = "home_mszb_pic";//我的任务模块-免费调仓+当前文章
    public static final String home_mszb_text = "home_mszb_text";//我的任务模块-免费调仓+当前文章
    public static final String home_mszb_button = "home_mszb_button";//我的任务模块-免费调仓+当前文章
    public static final String home_punch = "home_punch";//我的任务模块-每日打卡
    public static final String home_coin = "home_coin";
    public static final String home_article_title = "home_article_title";//我的任务模块-每日打卡
    public static final String home_article_share = "home_article_share";//我的任务模块-每日打卡
    public static final String home_hzkd_all = "home_hzkd_all";//互动抗单
    public static final String home_hzkd_article = "home_hzkd_article";//互动抗单
    /**
     * Each _share key here is its base key plus "_share". All five keys in this run begin with
     * "home_midlle_lhxg_", which is the prefix that groups them in any match.
     */
    public static final String home_midlle_lhxg_rgtj = "home_midlle_lhxg_rgtj";
    public static final String home_midlle_lhxg_rgtj_share = "home_midlle_lhxg_rgtj_share";
    public static final String home_midlle_lhxg_zlzc = "home_midlle_lhxg_zlzc";
    public static final String home_midlle_lhxg_zlzc_share = "home_midlle_lhxg_zlzc_share";
    public static final String home_midlle_lhxg_all = "home_midlle_lhxg_all";
    public static final String home_mall = "home_mall";//首页-积分商城
    public static final String home_my_assistant = "home_my_assistant";//首页-在线助理-我
    public static final String home_my_course = "home_my_course";//首页-我的课程
    public static final String home_my_notice = "home_my_notice";//首页-通知中心
    public static final String home_my_warning = "home_my_warning";//首页-我的预警
    public static final String home_my_tzbx = "home_my_tzbx";//首页-我的预警
    public static final String home_my_suggest = "home_my_suggest";
    public static final String home_my_task = "home_my_task";
    public static final String home_my = "home_my";//首页-个人页
    public static final String homemsjp_lzf = "homemsjp_lzf";//首页名师进派点赞
    public static final String home_notice_detail = "home_notice_detail";
    public static final String home_gpc = "home_gpc";
    public static final String home_gpc_text = "home_gpc_text";
    public static final String gpc_zk = "gpc_zk";
    public static final String gpc_ljdp = "gpc_ljdp";
    public static final String gpc_cldp = "gpc_cldp";
    public static final String article_yclzf = "article_yclzf";

    // 通知中心
    public static final String notice_page = "notice_page";
    public static final String notice_bannerdj = "notice_bannerdj";
    /**
     * From here to notice_warn_click the keys come in pairs, the base and the base plus "_click",
     * twelve pairs in all. Because notice_live is a prefix of notice_live_click, for example, only
     * exact comparison keeps the two members of a pair apart.
     */
    public static final String notice_announcement = "notice_announcement";
    public static final String notice_announcement_click = "notice_announcement_click";
    public static final String notice_article = "notice_article";
    public static final String notice_article_click = "notice_article_click";
    public static final String notice_cldp = "notice_cldp";
    public static final String notice_cldp_click = "notice_cldp_click";
    public static final String notice_course = "notice_course";
    public static final String notice_course_click = "notice_course_click";
    public static final String notice_gpc = "notice_gpc";
    public static final String notice_gpc_click = "notice_gpc_click";
    public static final String notice_gsjb = "notice_gsjb";
    public static final String notice_gsjb_click = "notice_gsjb_click";
    public static final String notice_live = "notice_live";
    public static final String notice_live_click = "notice_live_click";
    public static final String notice_question = "notice_question";
    public static final String notice_question_click = "notice_question_click";
    public static final String notice_sign = "notice_sign";
    public static final String notice_sign_click = "notice_sign_click";
    public static final String notice_system = "notice_system";
    public static final String notice_system_click = "notice_system_click";
    public static final String notice_task = "notice_task";
    public static final String notice_task_click = "notice_task_click";
    public static final String notice_warn = "notice_warn";
    public static final String notice_warn_click = "notice_warn_click";

    public static final String punch_page = "punch_page";
    public static final String punch_coin = "punch_coin";
    public static final String punch_banner = "punch_banner";
    /**
     * punch_banner is a prefix of this key, so startsWith("punch_banner") matches two keys. The
     * eight punch_task_ keys below, including punch_task_close, share their own prefix.
     */
    public static final String punch_banner_mall = "punch_banner_mall";
    public static final String punch_task_close = "punch_task_close";
    public static final String punch_task_qkk = "punch_task_qkk";
    public static final String punch_task_msjp = "punch_task_msjp";
    public static final String punch_task_gpc = "punch_task_gpc";
    public static final String punch_task_notice = "punch_task_notice";
    public static final String punch_task_tgfs = "punch_task_tgfs";
    public static final String punch_task_share = "punch_task_share";
    public static final String punch_task_zb = "punch_task_zb";

    /**
     * Follows the base plus "_click" pattern with the next line, as zx_adalert and
     * zx_adalert_click do further down.
     */
    public static final String home_adalert = "home_adalert";//首页弹窗曝光
    public static final String home_adalert_click = "home_adalert_click";//首页弹窗点击
    public static final String home_Syspush_open = "home_Syspush_open";//首页弹窗-首页-系统消息通知开启
    public static final String home_Syspush_close = "home_Syspush_close";//首页弹窗-首页-系统消息通知取消
    public static final String sign_task_Syspush = "sign_task_Syspush";//首页弹窗-我的任务-系统消息通知开启

    /**
     * startad and startad_skip form a shown/skip pair, and "startad" is a prefix of the skip key.
     */
    public static final String startad = "startad";//启动广告页曝光
    public static final String startad_skip = "startad_skip";//启动广告页跳转
    //zx
    public static final String home_search_back = "home_search_back";//百发策略搜索“返回”
    public static final String home_search_clear = "home_search_clear";//百发策略搜索“清空记录”
    public static final String home_search_all = "home_search_all";//百发策略搜索-综合tab
    public static final String home_search_topic = "home_search_topic";//百发策略搜索-专题tab
    /**
     * home_search_topic is a prefix of this key and of home_search_topic_more, so
     * startsWith("home_search_topic") matches three keys. Click keys here use a bare "dj" suffix
     * with no underscore, while "more" keys use "_more".
     */
    public static final String home_search_topicdj = "home_search_topicdj";//百发策略搜索-专题列表点击
    public static final String home_search_topic_more = "home_search_topic_more";//百发策略搜索-专题列表-更多
    public static final String home_search_stock = "home_search_stock";//百发策略搜索-个股tab
    public static final String home_search_stockdj = "home_search_stockdj";//百发策略搜索-个股tab-个股
    public static final String home_search_stock_more = "home_search_stock_more";//百发策略搜索-个股tab-更多
    public static final String home_search_article = "home_search_article";//百发策略搜索-文章tab
    public static final String home_search_articledj = "home_search_articledj";//百发策略搜索-文章tab-个股
    public static final String home_search_article_more = "home_search_article_more";//百发策略搜索-文章tab-更多

    public static final String share = "share";//金币任务页面-去邀请朋友-点击分享按钮
    public static final String share_friend = "share_friend";//金币任务页面-去邀请朋友-点击微信好友图标
    public static final String share_pyq = "share_pyq";//金币任务页面-去邀请朋友-点击微信朋友圈按钮

    // 注册页
    public static final String reg_page = "reg_page";
    /**
     * The reg_ keys share no prefix with Register and Register_Done higher up, so the two
     * registration families must be looked up separately.
     */
    public static final String reg_phone = "reg_phone";
    public static final String reg_obtainyzm = "reg_obtainyzm";
    public static final String reg_importyzm = "reg_importyzm";
    public static final String reg_confirm = "reg_confirm";

    public static final String quotes_tab = "quotes_tab";

    public static final String mket_page = "mket_page";//智迹-个股
    public static final String mket_tab = "mket_tab";
    public static final String mket_index = "mket_index";
    public static final String mket_tradingvolume = "mket_tradingvolume";//智迹-个股-量比
    public static final String mket_turnover = "mket_turnover";//智迹-个股-换手
    public static final String mket_amplitude = "mket_amplitude";//智迹-个股-振幅
    public static final String mket_increase = "mket_increase";//智迹-个股-涨幅
    public static final String mket_decrease = "mket_decrease";//智迹-个股-跌幅
    public static final String mket_fastincrease = "mket_fastincrease";//智迹-个股-快速涨幅
    public static final String mket_qr = "mket_qr";//智迹-个股-钱热
    public static final String mket_industry = "mket_industry";//智迹-行业
    public static final String mket_dpyt = "mket_dpyt";//智迹-大盘异动
    public static final String mket_region = "mket_region";//智迹-地区
    public static final String mket_concept = "mket_concept";//智迹-概念


    /**
     * Each key in this run is a base key above plus "all" with no underscore; for example,
     * "mket_increase" + "all" gives "mket_increaseall", and startsWith("mket_increase") matches
     * both. Ten bases have such a key, while mket_page, mket_tab, mket_index and mket_dpyt do not.
     */
    public static final String mket_tradingvolumeall = "mket_tradingvolumeall";//智迹-个股-量比更多
    public static final String mket_turnoverall = "mket_turnoverall";//智迹-个股-换手更多
    public static final String mket_amplitudeall = "mket_amplitudeall";//智迹-个股-振幅更多
    public static final String mket_increaseall = "mket_increaseall";//智迹-个股-涨幅更多
    public static final String mket_decreaseall = "mket_decreaseall";//智迹-个股-跌幅更多
    public static final String mket_fastincreaseall = "mket_fastincreaseall";//智迹-个股-快速涨幅更多
    public static final String mket_qrall = "mket_qrall";//智迹-个股-钱热更多
    public static final String mket_industryall = "mket_industryall";
    public static final String mket_regionall = "mket_regionall";
    public static final String mket_conceptall = "mket_conceptall";

    // 个股页
    public static final String stock_page = "stock_page";
    public static final String stock_tab = "stock_tab";
    public static final String stock_add = "stock_add";
    public static final String stock_delete = "stock_delete";
    public static final String stock_diag = "stock_diag";
    public static final String stock_warning = "stock_warning";
    public static final String stock_time = "stock_time";
    public static final String stock_5day = "stock_5day";
    public static final String stock_day = "stock_day";
    public static final String stock_week = "stock_week";
    public static final String stock_month = "stock_month";
    public static final String stock_minute = "stock_minute";
    public static final String stock_5minutes = "stock_5minutes";
    public static final String stock_15minutes = "stock_15minutes";
    public static final String stock_60minutes = "stock_60minutes";
    public static final String stock_handicap = "stock_handicap";
    public static final String stock_fifthorder = "stock_fifthorder";
    public static final String stock_detail = "stock_detail";
    public static final String stock_capital = "stock_capital";
    public static final String stock_brief = "stock_brief";
    public static final String stock_news = "stock_news";
    /**
     * stock_news and stock_announce each have a "_title" extension, so startsWith on either base
     * matches two keys.
     */
    public static final String stock_news_title = "stock_news_title";
    public static final String stock_announce = "stock_announce";
    public static final String stock_announce_title = "stock_announce_title";
    public static final String stock_xskx = "stock_xskx";

    public static final String push_click = "push_click";//推送点击

    /**
     * zx_search1 and zx_search2 differ only in the final digit, with no separator after
     * "zx_search".
     */
    public static final String zx_search1 = "zx_search1";//物理家点击tab1(综合tab)输入搜索内容
    public static final String zx_search2 = "zx_search2";//物理家点击tab1(综合tab)返回、清空，更多

    public static final String zx_add = "zx_add";
    public static final String zx_bannerdj = "zx_bannerdj";//物理家点击tab1(综合tab)轮播点击
    /**
     * Differs from zx_bannerdj above only by the underscore before "dj", so a search for either
     * spelling finds only one of the two keys.
     */
    public static final String zx_banner_dj = "zx_banner_dj";
    public static final String zx_dsj_picture = "zx_dsj_picture";//物理家点击tab1(综合tab)单图点击
    public static final String zx_dsj_xh = "zx_dsj_xh";//物理家点击tab1(综合tab)系憾点击
    public static final String zx_dsj_more = "zx_dsj_more";//物理家点击tab1(综合tab)更多
    public static final String zx_caution = "zx_caution";//物理家点击tab1(综合tab)鹰眼池
    public static final String zx_empty = "zx_empty";//物理家点击tab1(综合tab)进入空仓
    public static final String zx_weekly = "zx_weekly";//物理家点击tab1(综合tab)投资诊股
    public static final String zx_price = "zx_price";//物理家点击tab1(综合tab)淘宝筛股
    public static final String zx_change = "zx_change";//物理家点击tab1(综合tab)换手筛股
    public static final String zx_stock = "zx_stock";//物理家点击tab2(专题tab)点击和展开

    public static final String zx_break_page = "zx_break_page";//物理家点击tab1(综合tab)快速涨幅等列表
    public static final String zx_break_page_article = "zx_break_page_article";//快速涨幅等列表里面的文章
    public static final String zx_jbstock_click = "zx_jbstock_click";//重要公告里面的股票列表
    /**
     * The value is "zx_column_gsxt_page", not the field name, so by value it pairs with
     * zx_column_gsxt on the next line. The scrd, sdyb and dscl keys below follow the same
     * page/base pattern, with names that match their values.
     */
    public static final String zx_column_zfjx_page = "zx_column_gsxt_page";//专栏页
    public static final String zx_column_gsxt = "zx_column_gsxt";//专栏页
    public static final String zx_column_scrd_page = "zx_column_scrd_page";//市场热点专栏页
    public static final String zx_column_scrd = "zx_column_scrd";//市场热点专栏页
    public static final String zx_column_sdyb_page = "zx_column_sdyb_page";//周末直播引爆点专栏页
    public static final String zx_column_sdyb = "zx_column_sdyb";//周末直播引爆点专栏页
    public static final String zx_column_dscl_page = "zx_column_dscl_page";//巅峰策略专栏页
    public static final String zx_column_dscl = "zx_column_dscl";//巅峰策略专栏页
    /**
     * Like zx_column_zfjx_page, the field name differs from the value: this key is recorded as
     * "zx_column_jgqb_page", the page counterpart of zx_column_jgqb.
     */
    public static final String zx_column_hqbb_page = "zx_column_jgqb_page";//雾里看花专栏页
    public static final String zx_column_jgqb = "zx_column_jgqb";//雾里看花专栏页
    public static final String zx_column_open = "zx_column_open";//专栏页打开

    public static final String zx_cnxh_ryzz = "zx_cnxh_ryzz";//物理家点击tab4(梵塔锲约)顶部背景
    public static final String zx_cnxh_book = "zx_cnxh_book";//物理家点击tab4(梵塔锲约)顶部电子书
    public static final String zx_cnxh_book_more = "zx_cnxh_book_more";//物理家点击tab4(梵塔锲约)顶部更多
    public static final String zx_cnxh_article = "zx_cnxh_article";//物理家点击tab4(梵塔锲约)底部文章列表
    public static final String zx_cnxh_article_comment = "zx_cnxh_article_comment";//物理家点击tab4(梵塔锲约)底部文章列表
    public static final String zx_cnxh_listen = "zx_cnxh_listen";//物理家点击tab4(梵塔锲约)底部听击
    public static final String zx_cnxh_listen_more = "zx_cnxh_listen_more";//物理家点击tab4(梵塔锲约)底部听更多
    public static final String zx_cnxh_video = "zx_cnxh_video";//物理家点击tab4(梵塔锲约)底部看击
    /**
     * The value starts with "zx_colunm_", so a search for "zx_column" finds every zx_column_ key
     * above but not this one.
     */
    public static final String zx_colunm_article = "zx_colunm_article";//物理家点击主要专栏(梵塔锲约)底部文章列表

    public static final String zx_more_news = "zx_more_news";//首页-专题栏-系统消息
    public static final String zx_adalert = "zx_adalert";//首页-专题栏-首页弹窗广告
    public static final String zx_adalert_click = "zx_adalert_click";//首页-专题栏-首页弹窗广告点击
    public static final String zx_today_list = "zx_today_list";//首页-专题栏-大行情(点击更多前/后)
    public static final String zx_today_more = "zx_today_more";//首页-专题栏-大行情-更多
    /**
     * The befor, between and after pages are three keys that share "zx_today_" with the list, more
     * and banner keys. Because "zx_today_more" is a prefix of "zx_today_morelist", the more-button
     * key must be matched exactly.
     */
    public static final String zx_today_befor_page = "zx_today_befor_page";//首页-专题栏-大行情(更多前)
    public static final String zx_today_between_page = "zx_today_between_page";//首页-专题栏-大行情(更多前/后)
    public static final String zx_today_after_page = "zx_today_after_page";//首页-专题栏-大行情(更多前/后)
    public static final String zx_today_morelist = "zx_today_morelist";//首页-专题栏-大行情(更多后)
    public static final String zx_today_articlelist = "zx_today_articlelist";//首页-专题栏-大行情(更多后)
    public static final String zx_today_banner_dj = "zx_today_banner_dj";
    public static final String zx_tip = "zx_tip";//首页-专题栏-大行情
    /**
     * The middle part here is "Syspuch", while the home_ versions are "home_Syspush_open" and
     * "home_Syspush_close", so a single search on either spelling finds only one family.
     */
    public static final String zx_Syspuch_open = "zx_Syspuch_open";//首页-专题栏-首页-系统消息通知开启
    public static final String zx_Syspuch_close = "zx_Syspuch_close";//首页-专题栏-首页-系统消息通知取消

    public static final String zx_stock_click = "zx_stock_click";//智迹-个股-点击其中任意一项进入详情页的曝光
    public static final String zx_topic = "zx_topic";//专题点击
    public static final String zx_ryzz_page = "zx_ryzz_page";//专题点击
    public static final String zx_gsjb_click = "zx_gsjb_click";//公司简表点击
    public static final String zx_gsjb_more = "zx_gsjb_more";//公司简表更多
    public static final String zx_gsjb_page = "zx_gsjb_page";//公司简表更多页进入
    public static final String zx_gsjb_page_close = "zx_gsjb_page_close";//公司简表更多页关闭
    /**
     * zx_gsjb_refresh and zx_gsjb_dj carry the same description as zx_gsjb_page_close but are
     * separate values. Also, "zx_gsjb_page" is a prefix of "zx_gsjb_page_close".
     */
    public static final String zx_gsjb_refresh = "zx_gsjb_refresh";//公司简表更多页关闭
    public static final String zx_gsjb_dj = "zx_gsjb_dj";//公司简表更多页关闭
    public static final String zx_ryzz_tab = "zx_ryzz_tab";//切换荣誉资质tab
    public static final String zx_hzkd_page = "zx_hzkd_page";//荣誉资质页
    public static final String zx_hzkd_tab = "zx_hzkd_tab";//切换荣誉资质页
    /**
     * The bare value "back" has no prefix. A substring search for it also hits
     * Apage_backyes_check, Apage_backno_check and home_search_back, so only an exact match picks
     * out this key.
     */
    public static final String back = "back";//返回

    // ================ 资讯部分新增 ===================
    public static final String addwc_zx_alert = "addwc_zx_alert";//赚钱就是股1+行业首页未预约弹窗
    public static final String addwc_zx = "addwc_zx";//赚钱就是股
    public static final String addwc_article = "addwc_article";//赚钱就是股
    /**
     * Each _alert key is its base plus "_alert": addwc_article with addwc_article_alert, addwc_ask
     * with addwc_ask_alert, and addwc_zb with addwc_zb_alert. addwc_zx_alert uses "addwc_zx" as
     * its base.
     */
    public static final String addwc_article_alert = "addwc_article_alert";//赚钱就是股
    public static final String addwc_ask_alert = "addwc_ask_alert";//赚钱就是股
    public static final String addwc_ask = "addwc_ask";//赚钱就是股
    public static final String addwc_zb = "addwc_zb";//赚钱就是股直播
    public static final String addwc_zb_alert = "addwc_zb_alert";//赚钱就是股直播
    public static final String addwc_hyf_ljlq = "addwc_hyf_ljlq";//赚钱就是股1+行业
    public static final String addwc_lfl = "addwc_lfl";//赚钱就是股1+行业
    public static final String addwc_gpc_close = "addwc_gpc_close";//赚钱就是股1+行业

    public static final String zx_ask = "zx_ask";//首页-我要提问
    public static final String zx_weekly_share1 = "zx_weekly_share1";//每周策略首页分享图片分享点击浮层的微信好友曝光

    /**
     * These four keys share "addwc_gpc_" with addwc_gpc_close above, so startsWith("addwc_gpc_")
     * matches five keys.
     */
    public static final String addwc_gpc_alert = "addwc_gpc_alert";//股盘初弹窗
    public static final String addwc_gpc_text = "addwc_gpc_text";//股盘初弹窗
    public static final String addwc_gpc_sub = "addwc_gpc_sub";//股盘初提交
    public static final String addwc_gpc_apply = "addwc_gpc_apply";//股盘初申请试玩
    // ================ 副文本资讯 ===================
    public static final String zb_ask_stock = "zb_ask_stock";//问答-个股点击
    public static final String zb_ask_position = "zb_ask_position";//问答-持仓点击
    public static final String zb_ask_auto = "zb_ask_auto";//问答-自动回复选项散开的曝光
    public static final String zb_ask_page = "zb_ask_page";//问答-直播中-问答页面的曝光
    public static final String zb_ask_pay = "zb_ask_pay";//问答-问答小节中直播中-点击底部问答栏的曝光
    public static final String zb_ask_price = "zb_ask_price";//问答-直播中-结束后-问答页面点击价格
    public static final String zb_ask_scale = "zb_ask_scale";//问答-直播中-结束后-展开底部问答栏的方式
    // ================= 牛盟TV =====================
    public static final String zc_pushalert = "zc_pushalert";//三方推荐语音bot-提示授权盯盘机器人
    /**
     * Unlike Astart_pushalert_ok, the ok and close keys here follow "pushalert" directly with no
     * underscore, so the whole family is "zc_pushalert" plus a suffix.
     */
    public static final String zc_pushalertok = "zc_pushalertok";//三方推荐语音bot-提示授权盯盘机器人-点击我知道了
    public static final String zc_pushalertclose = "zc_pushalertclose";//三方推荐语音bot-提示授权盯盘机器人-点击关闭按钮
    // ================= 雷达 =====================
    public static final String wx_login_certain = "wx_login_certain";
    /**
     * "wx_login" is a prefix of six other keys here: wx_login_certain, wx_logingn,
     * wx_logingn_jump, wx_logingg, wx_logingn_certain and wx_logingg_certain. Only an exact match
     * picks out this one.
     */
    public static final String wx_login = "wx_login";
    public static final String login_other = "login_other";
    public static final String login_SIMphone = "login_SIMphone";
    public static final String wx_logingn = "wx_logingn";
    public static final String wx_logingn_jump = "wx_logingn_jump";
    public static final String wx_logingg = "wx_logingg";
    public static final String wx_logingn_certain = "wx_logingn_certain";
    public static final String wx_logingg_certain = "wx_logingg_certain";
    /**
     * zb_ask is a prefix of all seven zb_ask_ keys in the section above, so startsWith("zb_ask")
     * matches eight keys, this one included.
     */
    public static final String zb_ask = "zb_ask";//直播页面-已购买状态下点击-我要提问
    public static final String newreg_qyh = "newreg_qyh";
    public static final String newreg_dzp = "newreg_dzp";
    public static final String newreg_3d = "newreg_3d";
    /**
     * newreg_3d is a prefix of this key, so startsWith("newreg_3d") matches both, while newreg_qyh
     * and newreg_dzp share only "newreg_".
     */
    public static final String newreg_3d_alert = "newreg_3d_alert";
}
