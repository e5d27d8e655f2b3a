/*
 * Holds the API base address and string pieces for building request URLs. PRIVATE_API joins
 * PROTOCOL and DOMAIN. Values ending in a slash name a module and can be followed directly by an
 * action name, so User + login yields "user/login". The class defines only constants, and nothing
 * here joins them.
 */
package com.lorvavo.httplibrary.model;

public class NetUrls {

    /**
     * Includes its own separator, so DOMAIN must not begin with a slash.
     */
    public static final String PROTOCOL = "https://";
    /**
     * Ends with a slash, so a module prefix can follow without an extra separator.
     */
    public static final String DOMAIN = "api.storyservice.example/";

    /**
     * A compile-time constant, so its text is inlined into classes that use it, and changing
     * PROTOCOL or DOMAIN requires recompiling them.
     */
    public static final String PRIVATE_API = PROTOCOL + DOMAIN;

    // models
    public static final String Advertisement = "advertisement";
    /**
     * Module prefixes in this group end with a slash so that an action constant can follow
     * directly.
     */
    public static final String Index = "index/";
    public static final String Home = "home/";
    public static final String Recommend = "recommend/";
    public static final String Story = "story/";
    /**
     * Holds the same value as the lowercase user constant declared later; either one gives the
     * same path.
     */
    public static final String User = "user/";

    // user
    public static final String login = "login"; //登录
    /**
     * Action names in this group have no slash and form the last path segment after a module
     * prefix such as User.
     */
    public static final String sociallogin = "sociallogin"; //社交登录
    public static final String otherlogin = "otherlogin";//三方登录
    public static final String register = "register"; // 注册
    public static final String signin = "signin"; // 签到
    public static final String logout = "logout"; // 退出系统
    public static final String bindmobile = "bindmobile";// 绑定手机号
    public static final String count = "count";
    public static final String confirm = "confirm";
    public static final String announcement = "announcement"; //公告接口
    public static final String check = "check";
    public static final String upgrade = "upgrade"; // 更新检测
    public static final String imageverifycode = "imageverifycode"; // 获取验证码图片
    public static final String verifycode = "verifycode";// 获取验证码
    public static final String forgetpassword = "forgetpassword";// 忘记密码
    public static final String verifyinvitationcode = "verifyinvitationcode";// 验证邀请码
    public static final String modifypassword = "modifypassword";// 修改密码
    public static final String modifymobile = "modifymobile"; // 修改手机号码
    public static final String center = "center";
	   /**
	    * These team and blacklist names keep their mixed case, and the resulting path keeps it
	    * exactly as written.
	    */
	   public static final String getTeamMembers = "getTeamMembers";// 获取团队成员
	   public static final String searchHotTeam = "searchHotTeam";
	   public static final String seachTeam = "seachTeam";
	   public static final String blacklists = "blacklists";
	   public static final String setBlacklists = "setBlacklists";

    public static final String remove = "remove";
    public static final String feedback = "feedback";// 意见反馈
    public static final String teamList = "teamList";
    public static final String check_im_team = "check_im_team";


    //auth
    public static final String auth = "auth";//身份认证
    /**
     * search and modify, like auth above, are bare action names that need a module prefix before
     * them.
     */
    public static final String search = "search";
    public static final String modify = "modify"; //修改信息


    /**
     * group, and message below, are module prefixes; each ends with a slash.
     */
    public static final String group="group/";


	   //消息
    public static final String message="message/";
    public static final String my="my";
    public static final String lastAudio = "lastAudio";
    public static final String audio= "audio";

    public static final String diagnosisReply = "diagnosisReply";
    public static final String status = "status";
    public static final String save = "save";
    public static final String setbalance = "setbalance";
    public static final String verify = "verify";
    public static final String verification = "verification";


    public static final String sign = "sign";
    public static final String order = "order";


    /**
     * topic, xiaoji and news are further module prefixes ending in a slash.
     */
    public static final String topic = "topic/"; // 话题

    public static final String xiaoji = "xiaoji/";
    public static final String news = "news/";


    public static final String add = "add";
    public static final String edit = "edit";
    public static final String del = "del";
    public static final String coupon = "coupon";


