/*
 * Second step of publishing a story: initConfigs copies the story's title, content, cover, images
 * and counts from the Intent, and initViews fetches tag names, which setFlowData lays out as
 * selectable chips. The title-bar right button takes the tapped chip or the typed custom tag,
 * disables itself, and sends a publish request when tid is 0 or an update request otherwise. Every
 * request shares the single requestHandle field and a PageResponseHandler. That handler dispatches
 * on the response type, either building the chips or closing the registered activities and opening
 * the success screen with a ShareBean.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.lankton.flowlayout.FlowLayout;

import com.alibaba.fastjson.JSONArray;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.H5Activity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity2;
import com.lorvavo.xygs.entity.StoryPublishRes;
import com.lorvavo.xygs.entity.StoryTagsRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class IssueStory2Activity extends BaseActivity {

    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.issue_story_two_tag)
    EditText issueStoryTwoTag;
    @BindView(R.id.issue_story_two_tag_num)
    TextView issueStoryTwoTagNum;
    @BindView(R.id.issue_story_two_desc)
    EditText issueStoryTwoDesc;
    @BindView(R.id.issue_story_two_desc_num)
    TextView issueStoryTwoDescNum;
    @BindView(R.id.issue_story_two_tip)
    TextView issueStoryTwoTip;
    @BindView(R.id.issue_story_two_tip_sv)
    SwitchView issueStoryTwoTipSv;
    @BindView(R.id.issue_story_two_only_self)
    SwitchView issueStoryTwoOnlySelf;
    @BindView(R.id.issue_story_two_tag_relative)
    RelativeLayout issueStoryTwoTagRelative;
    /**
     * Text of the last tapped chip; null until a chip is tapped. When it is null or the "自定义标签"
     * entry, both the button check and the request builders use the text typed in issueStoryTwoTag
     * instead.
     */
    String selectedTag = null;

    /**
     * Stays 0 unless the Intent carries a "tid" extra; 0 routes the publish button to requestData,
     * any other value to updateStory.
     */
    private int tid;
    private int pid;
    /**
     * Filled from the "textCount" extra and sent as a decimal string in both requests.
     */
    private int words_number;
    /**
     * Replaced in initConfigs by the "graft_id" extra, which is null when absent; only the publish
     * request sends it, under the key "id".
     */
    private String graft_id = "";
    /**
     * Sent as "description" by both requests and reused as the share description after an update.
     */
    private String desc;

    private String title = "";
    private String content = "";
    private String edit_content = "";
    private String cover_local = "";  //封面图
    private List<String> attachments; // 图片
    private String is_original = "0"; // 0：普通文章; 1：原创
    private String display = "1"; // 1:公开 3:仅自己可见

    @BindView(R.id.tv_right)
    TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen so that ExitApplication.exit(), called in both success handlers,
        // closes it together with the other registered activities.
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_story_two;
    }

    @Override
    public String getRightString() {
        return "发布";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 校验数据
                if (!BaseUtils.isFastDoubleClick()) {
                    String tag = selectedTag;
                    // No chip yet, or the custom chip, means the typed text is the tag.
                    if (tag == null || tag.equals("自定义标签")) {
                        tag = issueStoryTwoTag.getText().toString();
                    }

                    // 正式请求接口
                    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag.trim())) {

                        // Re-enabled only by the response handler callbacks, so further taps
                        // cannot send a second request while one is in flight.
                        tv_right.setEnabled(false);
                        if (tid == 0) {
                            requestData();
                        } else {
                            updateStory();
                        }
                    } else {
                        // Reached for an empty or whitespace-only tag, e.g. "  " trims to "" and
                        // shows this toast instead of sending.
                        showToast("请选择一个咸鱼标签");
                    }
                }
            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

        //tid有值时为修改
        Intent intent = getIntent();
        // Integer extras default to 0 when absent; the string extras below become null when
        // absent, e.g. cover_local is null if no "coverUrl" was passed.
        tid = intent.getIntExtra("tid", 0);
        pid = intent.getIntExtra("pid", 0);
        graft_id = intent.getStringExtra("graft_id");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        edit_content = intent.getStringExtra("edit_content");
        cover_local = intent.getStringExtra("coverUrl");  //封面图
        // Unchecked cast of the serializable extra; attachments stays null when the extra is
        // missing, which every later use checks.
        attachments = (List<String>) intent.getSerializableExtra("attachments"); // 图片
        words_number = intent.getIntExtra("textCount", 0);
        desc = intent.getStringExtra("desc");

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before the listeners below touch the bound fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        issueStoryTwoTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows how many of 6 characters remain, e.g. "abcd" gives "2字"; with 8 characters
                // the arithmetic would give "-2字".
                issueStoryTwoTagNum.setText("" + (6 - charSequence.toString().length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        issueStoryTwoDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same countdown for the description against 20 characters, e.g. 15 typed shows
                // "5字".
                issueStoryTwoDescNum.setText("" + (20 - charSequence.toString().length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The whole string becomes one clickable span, appended after the tip's existing text;
        // tapping it opens H5Activity on a fixed page with an empty title and tag 1.
        SpannableString originalStatementStr = new SpannableString("《咸鱼故事原创声明》");
        // A transparent highlight keeps the link from flashing a background colour when pressed.
        issueStoryTwoTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        originalStatementStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("url", "http://m.app.example/state/original.html");
                intent.putExtra("title", "");
                intent.putExtra("tag", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and recolours the span.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_3baeff));
            }
        }, 0, originalStatementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        issueStoryTwoTip.append(originalStatementStr);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        issueStoryTwoTip.setMovementMethod(LinkMovementMethod.getInstance());

        issueStoryTwoTipSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch state is set explicitly in each callback; is_original is only read
                // later, when a request is built.
                view.setOpened(true);
                is_original = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                is_original = "0";
            }
        });

        issueStoryTwoOnlySelf.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // "3" makes the story visible only to the author and "1" public; buileUI reads the
                // server's display value back to pick des_state.
                view.setOpened(true);
                display = "3";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                display = "1";
            }
        });
        // 请求标签接口
        requestTagData();
    }

    /**
     * Builds the chip labels from the tag response with the custom entry appended last, e.g. 3
     * server tags give an array of 4 whose index 3 is "自定义标签". A null, missing or empty tag list
     * leaves only the custom entry.
     */
    private void setFlowData(StoryTagsRes tagsRes) {
        String[] ss;
        if (tagsRes == null || tagsRes.getData() == null || tagsRes.getData().size() == 0) {
            ss = new String[]{"小说", "身边事", "真实故事", "民间传说", "论写作", "人物", "随笔", "诗", "哲学", "独白", "影评", "书评", "摄影", "清单", "话题", "自定义标签"};
            ss = new String[]{"自定义标签"};
        } else {
            ss = new String[tagsRes.getData().size() + 1];
            for (int i = 0; i < tagsRes.getData().size(); i++) {
                ss[i] = tagsRes.getData().get(i).getTag_name();
            }
            ss[tagsRes.getData().size()] = "自定义标签";
        }
        int length = ss.length;
        // Chip height 54 and margin 10 are scaled to the screen by AutoUtils.
        int ranHeight = AutoUtils.getDisplayHeightValue(54);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int margin = AutoUtils.getDisplayWidthValue(10);
        // One LayoutParams instance is shared by every chip, so all chips get the same height and
        // margins.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, ranHeight);
        for (int i = 0; i < length; i++) {
            lp.setMargins(margin, margin, margin, margin);
            View view = LayoutInflater.from(mContext).inflate(R.layout.flow_item_text, null);
            AutoUtils.auto(view);
            TextView tv = (TextView) view.findViewById(R.id.tv_fl_content);
            tv.setText(ss[i]);
            // The TextView found inside the inflated item is what is added as the chip.
            flowlayout.addView(tv, lp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip is reset to the unselected look first, so only the tapped chip
                    // ends up highlighted; the casts hold because only TextViews are added to
                    // flowlayout here.
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                        flowlayout.getChildAt(i).setSelected(false);
                        ((TextView) flowlayout.getChildAt(i)).setBackgroundResource(R.drawable.sp_flow_bg);
                        ((TextView) flowlayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_ff6b6b));
                    }
                    // The custom chip reveals the input row and focuses it, with the keyboard
                    // shown after a 200 ms delay.
                    if ("自定义标签".equals(((TextView) v).getText())) {
                        issueStoryTwoTagRelative.setVisibility(View.VISIBLE);
                        issueStoryTwoTag.requestFocus();
                        issueStoryTwoTag.setFocusableInTouchMode(true);
                        issueStoryTwoTagRelative.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaseUtils.showInputMethod(mContext);
                            }
                        }, 200);
                    } else {
                        // Any other chip hides the row and the keyboard; text typed earlier stays
                        // in the field but is ignored while selectedTag is a normal chip.
                        issueStoryTwoTagRelative.setVisibility(View.GONE);
                        BaseUtils.hideInputMethod(mContext);
                    }
                    ((TextView) v).setBackgroundResource(R.drawable.sp_flow_bg_focus);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    selectedTag = ((TextView) v).getText().toString();
                }
            });
        }
    }

    /**
     * Edit path: sends the story's identifiers and fields with the resolved tag; the result
     * arrives in PageResponseHandler as an UpdateStoryRes and leads to buildUpdateUI.
     */
    protected void updateStory() {
        try {
            dialog.show("正在发布");

            // Only one handle is kept, so a tag fetch still running is cancelled by this call.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }

            String uid = "";
            // Without a stored token the uid is sent as an empty string.
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            String tag = selectedTag;
            if (tag == null || tag.equals("自定义标签")) {
                tag = issueStoryTwoTag.getText().toString();
            }
            //      修改故事
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            // The first attachment becomes the cover; with no attachments the "cover" key is left
            // out entirely.
            if (attachments != null && attachments.size() > 0) {
                map.put("cover", attachments.get(0));
            }
            map.put("is_original", is_original);
            map.put("title", title);
            map.put("tag", tag);
            map.put("description", desc);
            map.put("content", content);
            map.put("edit_content", edit_content);
            map.put("words_number", String.valueOf(words_number));
            map.put("display", display);
            map.put("is_public", "1");
            // All attachment paths go to the model as a JSON array, which is empty when there are
            // no attachments.
            JSONArray jsonArray = new JSONArray();
            if (attachments != null && attachments.size() > 0) {
                for (String path : attachments) {
                    jsonArray.add(path);
                }
            }
            StoryModel model = new StoryModel(mContext);
            requestHandle = model.updateStory(map, jsonArray, new ResponseHandler(new PageResponseHandler(mContext), UpdateStoryRes.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tag list for the logged-in uid; its StoryTagsRes response is turned into chips
     * by setFlowData.
     */
    protected void requestTagData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyTags(map, new ResponseHandler(new PageResponseHandler(mContext),
                StoryTagsRes.class));
    }

    /**
     * Publish path for a new story; also sends the one-line text from issueStoryTwoDesc as
     * "one_word", which the update request does not include.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show("正在发布");
        String tag = selectedTag;
        if (tag == null || tag.equals("自定义标签")) {
            tag = issueStoryTwoTag.getText().toString();
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        Map<String, String> map = new HashMap<>();
        map.put("id", graft_id);
        map.put("uid", uid);
        map.put("title", title);
        map.put("content", content);
        map.put("edit_content", edit_content);
        // A null or empty cover_local is sent as "", so the "cover" key is always present here.
        if (TextUtils.isEmpty(cover_local)) {
            map.put("cover", "");
        } else {
            map.put("cover", cover_local);
        }
        map.put("tag", tag);
        map.put("description", desc);
        map.put("one_word", issueStoryTwoDesc.getText().toString());
        map.put("words_number", String.valueOf(words_number));
        map.put("is_original", is_original);  // 0：普通文章; 1：原创
        map.put("display", display); // 1:公开 3:仅自己可见

        JSONArray jsonArray = new JSONArray();
        if (attachments != null && attachments.size() > 0) {
            for (String path : attachments) {
                jsonArray.add(path);
            }
        }

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyPublish(map, jsonArray, new ResponseHandler(new PageResponseHandler(mContext),
                StoryPublishRes.class));
    }

    // 发布故事成功的UI处理
    private void buileUI(StoryPublishRes.DataBean data) {
        // Closes the registered screens and posts EditStroyEvent before building the share data
        // from the server's response.
        ExitApplication.getInstance().exit();
        EventBus.getDefault().post(new EditStroyEvent());
        ShareBean shareBean = new ShareBean();
        // The share type depends on whether images were attached; the image set here is replaced
        // below by the server's cover path.
        if (attachments != null && attachments.size() > 0) {
            shareBean.setType("story_details");
            shareBean.setNetImage(true);
            shareBean.setImage(attachments.get(0));
        } else {
            shareBean.setType("story_text");
            shareBean.setNetImage(false);
        }
        shareBean.setTid(String.valueOf(data.getTid()));
        shareBean.setTitle(data.getTitle());
        shareBean.setDescription(data.getDescription()+" ");
        shareBean.setImage(data.getCover().getPath());
        shareBean.setPid(String.valueOf(data.getPost().getPid()));
        // The share link is built from the returned tid, author id and post pid.
        shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(String.valueOf(data.getTid())
                , String.valueOf(data.getAuthor_id()), String.valueOf(data.getPost().getPid())));
        Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
        intent.putExtra("display", String.valueOf(data.getDisplay()));
        intent.putExtra("status", String.valueOf(data.getPost().getStatus()));
        intent.putExtra("shareBean", shareBean);
        // A display of 1 maps to des_state 0; any other value, e.g. 3 for author-only, maps to 2.
        if (data.getDisplay() == 1) {
            intent.putExtra("des_state", 0);
        } else {
            intent.putExtra("des_state", 2);
        }
        startActivity(intent);
        finish();
    }

    //修改故事后UI处理
    private void buildUpdateUI() {
        // Builds the share data from local fields rather than from the response, with status fixed
        // to "2" and des_state fixed to 0.
        ExitApplication.getInstance().exit();

        ShareBean shareBean = new ShareBean();
        shareBean.setTid(String.valueOf(tid));
        shareBean.setTitle(title);
        shareBean.setType("story_details");
        shareBean.setDescription(desc);

        // Only null is checked, so an empty cover_local still takes the image branch with an empty
        // image.
        if (cover_local != null) {
            shareBean.setType("story_details");
            shareBean.setNetImage(true);
            shareBean.setImage(cover_local);
        } else {
            shareBean.setType("story_text");
            shareBean.setNetImage(false);
        }
        shareBean.setPid(String.valueOf(pid));
        shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(String.valueOf(tid)
                , String.valueOf(UserUtils.getLoginInfo(mContext).getData().getUid()), String.valueOf(pid)));
        Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
        intent.putExtra("display", String.valueOf(display));
        intent.putExtra("status", String.valueOf(2));
        intent.putExtra("shareBean", shareBean);
        intent.putExtra("des_state", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Receives the responses of all three requests; success and failure both dismiss the dialog
     * and re-enable the publish button, including after the tag fetch.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            tv_right.setEnabled(true);

            // The response class decides the follow-up: publish result, update result or tag list.
            if (baseEntity instanceof StoryPublishRes) {
                StoryPublishRes storyPublishRes = (StoryPublishRes) baseEntity;
                buileUI(storyPublishRes.getData());
            } else if (baseEntity instanceof UpdateStoryRes) {
                buildUpdateUI();
            } else if (baseEntity instanceof StoryTagsRes) {
                setFlowData((StoryTagsRes) baseEntity);
            }

        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            dialog.dismiss();
            tv_right.setEnabled(true);
            // Failures show the message carried by the server entity.
            showToast(baseEntity.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();
            tv_right.setEnabled(true);
            // A NetError supplies its own message; anything else gets the generic network-error
            // string.
            if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            tv_right.setEnabled(true);
            showToast(getString(R.string.net_error));
        }
    }
}
