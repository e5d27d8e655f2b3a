/*
 * Turns a list of StoryRecommendBean users into RecyclerView rows, each with a header image, an
 * author tag, hobby text, a name, and either a checkbox or a follow label depending on mode. The
 * public mode field is read on every bind, so changing it only affects rows bound afterwards;
 * existing rows need a rebind. This adapter takes no click listener.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.StoryRecommendBean;

public class InviteDiagnoseAdapter extends ListBaseAdapter<StoryRecommendBean> {

	/**
	 * Mode 0 shows the checkbox and hides all three follow labels. Mode 1 shows only the normal
	 * follow label. Other values leave visibility as the recycled row had it.
	 */
	public int mode;
	Context mContext;
	RequestOptions options;
	/**
	 * Options for avatar loads, using the default header image as both the placeholder and the
	 * error image.
	 */
	RequestOptions headeroptions;
	int imageSize;

	public InviteDiagnoseAdapter(Context context) {
		mContext = context;
		options = new RequestOptions().centerCrop()
				.placeholder(R.mipmap.icon_image_default)
				.error(R.mipmap.icon_image_default)
				.priority(Priority.HIGH);
		headeroptions = new RequestOptions().centerCrop()
				.placeholder(R.mipmap.icon_header_default)
				.error(R.mipmap.icon_header_default)
				.priority(Priority.HIGH);
		imageSize= AutoUtils.getDisplayWidthValue(250);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(mContext).inflate(R.layout.item_invite_diagnose, parent,false);
		// Scales the inflated row to the display before the holder binds its views.
		AutoUtils.auto(root);
		return new Holder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		StoryRecommendBean bean=getItem(position);
		Holder mHolder=(Holder)holder;
		//头像
		String headUrl = "";
		if (!TextUtils.isEmpty(headUrl)){
			Glide.with(mContext).load(headUrl).apply(headeroptions).into(mHolder.ivHeader);
		}else {
			mHolder.ivHeader.setImageResource(R.mipmap.icon_header_default);
		}
		//作者标签
		if(bean.getRole()==1){
			// Only role 1 shows the author tag; every other value hides it.
			mHolder.tv_user_type.setVisibility(View.VISIBLE);
		}else{
			mHolder.tv_user_type.setVisibility(View.GONE);
		}
		//喜好
		mHolder.tvIntro.setText(bean.getHobby_drinking());
		//名字
		mHolder.tvName.setText(bean.getUsername());
		if (mode==0){//邀请文字
			mHolder.cb.setVisibility(View.VISIBLE);
			mHolder.tv_attention_normal.setVisibility(View.GONE);
			mHolder.tv_attention_ed.setVisibility(View.GONE);
			mHolder.tv_attention_two.setVisibility(View.GONE);
		}else if (mode==1){//添加至已关注文字
			mHolder.cb.setVisibility(View.GONE);
			mHolder.tv_attention_normal.setVisibility(View.VISIBLE);
			mHolder.tv_attention_ed.setVisibility(View.GONE);
			mHolder.tv_attention_two.setVisibility(View.GONE);
		}
		// The box takes the item's temp flag on every bind, even in mode 1 where the box is
		// hidden. A recycled row therefore never shows a stale check when it becomes visible
		// again.
		mHolder.cb.setChecked(bean.isTemp());
	}

	class Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_invite_diagnose_head)
		ImageView ivHeader;
		@BindView(R.id.item_invite_diagnose_name)
		TextView tvName;
		@BindView(R.id.item_invite_diagnose_intro)
		TextView tvIntro;
		@BindView(R.id.item_invite_diagnose_cb)
		CheckBox cb;
		@BindView(R.id.item_invite_diagnose_desc)
		TextView tvDesc;
		@BindView(R.id.tv_attention_normal)
		TextView tv_attention_normal;
		@BindView(R.id.tv_attention_ed)
		TextView tv_attention_ed;
		@BindView(R.id.tv_attention_two)
		TextView tv_attention_two;
		@BindView(R.id.tv_user_type)
		TextView tv_user_type;
		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}
	}
}
