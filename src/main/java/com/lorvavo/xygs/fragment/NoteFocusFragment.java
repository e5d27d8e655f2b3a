/*
 * Shows the notes feed of followed users as a paged list, loaded once when the fragment is both
 * ready and visible, and refreshed on pull-to-refresh, on login or logout events, on handler
 * messages and when it is shown again. List requests send the login uid (or "0"), the fixed flag
 * follow, a gender filter read from preferences and a page number. First-page results replace the
 * list, while load-more results append to it. Taps on praise, follow, share and more start network
 * calls or dialogs, and every request method first cancels whatever the shared requestHandle
 * holds, so each new call cancels the one before it. One response handler dispatches list, follow,
 * praise, delete and share results by their runtime type.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.evententity.NoteScrollTop;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注小记列表Fragment
 */

public class NoteFocusFragment extends BaseListFragment {
	/**
	 * Created in getAdapter. Every tap handler reads rows from its getmDataList by adapter
	 * position.
	 */
	NoteOtherMediaAdapter adapter;

	/**
	 * Latest first-page result, rendered by buileUI.
	 */
	private List<? extends BaseEntity> dataList;
	/**
	 * Latest load-more page, appended by buildUIMore.
	 */
	private List<? extends BaseEntity> moreDataList;
	@BindView(R.id.rl_main)
	RelativeLayout rl_main;
	@BindView(R.id.rl_no_login)
	LinearLayout rl_no_login;
	/**
	 * Gender filter sent with every list request. It is set from preferences by initScreen or from
	 * the string in a handler message.
	 */
	private String gender = "";
	/**
	 * Set by showMoreDialog before the bottom menu opens, and read when its OK button fires: true
	 * deletes the note, false reports it.
	 */
	private boolean isMyNote = false;

