/*
 * Static helpers for moving between screens. Each one builds an explicit Intent for one target
 * screen and packs the ids or objects that screen needs as string-keyed extras. It then either
 * starts the screen at once from the given Context or wraps the Intent in a PendingIntent for
 * later use. Every PendingIntent builder adds FLAG_ACTIVITY_NEW_TASK, a random request code and
 * FLAG_ONE_SHOT. Of the methods that build their own Intent and start it directly, only
 * gotoNotifyDetails and the String overload of gotoCorpusDetails add FLAG_ACTIVITY_NEW_TASK. No
 * state is kept between calls.
 */
package com.lorvavo.xygs.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.commonui.usermoduleui.H5Activity;
import com.lorvavo.xygs.activity.InviteDiagnoseActivity;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.activity.center.MyCorpusDetailActivity;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.note.bb.BBDetailsActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.world.NoticeActivity;
import com.lorvavo.xygs.activity.world.PublishSuccessActivity;
import com.lorvavo.xygs.activity.world.WorldEndH5Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IntentUtils {
    /**
     * 去别人的中心
     *
     * @param mContext
     * @param uid      用户ID
     */
    public static void gotoOtherCenter(Context mContext, String uid) {
        // Extras are looked up by exact key, so renaming "uid" here changes what the opened page
        // finds. No FLAG_ACTIVITY_NEW_TASK is set, so mContext should be an Activity; starting
        // from a non-Activity context without that flag can make startActivity throw.
        Intent intent = new Intent(mContext, MyHomePageActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }


    /**
     * 去剧情详情页面
     */
    public static void gotoStoryDetails(Context mContext, String tid, String pid) {
        // Both ids travel as Strings, and replyStory converts its int ids so the same keys always
        // carry the same type.
        Intent intent = new Intent(mContext, StoryDetailsActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        mContext.startActivity(intent);
    }

    /**
     * Same shape as gotoStoryDetails, but it opens the note details screen with the same "tid" and
     * "pid" keys.
     */
    public static void gotoNoteDetails(Context mContext, String tid, String pid) {
        Intent intent = new Intent(mContext, NoteDetailsActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        mContext.startActivity(intent);
    }


    /**
     * 回复剧情讨论的备注
     */
    public static void replyStory(Context mContext, int tid, int pid, String uname) {
        // String.valueOf turns the int ids into the String type that gotoStoryDetails puts under
        // "tid" and "pid". The "reply" extra joins the name and the post id with a comma: uname
        // "u1" and pid 42 give "u1,42". A null uname becomes "null,42" through string
        // concatenation.
        Intent intent = new Intent(mContext, StoryDetailsActivity.class);
        intent.putExtra("tid", String.valueOf(tid));
        intent.putExtra("pid", String.valueOf(pid));
        intent.putExtra("reply", uname + "," + pid);
        intent.putExtra("isReplyRemarks", true);
        mContext.startActivity(intent);

    }

    /**
     * 回复笔记讨论的备注
     */
    public static void replyNote(Context mContext, int tid, int pid, String uname) {
        // Note-side twin of replyStory, with the same extras and the same "name,pid" reply format.
        Intent intent = new Intent(mContext, NoteDetailsActivity.class);
        intent.putExtra("tid", String.valueOf(tid));
        intent.putExtra("pid", String.valueOf(pid));
        intent.putExtra("reply", uname + "," + pid);
        intent.putExtra("isReplyRemarks", true);
        mContext.startActivity(intent);
    }


    /**
     * 举报
     */
    public static void report(Context mContent, String type, String type_id) {
        // Both values are passed through unchanged as Strings under "type" and "type_id".
        Intent intent = new Intent(mContent, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        mContent.startActivity(intent);
    }

    /**
     * 去发布笔记
     */
    public static void shareToNote(Context mContext, ShareBean bean) {
        // putExtra accepts the bean only because ShareBean is Serializable or Parcelable; isShare
        // tells the note editor it opens with shared content.
        Intent intent = new Intent(mContext, IssueNotesActivity.class);
        intent.putExtra("isShare", true);
        intent.putExtra("shareBean", bean);
        mContext.startActivity(intent);
    }

    /**
     * 查看单张图片
     *
     * @param mContext
     * @param url
     */
    public static void gotoAlbum_Single(Context mContext, String url) {
        // Wraps the single url in a one-item list so the multi-image pager can be reused;
        // media_index 0 selects that only item.
        List<String> finalImg_urls = new ArrayList<>();
        finalImg_urls.add(url);
        Intent intent = new Intent();
        // The target is named by a string rather than a class, so renaming or moving
        // ImagePagerActivity is not caught at compile time and only fails with
        // ActivityNotFoundException when started.
        intent.setClassName(mContext, "com.lorvavo.commonui.gallery.ImagePagerActivity");
        // The cast holds because the list was created as an ArrayList.
        intent.putStringArrayListExtra("media_files", (ArrayList<String>) finalImg_urls);
        intent.putExtra("media_index", 0);
        intent.putExtra("isHideDel", true);
        mContext.startActivity(intent);
    }

    /**
     * 去通用H5
     *
     * @param mContext
     * @param url
     */
    public static void gotoH5(Context mContext, String title, String url) {
        // url and title are passed exactly as given, with no check for null or an empty url.
        Intent intent = new Intent(mContext, AppWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }


    /**
     * 去世界完结H5
     *
     * @param mContext
     * @param url
     */
    public static void gotoWorldEndH5(Context mContext, String title, String url) {
        // Same extras as gotoH5, sent to the world-end web screen instead.
        Intent intent = new Intent(mContext, WorldEndH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }


    /**
     * 去世界完结活动分享页面
     *
     * @param mContext
     * @param id
     */
    public static void gotoWoedendShare(Context mContext, int id) {
        // id goes in as an int extra, unlike the String ids used elsewhere, so it must be read
        // back as an int.
        Intent intent = new Intent(mContext, PublishSuccessActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * 邀请诊断
     *
     * @param mContext
     * @param tid
     * @param pid
     */
    public static void gotoInviteDiagnosis(Context mContext, String tid, String pid) {
        // tid and pid use the same String keys as the detail screens.
        Intent intent = new Intent(mContext, InviteDiagnoseActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        mContext.startActivity(intent);
    }

    /**
     * 去bb秀详情页
     */
    public static void gotoBBDetails(Context mContext, String topic_id, boolean isbb_outtime) {
        // topic_id is a String extra and isbb_outtime a boolean extra.
        Intent intent = new Intent(mContext, BBDetailsActivity.class);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("isbb_outtime", isbb_outtime);
        mContext.startActivity(intent);
    }



    /**
     * 去通知详情页面
     */
    public static void gotoNotifyDetails(Context mContext, int msg_type, String type, Class c) {
        // The caller supplies the target class, so this one helper serves any notification screen.
        // FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context such as a service.
        // setFlags replaces any existing flags rather than adding to them.
        Intent intent = new Intent(mContext, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify_type", type);
        intent.putExtra("msg_type", msg_type);
        mContext.startActivity(intent);
    }

    //获取通知pendingIntent
    public static PendingIntent gotoNotifyDetailsPendingIntent(Context mContext, int msg_type, String type, Class c) {
        // Builds the same Intent as gotoNotifyDetails but defers the launch. The request code is a
        // random value from 0 to 999999. It matters because PendingIntents that differ only in
        // their extras count as the same one when their request codes match. Without
        // FLAG_UPDATE_CURRENT, that existing one would keep its old extras. FLAG_ONE_SHOT lets the
        // result fire only once.
        Intent intent = new Intent(mContext, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify_type", type);
        intent.putExtra("msg_type", msg_type);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    //获取广告页pendingIntent
    public static PendingIntent gotoAdListPendingIntent(Context mContext) {
        // No extras are set; the random request code and FLAG_ONE_SHOT follow the same pattern as
        // gotoNotifyDetailsPendingIntent.
        Intent intent = new Intent(mContext, NoticeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent gotoH5PendingIntent(Context mContext, String title, String url) {
        // Targets H5Activity rather than the AppWebViewActivity used by gotoH5, with the same
        // "title" and "url" keys.
        Intent intent = new Intent(mContext, H5Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent gotoStoryPendingIntent(Context mContext, String tid) {
        // Only tid is passed; unlike gotoStoryDetails, no pid extra is set.
        Intent intent = new Intent(mContext, StoryDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tid", tid);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent gotoNotePendingIntent(Context mContext, String tid) {
        // Only tid is passed; unlike gotoNoteDetails, no pid extra is set.
        Intent intent = new Intent(mContext, NoteDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tid", tid);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static void gotoTeamData(Context mContext, String teamId, boolean isApplyIn) {
        // Delegates to the team screen's own start method instead of building an Intent here.
        AdvancedTeamDataActivity.start(mContext, teamId, isApplyIn);
    }

    public static PendingIntent gotoTeamPendingIntent(Context mContext, String teamId, boolean isApplyIn) {
        // The team id is put under the key "uid", with isApplyIn as a boolean extra.
        Intent intent = new Intent(mContext, AdvancedTeamDataActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", teamId);
        intent.putExtra("isApplyIn", isApplyIn);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent gotoMyCorpusDetailPendingIntent(Context mContext, String group_id, String title, String uid) {
        // Same extras as the String overload of gotoCorpusDetails (uid, group_id, and title under
        // "corpus_name"), wrapped for a deferred launch.
        Intent intent = new Intent(mContext, MyCorpusDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        intent.putExtra("group_id", group_id);
        intent.putExtra("corpus_name", title);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent gotoPersonalCenterPendingIntent(Context mContext, String uid) {
        Intent intent = new Intent(mContext, MyHomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        Random rand = new Random();
        int requestCode = rand.nextInt(1000000);
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static void gotoCorpusDetails(Context mContext, String group_id, String title, String uid) {
        // Sets FLAG_ACTIVITY_NEW_TASK, so this overload can be called from a non-Activity context;
        // title is stored as "corpus_name".
        Intent intent = new Intent(mContext, MyCorpusDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        intent.putExtra("group_id", group_id);
        intent.putExtra("corpus_name", title);
        mContext.startActivity(intent);
    }

    /**
     * 去语料详情
     *
     * @param mContext
     * @param vo
     * @param position
     * @param uid
     * @param is_searchCorpus
     */
    public static void gotoCorpusDetails(Context mContext, MyCorpusVo vo, int position, String uid, boolean is_searchCorpus) {
        // This overload passes the whole MyCorpusVo under "corpus", together with its list
        // position and a search flag, instead of separate ids. It sets no FLAG_ACTIVITY_NEW_TASK,
        // so it needs an Activity context.
        Intent intent = new Intent(mContext, MyCorpusDetailActivity.class);
        intent.putExtra("corpus", vo);
        intent.putExtra("position", position);
        intent.putExtra("is_searchCorpus", is_searchCorpus);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }

}