    public static final String balance = "balance"; // 余额
    /**
     * address and alipay end with a slash and act as modules, while their neighbours balance and
     * list are action names.
     */
    public static final String address = "address/"; //地址管理
    public static final String list = "list";
    public static final String alipay = "alipay/"; //支付宝
    public static final String bind = "bind";
    /**
     * cash also ends with a slash, so using it as the last segment would leave a trailing slash in
     * the path.
     */
    public static final String cash = "cash/";

    public static final String share = "share";
    public static final String invitation = "invitation";
    //活动
    public static final String activity = "activity/";
    public static final String signinfo = "signinfo";

    public static final String storyPrivate = "storyPrivate";

    public static final String postRecommend = "postRecommend";

    public static final String lists = "lists";

    public static final String user = "user/";

    public static final String goods = "goods/";

    public static final String audioSet = "audioSet";

    public static final String audioDel = "audioDel";

    public static final String info = "info";

    public static final String viewLists = "viewLists";

    public static final String infomation = "infomation";

    public  static  final String pushSetLists = "pushSetLists";

    public  static  final String msgNumber = "msgNumber";

    public static  final  String category = "category";

    public static  final  String cashier = "cashier";


    public static final String pay = "pay";


    //收藏
    public static final String favorite = "favorite";

    public static final String favoriteCount = "favoriteCount";

    public static final String balanceSum = "balanceSum";


    public static final String go = "go";
    public static final String detail = "detail";

    public static final String reqDiag = "reqDiag";

    public static final String release = "release";

    public static final String sendCoupon = "sendCoupon";

	    //评论
    public static final String comment="comment/";

    public static final String facilities = "facilities";

    /**
     * court, travel, rank, endofworld, score, car, report, orders and vip, like comment above, end
     * in a slash and act as module prefixes.
     */
    public static final String court = "court/";

    public static final String travel = "travel/";
    public static final String remark = "remark";

    /**
     * Lowercase recommend lacks the slash that Recommend has, so it fits as an action rather than
     * a module prefix.
     */
    public static final String recommend = "recommend";

    public static final String delete = "delete";

    public static final String rank = "rank/";

    public static final String endofworld = "endofworld/";

    public static final String score = "score/";

    public static final String car = "car/";

    public static final String report ="report/";

    public static final String price = "price";

    public static final String orders = "orders/";

    public static final String uploads = "uploads";

    public static final String moreuploads = "moreuploads";

    public static final String diagnosis = "diagnosis";

    public static final String vip = "vip/";

    public static final String calculation = "calculation";

    public static final String buy = "buy";

    public static final String reson = "reson";

    public static final String plus = "plus";

    public static final String push = "push";

    public static final String read = "read";

    public static final String readnumber = "readnumber";

    public static final String noReason = "noReason";

    /**
     * From here on, constants are sorted alphabetically by value. advertisement ends with a slash,
     * while Advertisement at the top does not, so only this one works as a module prefix.
     */
    public static final String advertisement = "advertisement/";
    public static final String album = "album";
    public static final String attribute = "attribute";
    public static final String audioListen = "audioListen";
    public static final String commission = "commission";
    // "do" is a keyword, so this path suffix is named d
    public static final String d = "do";
    public static final String download = "download";
    public static final String draft = "draft";
    public static final String draftTotal = "draftTotal";
    public static final String followFans = "followFans";
    public static final String followMsg = "followMsg";
    public static final String followop = "followop";
    public static final String groupadd = "groupadd";
    public static final String groupdel = "groupdel";
    public static final String groupupdate = "groupupdate";
    /**
     * home without a slash is the action form, while Home above is a module prefix.
     */
    public static final String home = "home";
    public static final String keyword = "keyword";
    public static final String level = "level";
    public static final String listennumber = "listennumber";
    public static final String notiCont = "notiCont";
    public static final String pushSet = "pushSet";
    public static final String quickly = "quickly";
    public static final String ranking = "ranking";
    public static final String recList = "recList";
    /**
     * Referenced as rechrage, while the path text it supplies is recharge.
     */
    public static final String rechrage = "recharge";
    public static final String reportCount = "reportCount";
    public static final String reportLists = "reportLists";
    public static final String rule = "rule";
    public static final String saveinfo = "saveinfo";
    public static final String shop = "shop";
    public static final String submit = "submit";
    public static final String system = "system";
    public static final String typeMsgCount = "typeMsgCount";
    public static final String update = "update";
    public static final String xiaojiLists = "xiaojiLists";

}
