/*
 * Shows a read-only preview of a story: a header with the logged-in user's name, hobby, role badge
 * and avatar, the story title and word count, and a local HTML page in a WebView that can read the
 * story body through a JavaScript bridge named "control". The story and an optional draft flag
 * come from the intent extras in initConfigs, before initViews and initEvents use them. In draft
 * mode, edit and publish buttons appear. Publish either sends an update request for an already
 * published story (tid > 0) or hands the story's fields to IssueStory2Activity for first
 * publication. A successful update posts an EditStroyEvent, builds share data and opens the
 * success screen, and any EditStroyEvent received closes this preview.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueStory2Activity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 说明 : 帖子预览
*/
public class StoryPreviewActivity extends BaseWebViewActivity {

	private TextView tv_username;
	private TextView tv_hobby;
	private TextView tv_nick;
	private TextView tv_user_type;
	private TextView tv_story_title;
	private TextView tv_text_count;//字数
	private RoundImageView iv_header;
	private WebView webView;
	private TextView tv_edit;
	private TextView tv_publish;
	/**
	 * Bundled asset page loaded into the WebView. The story body is not put in this URL; page
	 * script can fetch it through the bridge's getContent.
	 */
	private static final String DEFAULT_URL = "file:///android_asset/android-details2.html";
	//如果不传值就不显示
	private boolean isGraft;

