/*
 * Holds the server endpoint URLs, most of them built by appending a page name to one shared base
 * address, together with mutable static fields that serve as process-wide state. That state covers
 * the logged-in user and organisation, device identifiers, the latest weather and location, and a
 * list of location listeners. The final string fields are compile-time constants, so callers get
 * the values copied in when they are compiled. The non-final statics start as empty strings, zero
 * or an empty list, and any reader sees whatever value some other code assigned last.
 */
package com.pelratro.ydxgy.api;

import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are declared, so an instance would carry no state of its own; all access
 * goes through the class.
 */
public class Constant {
    /**
     * This URL is written out in full instead of being built from URL_BASE, so changing the base
     * address leaves it unchanged.
     */
    public final static String URL_DIANHUA = "http://203.0.113.10:8084/xgyservice/newencrypt/zhmm_list.jsp";
    /**
     * Ends with a slash because every derived URL appends a bare page name. For example,
     * URL_ZIDIAN becomes this base followed directly by ty_zd_list.jsp.
     */
    public final static String URL_BASE = "http://203.0.113.10:8084/xgyservice/newencrypt/";
    public final static String URL_ZIDIAN = URL_BASE + "ty_zd_list.jsp";
    public final static String URL_UNIT_LIST = URL_BASE + "unit_list_v2.jsp";
    public final static String URL_HOUSE_LIST = URL_BASE + "house_list_v2.jsp";
    public final static String URL_PERSON_LIST = URL_BASE + "syrk_list_v2.jsp";
    public final static String URL_NWPERSON_LIST = URL_BASE + "ldry_list.jsp";
    //登录
    public final static String URL_LOGIN = URL_BASE + "login_check_t.jsp";
    //工作日志
    public final static String URL_GZRZ = URL_BASE + "gzrz_list.jsp";
    //自点权限村
    public final static String URL_DZQXC = URL_BASE + "quxcun_list.jsp";
    //单位保存
    public final static String URL_UNIT_SAVE = URL_BASE + "save_unit.jsp";
    //采集照片
    public final static String URL_IMG = URL_BASE + "xgy_image.jsp?photo_id=";
    //房屋json保存
    public final static String HOUSE_JSONSAVE = URL_BASE + "save_house.jsp";
    //房屋采集照片
    public final static String HOUSE_PHOTOSAVE = URL_BASE + "house_cjphoto.jsp";
    //是否为离线状态
    public static boolean isOffline = false;
    /**
     * Not final, so any code can replace this shared error text at runtime, and every reader then
     * sees the new text.
     */
    public static String ERROR_SHOWINFO = "网络异常，请检查设备后再试！";
    /**
     * A non-final static int that starts at 0 and is shared by the whole process; nothing here
     * synchronises access to it.
     */
    public static int cntcs = 0;
    //市局警务平台的相关接口开始
    //实有人口采集
    public final static String URL_SYRKCJ = URL_BASE + "save_jnrydj.jsp";
    /**
     * These display names are non-final, so they can be reassigned at runtime, unlike the URL
     * constants.
     */
    public static String syrkcj_mc="人在福建";//市局的昵称
    //实有单位采集
    public static String sydwcj_mc="千店万铺";//市局的昵称
    //实有房屋采集
    public static String syfwcj_mc="百姓人家";//市局的昵称
    //社会人员采集
    public static String cyrycj_mc="从业人员";//市局的昵称

    //市局警个各种信息采集开始
    public static String dzsbcj_mc="地址申报";//市局的昵称
    //地址申报保存
    public final static String URL_SBADDR_SAVE = URL_BASE + "synw_dzsave.jsp";
    //地址申报列表
    public final static String URL_SBADDR_LIST = URL_BASE + "synw_dz_list.jsp";
    //实有人口列表
    public final static String URL_SBPERSON_LIST = URL_BASE + "synw_syrk_list.jsp";
    //实有单位列表
    public final static String URL_SBUNIT_LIST = URL_BASE + "synw_unit_list.jsp";
    //实有房屋列表
    public final static String URL_SBHOUSE_LIST = URL_BASE + "synw_house_list.jsp";

    //市局警个各种信息采集结束

    //市局警务平台的相关接口结束
    //市局的各种信息采集之搜索模块开始
    //搜索实有人口（根据姓名或身份证反显）
    public final static String URL_SYRKHSDZ = URL_BASE + "syrk_hsdz.jsp";
    /**
     * Differs from URL_SYRKHSDZ only in the page name, so the two must not be swapped.
     */
    public final static String URL_SYRKHSDZ1 = URL_BASE + "syrk_dzall.jsp";
    //根据身份证获取实有人口的基本信息
    public final static String URL_SYRKJWRYXX = URL_BASE + "syrkjwry_list.jsp";

    //搜索查询实有单位
    public final static String URL_SYDWNWSEARCH = URL_BASE + "sydw_jksearch.jsp";

    //搜索在押人员
    public final static String URL_SYRKZXSEARCH = URL_BASE + "syrkzx_searchjk.jsp";

    //提交在押人员落实情况
    public final static String URL_SYRKZX = URL_BASE + "syrkzx_jsonsave.jsp";
    //市局的各种信息采集之搜索模块结束
    //市局的添加警务工作日志模块开始
    //实有人口采集即实际采集的工作日志
    public final static String URL_JWRYSAVE = URL_BASE + "jwry_jsonsave.jsp";


