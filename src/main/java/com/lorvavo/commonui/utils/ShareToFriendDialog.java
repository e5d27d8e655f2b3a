/*
 * Builds a dialog that previews an item being shared to a contact: the recipient's avatar and
 * name, a title, a text or image body, an optional video badge, and an editable leave-a-message
 * field. Each constructor runs init, which inflates the layout, caches the views and prepares two
 * Glide option sets. setUser, setShareLink, setShareImgContent and setVideoLogoVisible then fill
 * the views, and show() displays the window and narrows it. The caller reads the typed message
 * through getLeaveMsg, typically from the confirm listener, which runs just before the dialog
 * dismisses itself.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.io.File;

public class ShareToFriendDialog extends Dialog {
    private Context mContext;
    RelativeLayout rl_note_video;
    private ImageView riv_head;
    private TextView tv_username;
    private TextView tv_share_title, tv_share_content;
    private ImageView iv_video_logo;
    private ImageView iv_share_content;
    private TextView tv_cancel;
    private TextView tv_sure;
    private EditText et_leave_msg;

    /**
     * Optional; while it is null the confirm button does nothing, and it does not even close the
     * dialog.
     */
    private onConfirmClickListener clickListener;

    public void setonConfirmClickListener(onConfirmClickListener listener) {
        this.clickListener = listener;
    }

    public interface onConfirmClickListener {
        void onOkClick();
    }

    public ShareToFriendDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ShareToFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    public ShareToFriendDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    /**
     * Pixel height given to the video/note row, computed once in init from a design value of 180
     * passed to AutoUtils.getDisplayWidthValue.
     */
    int shareHeight;

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated with a null parent, so the root's own layout params are dropped; addContentView
        // below supplies MATCH_PARENT in both directions instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sharetofrend, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AutoUtils.auto(view);
        // The dialog's findViewById works here because the view was just added as content; the
        // later lookups go through the view itself and find the same children.
        rl_note_video = findViewById(R.id.rl_note_video);
        shareHeight = AutoUtils.getDisplayWidthValue(180);
        // Replaces whatever height the layout declared with shareHeight, so the row's height
        // follows the display width.
        rl_note_video.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shareHeight));
        riv_head = findViewById(R.id.riv_head);
        tv_username = view.findViewById(R.id.tv_username);
        tv_share_title = view.findViewById(R.id.tv_share_title);
        iv_video_logo = view.findViewById(R.id.iv_video_logo);
        tv_share_content = view.findViewById(R.id.tv_share_content);
        iv_share_content = view.findViewById(R.id.iv_share_content);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        et_leave_msg = view.findViewById(R.id.et_leave_msg);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it can still read getLeaveMsg and the
                // dialog's views.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Both option sets crop to fill the target and show the same drawable while loading and on
        // failure; headoptions is for the avatar and options for the shared image.
        headoptions = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_header_default).error(R.mipmap.icon_header_default).priority(Priority.HIGH);
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);
    }

    public String getLeaveMsg() {
        // Returns an empty string when nothing was typed.
        return et_leave_msg.getText().toString();
    }

    RequestOptions headoptions;
    RequestOptions options;

    private void isShareImage(boolean isShareImg) {
        if (isShareImg) {
            tv_share_content.setVisibility(View.GONE);
            iv_share_content.setVisibility(View.VISIBLE);
        } else {
            tv_share_content.setVisibility(View.VISIBLE);
            iv_share_content.setVisibility(View.GONE);
        }
    }

    public void setUser(String headUrl, String uname, String hobby, boolean isTeam) {
        // A null or empty URL and one fixed URL are both treated as having no avatar: nothing is
        // loaded, and a local drawable is set instead, the group avatar when isTeam is true and
        // the default header otherwise.
        if (!TextUtils.isEmpty(headUrl) && !headUrl.equals("https://api.appserver.example/icon_header_default.png")) {
            Glide.with(mContext).asBitmap().load(headUrl).apply(headoptions).into(riv_head);
        } else {
            if (isTeam)
                riv_head.setImageResource(com.lorvavo.basereslibrary.R.mipmap.nim_avatar_group);
            else
                riv_head.setImageResource(R.mipmap.icon_header_default);
        }
        tv_username.setText(uname);
    }

    public void setShareLink(String shareTitle, String shareContent) {
        tv_share_title.setVisibility(View.VISIBLE);
        tv_share_content.setVisibility(View.VISIBLE);
        iv_share_content.setVisibility(View.VISIBLE);
        tv_share_title.setText(shareTitle);
        tv_share_content.setText(shareContent);
    }


    /**
     * img must be non-null. Any string starting with "http" (so https too) is loaded as a remote
     * bitmap; anything else is read as a local file path.
     */
    public void setShareImgContent(String img) {
        iv_share_content.setVisibility(View.VISIBLE);
        tv_share_title.setVisibility(View.VISIBLE);
        tv_share_content.setVisibility(View.VISIBLE);
        if (img.startsWith("http")) {
            Glide.with(mContext).asBitmap().load(img).apply(options).into(iv_share_content);
        } else {
            Glide.with(mContext).load(new File(img)).apply(options).into(iv_share_content);
        }
    }

    /**
     * Sets the image at once from a drawable resource, without Glide or its placeholder.
     */
    public void setShareImgContent(int resid) {
        iv_share_content.setVisibility(View.VISIBLE);
        tv_share_title.setVisibility(View.VISIBLE);
        tv_share_content.setVisibility(View.VISIBLE);
        iv_share_content.setImageResource(resid);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setVideoLogoVisible(int visible) {
        iv_video_logo.setVisibility(visible);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The width is set after super.show() so it overrides the layout's size: 80% of the
        // display width, truncated, e.g. 1080 px gives 864 px. The height keeps its current value.
        WindowManager m = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels * 0.8);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }
}
