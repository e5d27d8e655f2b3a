/*
 * Lets the logged-in user write and publish a diagnosis for the story whose id arrives as the
 * "tid" extra. initViews fills the header with the user's avatar, name, role label and hobby, and
 * keeps a live character count. Publishing, from the title-bar right button or the hidden
 * btn_confirm, requires at least font_min_size characters. fetchAddDiagnosis sends uid, tid and
 * content through StoryModel. On a DiagnosisVo result, PageResponseHandler shows success, then
 * after 1200 ms messages StoryDetailsActivity and closes. Backing out with text typed asks for
 * confirmation first.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.DiagnosisVo;
import com.lorvavo.xygs.entity.IssueNoteBean;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class DiagnosisAddActivity extends BaseActivity {
	@BindView(R.id.riv_user_head)
	ImageView riv_user_head;
	RequestOptions options;
	@BindView(R.id.tv_username)
	TextView tv_username;
	@BindView(R.id.tv_user_type)
	TextView tv_user_type;
	@BindView(R.id.tv_hobby)
	TextView tv_hobby;
	@BindView(R.id.et_diagnosis_content)
	TextView et_diagnosis_content;
	@BindView(R.id.tv_content_limit)
	TextView tv_content_limit;
	@BindView(R.id.btn_confirm)
	TextView btn_confirm;
	@BindView(R.id.view_split)
	View view_split;


	/**
	 * Passed to the LengthFilter in initViews as the input cap.
	 */
	private int font_max_size = 100000000;
	/**
	 * Minimum accepted length: 250 characters brings up the alert, 251 publishes.
	 */
	private int font_min_size = 251;
	/**
	 * Replaced in initConfigs by the "tid" extra, which is null when the intent lacks it.
	 */
	private String tid="";

	@Override
	protected void initConfigs(Bundle savedInstanceState) {
		super.initConfigs(savedInstanceState);
		tid=getIntent().getStringExtra("tid");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_story_diagnosis_add;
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
		return false;
	}

	@Override
	public boolean isHasRightButton() {
		return true;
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
	public View.OnClickListener getRightClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps for which BaseUtils.isFastDoubleClick returns true are ignored; the length
				// counted is that of the String, in UTF-16 units.
				if (!BaseUtils.isFastDoubleClick()) {
					if (et_diagnosis_content.getText().toString().length() >= font_min_size) {
						fetchAddDiagnosis();
					} else {
						DialogUtils.showAlert(mContext);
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
		return R.mipmap.nav_cancle;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ButterKnife.bind(this);
		AutoUtils.auto(this);
		et_diagnosis_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(font_max_size)});
		et_diagnosis_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updated after each edit with the current length followed by 字.
				tv_content_limit.setText(et_diagnosis_content.getText().toString().length() + " 字");
			}
		});

		options = new RequestOptions()
				.centerCrop()
				.placeholder(R.mipmap.icon_image_default)
				.error(R.mipmap.icon_image_default)
				.priority(Priority.HIGH);
		User user = UserUtils.getLoginInfo(mContext).getData();
		String headUrl = "" + user.getProfile_image_url();
		if (!TextUtils.isEmpty(headUrl)) {
			Glide.with(mContext).asBitmap().load(headUrl).apply(options).into(riv_user_head);
		}
		tv_username.setText(user.getUsername());
		// Only role 1 shows the type label.
		if (user.getRole() == 1) {
			tv_user_type.setVisibility(View.VISIBLE);
		} else {
			tv_user_type.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user.getHobby_drinking())) {
			tv_hobby.setText("喜饮" + user.getHobby_drinking());
		} else {
			// Without a hobby the split view is hidden too, so no separator is left beside the
			// hidden text.
			view_split.setVisibility(View.GONE);
			tv_hobby.setVisibility(View.GONE);
		}
		// With the button hidden, publishing runs through the title-bar right button, which
		// applies the same length check as the btn_confirm case in myClick.
		btn_confirm.setVisibility(View.GONE);
	}


	@OnClick({R.id.btn_confirm, R.id.rl_finish})
	public void myClick(View view) {
		switch (view.getId()) {
			case R.id.rl_finish:
				onBackPressed();
				break;
			case R.id.btn_confirm:
				if (!BaseUtils.isFastDoubleClick()) {
					if (et_diagnosis_content.getText().toString().length() >= font_min_size) {
						fetchAddDiagnosis();
					} else {
						DialogUtils.showAlert(mContext);
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Empty text closes the screen at once. Any typed text goes through createAlertDialog,
		// whose confirm finishes and discards it and whose cancel only closes the dialog.
		if (TextUtils.isEmpty(et_diagnosis_content.getText().toString())) {
			finish();
			super.onBackPressed();
		} else {
			createAlertDialog();
		}
	}

	public void createAlertDialog() {
		new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "确定").setData("确定放弃这篇咸鱼故事诊断书吗？").setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
			@Override
			public void onUserConfirm(UserConfirmDialog dialog) {//确定
				dialog.dismiss();
				finish();
			}

			@Override
			public void onUserCancel(UserConfirmDialog dialog) {//取消
				dialog.dismiss();
			}
		}).show();
	}


	protected void fetchAddDiagnosis() {
		// A new publish replaces an earlier one still in flight.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		// The progress dialog is closed by onFail or given the success text by onSuccess.
		dialog.show();
		Map<String, String> map = new HashMap<>();
		String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
		// A missing uid is sent as "0".
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		map.put("uid", uid);
		map.put("tid", tid);
		map.put("content", et_diagnosis_content.getText().toString());
		StoryModel model = new StoryModel(mContext);
		// The response is parsed as DiagnosisVo and handed to PageResponseHandler; the handle is
		// kept so the next call can cancel it.
		requestHandle = model.publishDiagnosis(map, new ResponseHandler(new PageResponseHandler(mContext), DiagnosisVo.class));
	}

	private void buileUI() {
		// Sends message 114 to StoryDetailsActivity through MessageHandlerStore before this screen
		// closes.
		MessageHandlerStore.sendMessage(StoryDetailsActivity.class,114);
		finish();
	}

	class PageResponseHandler extends ANetworkResult {
		public Object data;

		public PageResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof DiagnosisVo) {
				dialog.onSuccessed("发布诊断成功");
				// buileUI runs 1200 ms later, so the success state stays visible that long before
				// the screen closes.
				et_diagnosis_content.postDelayed(new Runnable() {
					@Override
					public void run() {
						buileUI();
					}
				}, 1200);

			}
		}

		@Override
		public void onFail(BaseEntity o) {
			dialog.dismiss();
			showToast(o.msg);
			// Every failure dismisses the dialog and shows its message; only an IssueNoteBean
			// failure also calls onDataArrivedFailed.
			if (o instanceof IssueNoteBean) {
				onDataArrivedFailed();
			}
		}

		@Override
		public void notNetwork() {
			onNetError();

		}

		@Override
		public void notNetwork(BaseEntity o) {
			// An IssueNoteBean goes to onDataArrivedWithNoNet; a NetError shows its own message,
			// and any other entity shows the generic net_error text.
			super.notNetwork(o);
			onNetError();
			if (o instanceof IssueNoteBean) {
				onDataArrivedWithNoNet();
			} else {
				if (o instanceof NetError) {
					showToast(o.msg);
				} else {
					showToast(getString(R.string.net_error));
				}
			}
		}

		@Override
		public void connectionTimeOut(BaseEntity o) {
			// Timeouts show the generic net_error text unless the entity is an IssueNoteBean.
			onNetError();
			if (o instanceof IssueNoteBean) {
				onDataArrivedFailed();
			} else {
				showToast(getString(R.string.net_error));
			}
		}
	}
}