	/**
	 * isFirst, isVisible and isPrepared gate lazyLoad. The first load runs only after initViews
	 * sets isPrepared and the page is visible, and isFirst stays false after that.
	 */
	private boolean isFirst = true;
	protected boolean isVisible;
	protected boolean isPrepared;
	Unbinder unbinder;
	@BindView(R.id.ll_group)
	LinearLayout ll_group;
	/**
	 * Built by showShareDialog, then read by the share-dialog callback and by fetchShareTimes
	 * after a successful share.
	 */
	ShareBean shareBean;
	@BindView(R.id.rv_data)
	IRecyclerView rv_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused on later calls. It is inflated with no
		// parent, and AutoUtils.auto runs only on the first inflation.
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_story_hot, null);
			AutoUtils.auto(mView);
		}
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_story_hot;
	}
	@OnClick({R.id.tv_goto_login})
	public void myClick(View v){
		// The login button on the not-logged-in panel opens LoginActivity.
		switch(v.getId()){
			case R.id.tv_goto_login:
			    Intent intent =new Intent(mContext,LoginActivity.class);
			    startActivity(intent);
				break;
			default:
				break;
		}
	}
	@Override
	public int getSystemStatusColor() {
		return com.lorvavo.xygs.R.color.white;
	}

	@Override
	public boolean isSysytemStatusLight() {
		return true;
	}

	@Override
	public int getTopBarBgColorID() {
		return com.lorvavo.xygs.R.color.white;
	}

	@Override
	public String getTitleString() {
		return "";
	}

	@Override
	public String getRightString() {
		return "";
	}

	@Override
	public boolean isHasLeftButton() {
		return false;
	}

	@Override
	public boolean isHasRightButton() {
		return false;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Binds the @BindView fields to mView. rl_main, rl_no_login, ll_group and rv_data stay
		// null until this runs.
		unbinder = ButterKnife.bind(this, mView);
		initScreen();
		// adapter is assigned only in getAdapter, so this relies on getAdapter having run before
		// initViews.
		adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
			@Override
			public void onPraiseClick(View view, int position) {
				// A praise tap records both indexes. praise_position is kept apart so the praise
				// response still updates the praised row if a later more or follow tap changes
				// operation_position.
				operation_position = position;
				praise_position = position;
				// Only a row whose recommended flag is 0 sends a praise. A tap on an already
				// praised row does nothing.
				if (adapter.getmDataList().get(operation_position).getRecommended() == 0) {//0:点赞 1：取消点赞
					NoteVo dataBean = adapter.getmDataList().get(position);
					requestPraiseResult(String.valueOf(dataBean.getTid()), String.valueOf(dataBean.getPid()));
				}
			}

			@Override
			public void onShareClick(View view, int position) {
				showShareDialog(position, false, "");
			}

			@Override
			public void onMoreClick(View view, int position) {
				operation_position = position;
				showMoreDialog(operation_position);
			}

			@Override
			public void onFocusClick(View view, int position) {
				operation_position = position;
				// The tapped row's author id is sent as follow_uid. On success the whole list is
				// reloaded through refreshView.
				int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
				requestFocusResult(follow_uid);
			}
		});
		// Marks the views as ready, so a setUserVisibleHint or onResume from now on can trigger
		// the first load.
		isPrepared = true;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every visible hint calls lazyLoad, which returns early unless this is the first load and
		// initViews has finished.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays the visible hint on resume. This covers a hint that arrived before initViews set
		// isPrepared, so the first load happens here instead of being skipped.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		} else {
			// Loads with the progress dialog shown. isFirst is cleared afterwards, so later
			// visibility changes don't reload.
			loadDatas(true);
			isFirst = false;
		}
	}

	private int operation_position;//当前操作的item
	private int praise_position;//当前点赞的item

	/**
	 * Fills shareBean from the note at position. For a normal share, the type and fallback text
	 * come from the first attachment's type (AUDIO, IMAGE or VIDEO), or note_text when there are
	 * no attachments. When isShareImg is true, it describes a local screenshot at img_url instead.
	 */
	private void showShareDialog(int position, boolean isShareImg, String img_url) {
		final NoteVo dataBean = adapter.getmDataList().get(position);
		shareBean = new ShareBean();
		if (!isShareImg) {
			// The target URL, the title and a default description are set first. The attachment
			// branches below may replace the description.
			shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getTid()), String.valueOf(dataBean.getAuthor_id())));
			shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
			if (TextUtils.isEmpty(dataBean.getContent())) {
				shareBean.setDescription("内文不重要，看图！");
			} else {
				// Non-empty content is shared with four trailing spaces. For example, content
				// "hello" gives "hello    ".
				shareBean.setDescription(dataBean.getContent() + "    ");
			}
			shareBean.setTid(String.valueOf(dataBean.getTid()));
			shareBean.setPid(String.valueOf(dataBean.getPid()));
			if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
				if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) {
					shareBean.setType("note_yuyin");
					if (TextUtils.isEmpty(dataBean.getContent())) {
						shareBean.setDescription("内文不重要，听声音！");
					} else {
						shareBean.setDescription(dataBean.getContent() + "    ");
					}
					shareBean.setLength(dataBean.getAttachments().get(0).getLength());
				} else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
					shareBean.setType("note_image");
					if (TextUtils.isEmpty(dataBean.getContent())) {
						shareBean.setDescription("内文不重要，看图！");
					} else {
						shareBean.setDescription(dataBean.getContent() + "    ");
					}
				} else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
					shareBean.setType("sharenote_shipin");
					if (TextUtils.isEmpty(dataBean.getContent())) {
						shareBean.setDescription("内文不重要，看视频！");
					} else {
						shareBean.setDescription(dataBean.getContent() + "    ");
					}
				}
			} else {
				shareBean.setType("note_text");
				if (TextUtils.isEmpty(dataBean.getContent())) {
					shareBean.setDescription("内文不重要，看图！");
				} else {
					shareBean.setDescription(dataBean.getContent() + "    ");
				}
			}

			// Only VIDEO (its cover_path) and IMAGE (its path) supply a network image. AUDIO and
			// text notes leave the image empty, so share later falls back to bundled icons.
			if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
				if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
					shareBean.setNetImage(true);
					shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
				} else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
					shareBean.setImage(dataBean.getAttachments().get(0).getPath());
					shareBean.setNetImage(true);
				}
			}
		} else {
			shareBean.setTid(String.valueOf(dataBean.getTid()));
			shareBean.setPid(String.valueOf(dataBean.getPid()));
			// A screenshot share carries only tid, pid and the local image. Its title and target
			// URL stay unset.
			shareBean.setShotShare(true);
			shareBean.setImage(img_url);
			shareBean.setType("remarks_note");
			shareBean.setNetImage(false);
		}
		// The dialog is built from icon1 and tittle1. The positions in the switch below follow the
		// order of the labels in tittle1.
		ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
		dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
			@Override
			public void onItemClick(int position) {
				switch (position) {
					case 0:
						// Position 0 stores the bean and a share flag on the ShareAplication
						// instance, then opens ShareFriendSelectActivity.
						ShareAplication.instance.setShareBean(shareBean);
						ShareAplication.instance.setShare(true);
						Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
						startActivity(intent);
						break;
					case 1:
						// Position 1 tags the bean with the NOTE platform and passes it to
						// IntentUtils.shareToNote. Positions 2 to 6 go to share with the matching
						// SHARE_MEDIA.
						shareBean.setPlatform(BaseConfig.platform.NOTE);
						IntentUtils.shareToNote(mContext, shareBean);
						break;
					case 2:
						share(shareBean, SHARE_MEDIA.WEIXIN);
						break;
					case 3:
						share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case 4:
						share(shareBean, SHARE_MEDIA.QQ);
						break;
					case 5:
						share(shareBean, SHARE_MEDIA.QZONE);
						break;
					case 6:
						share(shareBean, SHARE_MEDIA.SINA);
						break;
				}
			}
		});
	}

	//分享布局
	int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
	String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

	String scaleSuffix = "";
	/**
	 * Appended to the Weibo share text after the target URL.
	 */
	String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";

	/**
	 * @param platform 平台
	 */
	private void share(ShareBean shareBean, SHARE_MEDIA platform) {
		// The platform name is stored on the bean first, because fetchShareTimes later sends it as
		// to_platform. Weibo gets plain text plus an image, while every other platform gets a web
		// link card.
		if (shareBean != null) {
			shareBean.setPlatform(platform.toString());
			ShareAction action = new ShareAction(mContext).setPlatform(platform);
			if (!TextUtils.isEmpty(shareBean.getTitle())) {
				action.withSubject(shareBean.getTitle());
			}
			if (platform == SHARE_MEDIA.SINA) {//特殊处理新浪

				if (!TextUtils.isEmpty(shareBean.getDescription())) {
					// The text is the description, the target URL and appendVaule joined by single
					// spaces. For example, description D and URL U give "D U " followed by
					// appendVaule.
					action.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
				}
				// Video and audio notes use bundled icons. Any other note uses its image with
				// Constants.suffix_thumb appended, or the app logo when it has no image.
				if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
					UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
					action.withMedia(umImage);
				}else if ("note_yuyin".equals(shareBean.getType())) {
					UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_audio);
					action.withMedia(umImage);
				}else{
					if (!TextUtils.isEmpty(shareBean.getImage())) {
						UMImage umImage = new UMImage(mContext, shareBean.getImage()+Constants.suffix_thumb);
						action.withMedia(umImage);
					}else{
						UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
						action.withMedia(umImage);
					}
				}
			} else {
				// Non-Weibo shares attach a UMWeb card only when a target URL exists. Without one,
				// the action carries no media.
				if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
					UMWeb web = new UMWeb(shareBean.getTarget_url());
					web.setTitle(shareBean.getTitle());//标题
					web.setDescription(shareBean.getDescription());//描述
					if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
						UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_video);
						web.setThumb(thumb);
					}else{
						// Here a stored image is checked before the audio type, the reverse of the
						// Weibo branch. For audio notes both orders give the same result, because
						// showShareDialog sets no image for them.
						if (!TextUtils.isEmpty(shareBean.getImage())) {
							UMImage thumb = new UMImage(mContext, shareBean.getImage()+Constants.suffix_thumb);
							web.setThumb(thumb); //缩略图
						}else if ("note_yuyin".equals(shareBean.getType())) {
							UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_audio);
							web.setThumb(thumb);
						} else {
							UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
							web.setThumb(thumb);
						}
					}
					action.withMedia(web);
				}
			}
			action.setCallback(umShareListener);
			action.share();
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A completed share shows a toast with the platform name, then reports the share
			// through fetchShareTimes, which cancels any request still held by requestHandle.
			Log.d("plat", "platform" + platform);
			// Only the four platforms below get a name. Others, such as QZONE, leave it empty.
			String platname = "";
			if (platform == SHARE_MEDIA.WEIXIN) {
				platname = "微信";
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				platname = "朋友圈";
			} else if (platform == SHARE_MEDIA.QQ) {
				platname = "QQ";
			} else if (platform == SHARE_MEDIA.SINA) {
				platname = "微博";
			}
			Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
			fetchShareTimes();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			String platname = "";
			if (platform == SHARE_MEDIA.WEIXIN) {
				platname = "微信";
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				platname = "朋友圈";
			} else if (platform == SHARE_MEDIA.QQ) {
				platname = "QQ";
			} else if (platform == SHARE_MEDIA.SINA) {
				platname = "微博";
			}
			Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			String platname = "";
			if (platform == SHARE_MEDIA.WEIXIN) {
				platname = "微信";
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				platname = "朋友圈";
			} else if (platform == SHARE_MEDIA.QQ) {
				platname = "QQ";
			} else if (platform == SHARE_MEDIA.SINA) {
				platname = "微博";
			}
			Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();

		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Returns before calling super when the host is gone or finishing. When the fragment is
		// shown again, it reloads without a dialog only if the network check returns 0.
		if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
			return;
		}
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (NetUtils.isNetworkAvailable(mContext) == 0) {
				loadDatas(false);
			}
		}
	}


	@Override
	protected void loadDatas(boolean isNeedDialog) {
		super.loadDatas(isNeedDialog);
		// When the network check is 0, the list panel is shown and the first page is requested.
		// Otherwise refreshView runs, and since its own check is then non-zero, the stored token
		// decides between requesting data and showing the login panel.
		if (NetUtils.isNetworkAvailable(mContext) == 0) {
			rl_no_login.setVisibility(View.GONE);
			rl_main.setVisibility(View.VISIBLE);
			requestData();
		} else {
			refreshView();
		}
	}

	protected void requestFocusResult(int follow_uid) {
		// The progress dialog is shown before the uid check and dismissed here when there is no
		// uid. PageResponseHandler dismisses it on success or failure.
		dialog.show();

		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		if (TextUtils.isEmpty(uid)) {
			dialog.dismiss();
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("follow_uid", String.valueOf(follow_uid));
		CommonModel model = new CommonModel(mContext);
		requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
	}

	protected void requestPraiseResult(String tid, String pid) {
		// Praise shows no progress dialog. A missing uid returns without sending a request.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("tid", tid);
		map.put("pid", pid);
		CommonModel model = new CommonModel(mContext);
		requestHandle = model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
	}

	protected void requestNoteDelResult() {
		dialog.show();
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		// The note to delete is taken from operation_position when the delete is confirmed. That
		// index was set by the more tap that opened the menu.
		map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
		map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
		map.put("display", "-1");
		map.put("status", "-1");
		NotesModel model = new NotesModel(mContext);
		// On success, PageResponseHandler reloads the list through refreshView.
		requestHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
	}

	private void refreshView() {
		// A network check of 0 goes through loadDatas, which requests directly. Otherwise, a
		// stored token decides between requesting the list and showing the login panel with the
		// list hidden.
		if (NetUtils.isNetworkAvailable(mContext) == 0) {
			loadDatas(false);
		} else {
			if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
				rl_no_login.setVisibility(View.GONE);
				rl_main.setVisibility(View.VISIBLE);
				requestData();
			} else {
				rl_no_login.setVisibility(View.VISIBLE);
				rl_main.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean getRefreshEnabled() {
		return true;
	}

	@Override
	public boolean getLoadMoreEnabled() {
		return true;
	}

	@Override
	public void onRefreshing() {
		// Pull-to-refresh reloads the first page through refreshView.
		refreshView();
	}

	@Override
	public void onLoadingMore() {
		requestMoreData();
	}

	@Override
	public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Message 117 replaces gender with the string in msg.obj and reloads. Messages 122 and 150
		// refresh, and 170 reloads only when the network check returns 0.
		switch (msg.what) {
			case 117:
				gender = (String) msg.obj;
				requestData();
				break;
			case 122:
				refreshView();
				break;
			case 150:
				refreshView();
				break;
			case 170:
				if (NetUtils.isNetworkAvailable(mContext) == 0) {
					loadDatas(false);
				}
				break;
		}
	}

	/**
	 * 初始化屏显数据
	 */
	private void initScreen() {
		// Maps the stored int under xugs_screen to the gender filter. 0 or a missing value gives
		// an empty string, 1 gives 小哥哥, and any other value, for example 2 or -1, gives 小姐姐.
		int screenCode = SharePreferenceUtils.getInt("xugs_screen", 0);
		switch (screenCode) {
			case 0:
				gender = "";
				break;
			case 1:
				gender = "小哥哥";
				break;
			default:
				gender = "小姐姐";
				break;
		}
	}



	protected void requestData() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		Map<String, String> map = new HashMap<>();
		String uid = "";
		if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
			uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		}
		// uid falls back to "0" when there is no token or the login info has an empty uid, so
		// users who are not logged in still get a request.
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		map.put("uid", uid);//用户id
		map.put("flag", "follow");
		map.put("gender", gender);
		// Always page 1. The response goes to PageResponseHandler, whose buileUI replaces the
		// list.
		map.put("page", "1");
		map.put("pageSize", String.valueOf(Constants.pageSize));
		NotesModel model = new NotesModel(mContext);
		requestHandle = model.noteLists(map, new ResponseHandler(new PageResponseHandler(mContext), NoteIndexRes.class));
	}

	protected void requestMoreData() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		Map<String, String> map = new HashMap<>();
		String uid = "";
		if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
			uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		}
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		map.put("uid", uid);
		map.put("flag", "follow");
		map.put("gender", gender);
		// The base class tracks the current page, so this asks for the next one, e.g. page 3 after
		// page 2.
		map.put("page", String.valueOf(getListPage() + 1));
		map.put("pageSize", String.valueOf(Constants.pageSize));
		NotesModel model = new NotesModel(mContext);
		// MorePageResponseHandler appends the page through buildUIMore instead of replacing the
		// list.
		requestHandle = model.noteLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), NoteIndexRes.class));
	}

	@Override
	public ListBaseAdapter getAdapter() {
		// Creates the adapter and keeps it in the field that the tap handlers and response
		// handlers read. "follow" is passed to its constructor.
		adapter = new NoteOtherMediaAdapter(mContext,"follow");
		return adapter;
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		// A staggered grid with a single vertical column lays the rows out as a plain list.
		return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
	}

	@Override
	public OnListItemCallBack getOnListItemCallBack() {
		return null;
	}

	@Override
	public View getHeaderView() {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the ButterKnife bindings made in initViews.
		unbinder.unbind();
	}

	/********************************* 网络数据 *******************************************/

	class PageResponseHandler extends ANetworkResult {
		public Object data;

		public PageResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity result) {
			// Every callback returns early once the fragment is detached, removing or not added,
			// so views and the dialog are not touched after it leaves.
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			// The progress dialog is dismissed for every result type before dispatching on the
			// runtime type. A ShareRes matches none of the branches.
			dialog.dismiss();
			if (result instanceof NoteIndexRes) {
				// A first-page result replaces the list through buileUI.
				setRefreshing(false);
				NoteIndexRes noteIndexRes = (NoteIndexRes) result;
				dataList = noteIndexRes.getData();
				buileUI();
			} else if (result instanceof FocusVo) { //加关注
				// Following reloads the whole list rather than patching one row.
				refreshView();
			} else if (result instanceof PraiseVo) { //点赞
				// Reads praise_position, which is set only by a praise tap, so it still points at
				// the praised item. The payload 1 asks the adapter for a partial rebind of that
				// row instead of a full one.
				adapter.getmDataList().get(praise_position).setRecommended(1);
				adapter.getmDataList().get(praise_position).setRecommend_add(adapter.getmDataList().get(praise_position).getRecommend_add() + 1);
				adapter.notifyItemChanged(praise_position, 1);
			} else if (result instanceof DelNoteVo) { //删除
				refreshView();
			}
		}

		@Override
		public void onFail(BaseEntity result) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			dialog.dismiss();
			// Any failure shows the server message. Only a list failure also marks the load as
			// failed and stops the refresh indicator.
			showToast(result.msg);
			if (result instanceof NoteIndexRes) {
				onDataArrivedFailed();
				setRefreshing(false);
			}
		}

		@Override
		public void notNetwork() {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			onNetError();
		}

		@Override
		public void notNetwork(BaseEntity entity) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			super.notNetwork(entity);
			onNetError();
			// List requests show the no-network state. Other requests show a toast, and a NetError
			// supplies its own message.
			if (entity instanceof NoteIndexRes) {
				setRefreshing(false);
				onDataArrivedWithNoNet();
			} else if (entity instanceof NetError) {
				showToast(entity.msg);
			} else {
				showToast(getString(R.string.net_error));
			}
		}

		@Override
		public void connectionTimeOut(BaseEntity result) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			onNetError();
			if (result instanceof NoteIndexRes) {
				setRefreshing(false);
				onDataArrivedFailed();
			} else {
				showToast(getString(R.string.net_error));
			}
		}

	}

	class MorePageResponseHandler extends ANetworkResult {
		public Object data;

		public MorePageResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity result) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			dialog.dismiss();
			// Load-more success stops refreshing and hands the page to buildUIMore, which appends
			// it.
			if (result instanceof NoteIndexRes) {
				setRefreshing(false);
				NoteIndexRes noteIndexRes = (NoteIndexRes) result;
				moreDataList = noteIndexRes.getData();
				buildUIMore();
			}
		}

		@Override
		public void onFail(BaseEntity result) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			// A failed page switches the footer to ERROR. Any other result type goes to the
			// dialog's onDealFailed.
			if (result instanceof NoteIndexRes) {
				setRefreshing(false);
				onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
			} else {
				dialog.onDealFailed(result.msg);
			}
		}

		@Override
		public void notNetwork() {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			onNetError();
		}

		@Override
		public void notNetwork(BaseEntity entity) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			super.notNetwork(entity);
			onNetError();
			// Unlike PageResponseHandler, this stops the refresh indicator for every result type.
			setRefreshing(false);
			if (entity instanceof NoteIndexRes) {
				onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
			} else if (entity instanceof NetError) {
				showToast(entity.msg);
			} else {
				showToast(getString(R.string.net_error));
			}
		}

		@Override
		public void connectionTimeOut(BaseEntity result) {
			if (isDetached() || isRemoving() || !isAdded()) {
				return;
			}
			onNetError();
			setRefreshing(false);
			if (result instanceof NoteIndexRes) {
				onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
			} else {
				showToast(getString(R.string.net_error));
			}
		}
	}

	protected void fetchShareTimes() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		// uid stays an empty string when there is no token, unlike the list requests, which send
		// "0".
		String uid = "";
		if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
			uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid", String.valueOf(uid));
		// The whole shareBean is sent as JSON, together with its tid, its pid and the platform
		// that share stored on it.
		map.put("share_data", JSON.toJSONString(shareBean));//分享内容数据
		map.put("tid", shareBean.getTid());
		map.put("pid", shareBean.getPid());
		map.put("to_platform", shareBean.getPlatform());
		CommonModel model = new CommonModel(mContext);
		requestHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
	}


	private void buileUI() {
		// The footer is reset to GONE first, so a THE_END or ERROR state from an earlier page
		// doesn't remain after a refresh.
		onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
		// A null or empty first page clears the list and shows the empty message. Otherwise the
		// old rows are cleared before the new page is appended.
		if (dataList == null || dataList.size() == 0) {
			clearListDat();
			onDataArrived();
			onDataArrivedEmpty("还未关注任何人");
		} else {
			clearListDat();
			appendListData(dataList);
			onDataArrived();
		}
	}

	protected void buildUIMore() {
		// A null or empty page ends loading without appending anything.
		if (moreDataList == null || moreDataList.size() == 0) {
			onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
		} else {
			// A page shorter than the pageSize of 20 sent by requestMoreData is taken as the last
			// page. For example, 13 items gives THE_END. Exactly 20 keeps loading enabled, and a
			// later empty page then ends it.
			if (moreDataList.size() < Constants.pageSize) {
				onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
			} else {
				onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
			}
			appendListData(moreDataList);
		}
	}

	private void showMoreDialog(int position) {
		// Without a login uid, the menu is not shown and LoginActivity opens instead.
		String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		if (TextUtils.isEmpty(uid)) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			// Ownership is decided by comparing the uid string with the author id converted to a
			// string.
			if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {//表示自己的资料
				isMyNote = true;
			} else {
				isMyNote = false;
			}
			BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, ll_group, isMyNote);
			bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
				@Override
				public void onOkClick() {
					// Own notes go to a delete confirmation. Others open ReportActivity with the
					// note's tid and the type THREAD.
					if (isMyNote) {
						//删除
						createAlertDialog();
					} else {
						//举报
						Intent intent = new Intent(mContext, ReportActivity.class);
						intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
						intent.putExtra("type", "THREAD");
						startActivity(intent);
					}
				}

				@Override
				public void onSelfListenClick() {

				}

				@Override
				public void onMailListenClick() {

				}

			});
		}

	}

	public void createAlertDialog() {
		// Only the confirm button starts the delete request. Cancel just closes the dialog.
		UserConfirmDialog dialog = new UserConfirmDialog(mContext, R.style.dialog_style);
		dialog.setBtnTilte("取消", "删除").setData("确定删除小记吗？删除后就再也找不回来喽！").setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
			@Override
			public void onUserConfirm(UserConfirmDialog dialog) {
				dialog.dismiss();
				requestNoteDelResult();
			}

			@Override
			public void onUserCancel(UserConfirmDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onEventReceive(Object mEvent) {
		super.onEventReceive(mEvent);
		// After super: NoteScrollTop or the string notefollowGoTop scrolls to the top, and
		// NoteAddRes reloads without a dialog. Login and logout events refresh, so the login panel
		// matches the token state.
		if(mEvent instanceof NoteScrollTop){
			scrollToTop();
		}else if(mEvent.equals("notefollowGoTop")){
			scrollToTop();
		}else if(mEvent.equals("NoteAddRes")){
			loadDatas(false);
		} else if (mEvent instanceof LogoutEvent) {
			refreshView();
		} else if (mEvent instanceof LoginEvent) {
			refreshView();
		}
	}

	private void scrollToTop(){
		// Smooth-scrolls rv_data to its first row.
		rv_data.smoothScrollToPosition(0);
	}

}