    //市局的新增功能
    //按区县村搜索地址列表
    public final static String URL_ADDR_LIST = URL_BASE + "addr_list_searchbyqxc.jsp";
    //上传图片地址
    public final static String URL_SBADDR_SCJSON = URL_BASE + "synw_dzscjson.jsp";
    //上传采集数据
    public final static String URL_TJCJ = URL_BASE + "tj_npolice.jsp";
    //获取点名内容
    public final static String URL_SYNWDMSEARCH = URL_BASE + "search_nwdiming.jsp";
    //地址审核查询结果
    public final static String URL_SHCXJG = URL_BASE + "synw_shbzresult.jsp";
    //popwindow的列表显示
    public final static String URL_ICONMC = URL_BASE + "iconmc_list.jsp";
    //市局线索举报模块开始
    //查询责任民警信息（根据实有房屋id）
    public final static String URL_SYNWJWWGSEARCH = URL_BASE + "search_nwjwwg.jsp";
    //查询最小网格（根据实有房屋id）
    public final static String URL_SYNWQXCSEARCH = URL_BASE + "search_nwquxc.jsp";
    //查询房屋的自局单位和地点类别
    public final static String URL_SYNWXZJDSEARCH = URL_BASE + "search_nwszjd.jsp";
    //实有房屋新加房间搜索
    public final static String URL_DZ_FJDZ = URL_BASE + "search_nwfjdz.jsp";
    //市局的实有封闭式小区地址修缮
    public final static String URL_DZ_HY_XJ = URL_BASE +"dz_hy_new_t_xj.jsp";
    //市局的实有开放式小区楼号下单元、楼层、房间修缮
    public final static String URL_DZ_HY_BS = URL_BASE + "dz_hy_new_t_bs.jsp";
    //市局线索举报模块结束

    //反馈处理流程开始
    public final static String URL_COMMITFEEDBACK = URL_BASE + "question_jsonsave.jsp";
    /**
     * Together with the line below, it reads feedback entries, while URL_COMMITFEEDBACK above
     * writes them.
     */
    public final static String URL_FETCH_FEEDBACK = URL_BASE + "question_list.jsp";
    public final static String URL_ANSWER_FEEDBACK = URL_BASE + "answer_list.jsp";
    /**
     * Points to unit_list.jsp, whereas URL_UNIT_LIST points to unit_list_v2.jsp, so the two reach
     * different pages.
     */
    public final static String URL_DW = URL_BASE + "unit_list.jsp";

    /**
     * Both of these use the v2 pages, in line with the other list URLs at the top.
     */
    public final static String URL_CYRYSAVE = URL_BASE + "cyry_jsonsave_v2.jsp";
    public final static String URL_CYRYSEARCH = URL_BASE + "cyry_jsonlist_v2.jsp";
    public final static String URL_CHECKUPDATE = URL_BASE + "version_check.jsp";
    public final static String URL_CHANGE_PASSWORD_AND_TELEPHONE = URL_BASE + "user_update.jsp";

    /**
     * These weather and location fields hold only what was last assigned and stay empty until
     * something sets them.
     */
    public static String temperature = "";            //气温
    public static String weather = "";              //天气
    public static String city = "";                  //城市
    /**
     * Boxed Double rather than double, so a null can be assigned here, and unboxing that null
     * would throw a NullPointerException.
     */
    public static Double lat = 0.0;             //纬度
    public static Double lng = 0.0;             //经度
    public static String desc = "";               //位置描述


    /**
     * The device and SIM identifier fields default to empty strings until other code fills them
     * in.
     */
    public static String IMSI = "";
    public static String SIM = "";
    public static String SJH = "";
    public static String APP_BBH = "";
    public static String SBXH = "";
    public static String SBCS = "";
    public static String SDK = "";
    public static String XTBB = "";
    public static String IMEI = "";
    //所有的位置信息监听器
    public static List<AMapLocationListener> lsLocationListener = new ArrayList<AMapLocationListener>();
    /**
     * The user and organisation fields below start as empty strings, so code that reads them
     * before they are assigned gets "" rather than null.
     */
    public static String npolice_id = "";  //民警ID
    public static String slogin_id = "";   //登录名
    public static String name = "";       //名字
    public static String pid = "";        //身份证号
    public static String shealth = "";

    public static String sunit_code = "";
    public static String org_id = "";        //机构ID
    public static String org_name = "";  //机构名称
    public static String qu_id = "";        //区域ID
    public static String qu_name = "";  //区域名称
    public static String duty_area_name = "";
    public static String user_type_name = "";  //用户类型名称
    /**
     * A non-final int that defaults to 0 until it is assigned.
     */
    public static int syjzqx = 0;
    /**
     * Empty until assigned; it is kept as a plain shared static string.
     */
    public static String jpushid="";

    /**
     * A fixed key string, so any code that stores and reads a value under this key must use this
     * exact text.
     */
    public static final String EXTRA_NEW_ACTIVITY = "new_activity";
    /**
     * Stored as the String "1.1", so comparisons with it are textual, not numeric.
     */
    public final static String PREFERENCE_SERVER_VERSION = "1.1";
}