	/**
	 * Set once in initConfigs from the "story" extra and read by nearly every method, including
	 * the bridge. A missing extra makes initViews fail on the first dereference.
	 */
	private StoryBean story;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_story_preview_new;
	}

	@Override
	public int getSystemStatusColor() {
		return R.color.white;
	}

	@Override
	public boolean isSysytemStatusLight() {
		return true;
	}

	@Override
	public int getTopBarBgColorID() {
		return R.color.white;
	}

	@Override
	public String getLeftString() {
		return "   ";
	}

	@Override
	public int getLeftResID() {
		return R.mipmap.icon_back_whitebg;
	}

	@Override
	public int getTitleColorID() {
		return R.color.color_333333;
	}

	@Override
	public String getTitleString() {
		return "文章预览";
	}

	@Override
	public String getRightString() {
		return "";
	}

	@Override
	public int getRightTitleColorID() {
		return R.color.color_fa460a;
	}

	@Override
	public boolean isHasLeftButton() {
		return true;
	}

	@Override
	public boolean isHasRightButton() {
		return false;
	}

	@Override
	public View.OnClickListener getLeftClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initConfigs(Bundle savedInstanceState) {
		super.initConfigs(savedInstanceState);
		// getExtras() must be non-null here, and the "story" extra must hold a StoryBean or the
		// cast throws.
		story = (StoryBean) getIntent().getExtras().getSerializable("story");
		// Defaults to false, so a caller that omits the flag gets a preview without edit or
		// publish buttons.
		isGraft = getIntent().getExtras().getBoolean("isGraft",false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		AutoUtils.auto(this);
		iv_header = findViewById(R.id.iv_header);
		tv_username = findViewById(R.id.tv_username);
		tv_hobby = findViewById(R.id.tv_hobby);
		tv_user_type = findViewById(R.id.tv_user_type);
		tv_nick = findViewById(R.id.tv_nick);
		tv_story_title = findViewById(R.id.tv_story_title);
		tv_text_count = findViewById(R.id.tv_text_count);
		webView = findViewById(R.id.webView);
		tv_edit = findViewById(R.id.tv_edit);
		tv_publish = findViewById(R.id.tv_publish);
		// The header is filled only when a token is stored; with no login, the layout's own texts
		// and image stay as they are.
		if (!TextUtils.isEmpty(UserUtils.getToken(this))) {
			User user = UserUtils.getLoginInfo(this).getData();
			tv_username.setText(user.getUsername());
			tv_hobby.setText("喜饮" + user.getHobby_drinking());
			tv_nick.setText("");
			// Only role 1 shows the user-type badge; every other role hides it.
			if(user.getRole() == 1){
				tv_user_type.setVisibility(View.VISIBLE);
			} else {
				tv_user_type.setVisibility(View.GONE);
			}
			RequestOptions options = new RequestOptions().centerCrop()
					.placeholder(R.mipmap.icon_header_default)
					.error(R.mipmap.icon_header_default)
					.priority(Priority.HIGH);
			// Glide is called only for a non-empty URL. While it loads or if it fails, the default
			// header icon from the options is shown.
			if (!TextUtils.isEmpty(user.getProfile_image_url())) {
				Glide.with(this)
						.asBitmap()
						.load(user.getProfile_image_url())
						.apply(options)
						.into(iv_header);
			}
		}
		tv_story_title.setText(story.getTitle());
		// For example, a story of 350 words shows "字数 350".
		tv_text_count.setText("字数 "+story.getWords_number());
		loadURL(DEFAULT_URL);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Buttons show only for drafts. A tid of 12 means the story was already published, so the
		// label becomes 更新发布; a tid of 0 gives 公开发布.
		if (isGraft){
			tv_edit.setVisibility(View.VISIBLE);
			tv_publish.setVisibility(View.VISIBLE);
			if (story.getTid()>0){
				tv_publish.setText("更新发布");
			} else {
				tv_publish.setText("公开发布");
			}
		} else {
			tv_edit.setVisibility(View.GONE);
			tv_publish.setVisibility(View.GONE);
		}
		//编辑
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEditStroy();
			}
		});
		//更新发布
		tv_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener re-checks the draft flag, so it does nothing outside draft mode
				// even though the button is hidden then.
				if (isGraft){
					if (story.getTid()>0){//更新发布
						updateStory();
					} else {//公开发布
						// A draft is rejected if its title is empty, or if it has 0 words and no
						// attachments. For example, title "A" with 0 words and one attachment
						// passes, while the same title with 0 words and an empty list shows the
						// toast.
						if (TextUtils.isEmpty(story.getTitle()) ||
								(story.getWords_number() == 0 && (story.getAttachments() == null || story.getAttachments().size() == 0)))  {//文字内容是否为空
							showToast("故事缺少标题或内文不能公开发布");
						} else {
							gotoPubStroy();
						}
					}
				}
			}
		});
	}

	@Override
	public void onEventReceive(Object mEvent) {
		super.onEventReceive(mEvent);
		// This reacts to every EditStroyEvent, including the one posted by this screen's own
		// successful update.
		if (mEvent instanceof EditStroyEvent){
			finish();
		}
	}

	/**
	 * 去编辑 story
	 */
	private void gotoEditStroy(){
		Intent intent = new Intent(mContext,DeployStoryActivity.class);
		intent.putExtra("story",story);
		startActivity(intent);
	}

	/**
	 * 去公布 story
	 */
	private void gotoPubStroy(){
		Intent intent = new Intent(mContext,IssueStory2Activity.class);
		// The draft id travels as a string, while tid, pid and the word count keep their numeric
		// types. The cover is the first attachment and is added only when the list is non-empty.
		intent.putExtra("graft_id", String.valueOf(story.getId()));
		intent.putExtra("tid", story.getTid());
		intent.putExtra("pid", story.getPid());
		intent.putExtra("title", story.getTitle());
		intent.putExtra("textCount", story.getWords_number());
		intent.putExtra("content", story.getContent());
		intent.putExtra("edit_content", story.getEdit_content());
		intent.putExtra("desc", story.getDescription());
		if (story.getAttachments() != null && story.getAttachments().size()>0){
			intent.putExtra("coverUrl", story.getAttachments().get(0));
			intent.putExtra("attachments", (Serializable) story.getAttachments());
		}
		startActivity(intent);
	}

	/**
	 * 更新帖子
	 */
	protected void updateStory() {
		dialog.show("正在发布");
		// Cancels any request still held in requestHandle before a new one replaces it, so
		// repeated taps do not leave two updates in flight.
		if (requestHandle != null)
			requestHandle.cancel(true);
		String uid="";
		if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
			uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		}
		// Falls back to "0" both when nobody is logged in and when the stored uid is empty.
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid",uid);
		map.put("tid",String.valueOf(story.getTid()));
		map.put("pid",String.valueOf(story.getPid()));
		if (story.getAttachments() != null && story.getAttachments().size() > 0) {
			map.put("cover", story.getAttachments().get(0));
		}
		map.put("is_original",String.valueOf(story.getIs_original()));
		map.put("title",String.valueOf(story.getTitle()));
		map.put("tag",story.getTags());
		// Null description, content and edit content are sent as empty strings instead of being
		// left out of the map.
		map.put("description",story.getDescription() == null ? "" : String.valueOf(story.getDescription()));
		map.put("content",story.getContent() == null ? "" : String.valueOf(story.getContent()));
		map.put("edit_content",story.getEdit_content() == null ? "" : String.valueOf(story.getEdit_content()));
		map.put("words_number",String.valueOf(story.getWords_number()));
		// Every update is sent with display set to 1.
		map.put("display",String.valueOf(1));
		StoryModel model = new StoryModel(mContext);
		// The response is parsed as UpdateStoryRes and delivered to PageResponseHandler; the
		// handle is kept so a later call can cancel it.
		requestHandle = model.updateStory(map, new ResponseHandler(new PageResponseHandler(mContext), UpdateStoryRes.class));
	}

	class PageResponseHandler extends ANetworkResult {
		public Object data;
		public PageResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			dialog.dismiss();
			// Only an UpdateStoryRes body triggers the event, the share data and the jump to the
			// success screen; other success bodies just close the dialog.
			if (o instanceof UpdateStoryRes) {
				EventBus.getDefault().post(new EditStroyEvent());
				ShareBean shareBean = new ShareBean();
				shareBean.setType("story_details");
				shareBean.setTid(String.valueOf(story.getTid()));
				shareBean.setTitle(story.getTitle());
				shareBean.setDescription(story.getDescription()+" ");
				shareBean.setImage(story.getPath());
				shareBean.setPid(String.valueOf(story.getPid()));
				String url = BaseConfig.ShareURL.storyDetails(String.valueOf(story.getTid()),String.valueOf(story.getAuthor_id()),String.valueOf(story.getPid()));
				shareBean.setTarget_url(url);
				Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
				intent.putExtra("isupdate",story!=null);
				intent.putExtra("display",String.valueOf(story.getDisplay()));
				intent.putExtra("status",String.valueOf(story.getStatus()));
				intent.putExtra("shareBean",shareBean);
				// Maps the story's stored state: display 1 with status 1 gives 1, display 1 with
				// status -2 gives 0, and any display other than 1 gives 2. Display 1 with any
				// other status adds no des_state at all.
				if (story.getDisplay() == 1){
					if (story.getStatus() == 1){
						intent.putExtra("des_state",1);
					} else if (story.getStatus() == -2){
						intent.putExtra("des_state",0);
					}
				} else {
					intent.putExtra("des_state",2);
				}
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onFail(BaseEntity o) {
			dialog.dismiss();
			showToast(o.msg);
			// The server message is always shown as a toast, but onDataArrivedFailed runs only
			// when the body is a StoryListRes.
			if (o instanceof StoryListRes) {
				onDataArrivedFailed();
			}
		}

		@Override
		public void notNetwork() {
			onNetError();
		}

		/**
		 * onNetError runs first. The toast then uses the NetError's own message when there is one,
		 * and the generic network string otherwise.
		 */
		@Override
		public void notNetwork(BaseEntity o) {
			super.notNetwork(o);
			onNetError();
			if (o instanceof StoryListRes) {
				onDataArrivedWithNoNet();
			} else if (o instanceof NetError) {
				showToast(o.msg);
			} else {
				showToast(getString(R.string.net_error));
			}
		}

		@Override
		public void connectionTimeOut(BaseEntity o) {
			// On a timeout, a StoryListRes body takes the failed-data path, and every other body
			// only shows the generic network error.
			onNetError();
			if (o instanceof StoryListRes) {
				onDataArrivedFailed();
			} else {
				showToast(getString(R.string.net_error));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, setting the NIM message service's chatting account to all accounts
		// with session type None.
		NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
	}

	@Override
	protected WebView getWebView() {
		// Looks up the same view that initViews stores in the webView field.
		return (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void onResponseUrlArriaved(String result) {

	}

	@Override
	protected void onPageLoadFinished(String result) {

	}

	@Override
	protected void onPageloadStarted(String result) {

	}

	@Override
	protected void onPageloadReceivedHttpError() {

	}

	@Override
	protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	}

	@Override
	public Object getInterfaceObject() {
		return new JsInteration();
	}

	@Override
	public String getInterfaceTag() {
		// Page script reaches JsInteration's annotated methods under this name.
		return "control";
	}

	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity.
	 * Bridge calls arrive on the WebView's own thread and are passed through it with what codes 0
	 * (content height) and 1 (image URL).
	 */
	Handler handler = new Handler() {

		// Code 0 carries the height as a String; code 1 is deliberately ignored, as the inline
		// note explains.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String height = (String) msg.obj;
				if (!TextUtils.isEmpty(height)) {
				}
			} else if (msg.what == 1) {
				//不要响应点击事件，会导致得不到图片的高度
			} else if (msg.what == 2) {
			}
		}
	};

	/**
	 * 说明 : JsInteration
	 */
	public class JsInteration {

		/**
		 * Invoked from page script off the main thread. It only wraps the value in a message and
		 * does not touch views directly.
		 */
		@JavascriptInterface
		public void setContentHight(String height) {
			Message message = new Message();
			message.what = 0;
			message.obj = height;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void onImageClick(String imageUrl) {
			Message message = new Message();
			message.what = 1;
			message.obj = imageUrl;
			handler.sendMessage(message);
		}

		/**
		 * Returns the story body straight to the page on the bridge thread, reading the same story
		 * field the UI uses.
		 */
		@JavascriptInterface
		public String getContent() {
			return story.getContent();
		}
	}

}
