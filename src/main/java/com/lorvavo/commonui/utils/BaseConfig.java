/*
 * Holds app-wide constants grouped into nested static classes: storage folders, message-kind and
 * gender labels, a preference key, share page addresses with builders for detail links, and
 * integer codes for Handler messages and requests. createDir is the only behaviour: it creates a
 * folder path if it is missing. The only state is these static values.
 */
package com.lorvavo.commonui.utils;

import android.os.Environment;

import java.io.File;

public class BaseConfig {

    /**
     * mkdirs also creates missing parent folders; its result is not checked, so callers cannot
     * assume the folder exists afterwards, for example when storage is not writable.
     */
    public static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Built once when the class loads, from the external storage root; each ends with '/', so a
     * file name can be appended directly.
     */
    public static class path {
        public static String vidio_path = Environment.getExternalStorageDirectory() + "/xygs/vidio/";
        public static String img_path = Environment.getExternalStorageDirectory() + "/xygs/image/";
    }

    //判断发的是什么消息
    public static class platform {
        public static String NOTE = "NOTE";
        public static String FRIEND = "FRIEND";
    }

    //性别
    public static class SexConstant {
        public static final String all = "";
        public static final String men = "小哥哥";
        public static final String women = "小姐姐";
    }

    //本地存储的key
    public static class SharePreferenceKey {
        public static final String screen_flag = "xugs_screen";
    }

    //跳转分享页面的入口url
    public static class ShareURL {
        public static final String shareIp = "http://m.storyapp.example/#/";
        public static final String shareIpNew = "http://m.storyapp.example/state/";
        public static final String download = "http://m.storyapp.example/#/download";              //APP下载页
        public static final String stateRule = "http://m.storyapp.example/state/stateRule.html";               //APP隐私政策
        public static final String conceal = "http://m.storyapp.example/state/conceal.html";              //内容与隐私
        public static final String services = "http://m.storyapp.example/state/services.html";               //服务协议
        public static final String contactUs = "http://m.storyapp.example/state/contactUs.html";               //联系我们

        //笔记详情
        public static String notepadDetails(String tid, String uid) {
            // Example: notepadDetails("7", "42") returns shareIp + "notepadDetails?tid=7&uid=42".
            return shareIp + "notepadDetails?tid=" + tid + "&uid=" + uid;
        }

        //文记详情
        public static String wordend(String id) {
            return shareIp + "voiceDetails?id=" + id;
        }

        //贴贴详情
        public static String bbDetails(String uid, String flag, String pid) {
            // Parameter order in the result is uid, flag, pid, matching the argument order.
            return shareIp + "bb?uid=" + uid + "&flag=" + flag + "&pid=" + pid;
        }

        //传记详情
        public static String storyDetails(String tid, String uid, String pid) {
            // Unlike bbDetails, the first argument here is tid and uid comes second.
            return shareIp + "storyDetails?tid=" + tid + "&uid=" + uid + "&pid=" + pid;
        }

        //文编详情
        public static String groupDetails(String team_id) {
            return shareIp + "groupDetails?team_id=" + team_id;
        }

        //分享其他人的详情
        public static String OtherDetails(String uid, String to_uid) {
            return shareIp + "user?uid=" + uid;
        }

        //分享其他人声音
        public static String corpusList(String uid, String groupId) {
            // groupId is appended last, so corpusList("5", "9") ends in
            // "corpusList?uid=5&groupId=9".
            return shareIp + "corpusList?uid=" + uid + "&groupId=" + groupId;
        }
    }

    //分享类型
    public static class shareType {
        public static String FRIEND_TYPE = "friend";               //好友分享
    }

    //数据Handler主键
    public static class handlerCode {

        /**
         * A Handler tells messages apart only by this number, so each code in this class must stay
         * distinct; 100 to 134 run in sequence, and 150, 160, 170 and 180 are used separately.
         */
        public static final int msg_sysdata = 100;              //歌词数据更新
        public static final int msg_service_sysdata = 101;           //开启线程更新歌词数据
        public static final int msg_sysdata_playing = 102;                //歌词更新进行中
        public static final int msg_sysdata_pause = 103;             //歌词更新暂停
        public static final int msg_sysdata_complete = 104;                  //歌词更新终止
        public static final int msg_replay = 105;                   //录播页mediaplayer
        public static final int msg_sysdata_repl_pause = 106;                //录播暂停键
        public static final int msg_sysdata_repl_complete = 107;                //录播完成
        public static final int msg_note_img = 108;                //相册图片
        public static final int msg_note_photo = 109;                   //拍照
        public static final int msg_note_radio = 110;                   //录音
        public static final int msg_note_voice = 111;                   //录音转文字
        public static final int msg_story_change_new = 112;                   //从- 》刷新传记
        public static final int msg_story_new_refresh = 113;                   //刷新传记从不同意
        public static final int msg_story_remarks_refresh = 114;                   //刷新传记评论
        public static final int msg_story_remarks_reply = 115;                   //回复传记评论
        public static final int msg_note_location = 116;                   //位置
        public static final int msg_note_screen = 117;                   //筛选
        public static final int msg_finishi_bb_details = 118;                   //贴贴详情关闭
        public static final int msg_refresh_bb_details = 119;                   //刷新贴贴详情
        public static final int msg_focus = 120;                  //关注或取消
        public static final int msg_focus_refresh_item = 121;                  //刷新详情界面关注状态
        public static final int msg_note_del_refresh = 122;
        public static final int msg_note_more = 123;
        public static final int msg_refresh_corpus = 124;//刷新文材
        public static final int msg_redpoint_state = 125;//刷新红点状态
        public static final int msg_wordend_refresh = 126;//刷新文讫列表
        public static final int msg_read_change = 127;//阅读切换
        public static final int msg_remar_share = 128;
        public static final int msg_remark_diagnosis_refressh = 129;//算一卦提交诊疗参数
        public static final int msg_play_next = 130;//播放下一首
        public static final int msg_remark_diagnosisrep_refressh = 131;//算一卦提交诊疗参数回复
        public static final int msg_remark_num_sys = 132;//评论数量数据修改
        public static final int msg_nodetails_remark = 133;//详情界面没有评论
        public static final int msg_note_selectnull = 134;//地点列表跳转到带ID的面记
        /**
         * New message codes must avoid every value already used here, including 150, 160 and 170,
         * which are declared after this one.
         */
        public static final int msg_net_error = 180;//网络错误

        //附近的人位置刷新联动
        public static final int msg_note_location_refresh = 170;
        //刷新地址
        public static final int msg_note_city_refresh = 160;
        //刷新位置地址
        public static final int msg_note_city_focuse = 150;
    }

    /**
     * These reuse 100 to 102, which are also message codes in handlerCode, so the two sets must
     * not be compared with each other.
     */
    public static class RequestCode {
        public static final int msg_request_wine = 100;
        public static final int msg_request_remarks = 101;
        public static final int msg_request_money = 102;
    }
}
