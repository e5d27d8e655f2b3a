/*
 * Builds a share sheet pinned to the bottom of the screen from the dialog_share_bottom layout, and
 * turns taps on its eight clickable views into callbacks. Every constructor runs init, which
 * inflates the layout, looks up the views by id and makes the dialog their click handler, so all
 * taps arrive in onClick. Five ids go to ShareTypeSelectedListener, two go to
 * ShareOtherTypeListener, and btn_cancel only closes the dialog. A share tap closes the dialog
 * only after its listener has been called. With no listener set, the tap does nothing and the
 * dialog stays open. show stretches the window to the display width and anchors it to the bottom
 * before it appears.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;

/**
 * 自定义分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept from the constructor because show casts it to Activity to read the display width.
     */
    Context mContext;
    /**
     * All of these except ll_share_note are routed to ShareTypeSelectedListener; ll_share_note
     * goes to ShareOtherTypeListener.
     */
    LinearLayout ll_share_weixin, ll_share_circle, ll_share_qq, ll_share_weibo, ll_share_qzone,ll_share_note;
    TextView btn_cancel;
    LinearLayout ll_xianyu_friend;
    /**
     * Optional; while null, taps on the five share items are ignored.
     */
    ShareTypeSelectedListener listener;
    /**
     * Receives the ll_xianyu_friend and ll_share_note taps; also optional.
     */
    ShareOtherTypeListener otherTypeListener;

    public ShareDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }


    /**
     * Each id looked up here must exist in dialog_share_bottom. findViewById returns null for a
     * missing id, and the matching setOnClickListener call then throws NullPointerException.
     */
    private void init() {
        setContentView(R.layout.dialog_share_bottom);
        AutoUtils.auto(findViewById(R.id.ll_root));
        ll_share_weixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
        ll_share_circle = (LinearLayout) findViewById(R.id.ll_share_circle);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);
        ll_share_weibo = (LinearLayout) findViewById(R.id.ll_share_weibo);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        ll_xianyu_friend = (LinearLayout) findViewById(R.id.ll_xianyu_friend);
        ll_share_note= (LinearLayout) findViewById(R.id.ll_share_note);

        ll_share_weixin.setOnClickListener(this);
        ll_share_circle.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_qzone.setOnClickListener(this);
        ll_share_weibo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ll_xianyu_friend.setOnClickListener(this);
        ll_share_note.setOnClickListener(this);
    }


    public ShareTypeSelectedListener getListener() {
        return listener;
    }

    public void setListener(ShareTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setOtherTypeListener(ShareOtherTypeListener otherTypeListener) {
        this.otherTypeListener = otherTypeListener;
    }

    /**
     * Each method matches one id in onClick, and the dialog closes once the method returns.
     */
    public interface ShareTypeSelectedListener {

        public void onShareWeixin();

        public void onShareWeibo();

        public void onShareQQ();

        public void onShareCircle();

        public void onShareQzon();
    }

    public interface ShareOtherTypeListener {
        public void onShare2Friend();
        public void onShare2Note();
    }


    /**
     * Compares the tapped view's id with each known id in turn; an id that matches none does
     * nothing. In every share branch the callback runs first and dismiss follows, so the callback
     * still sees the dialog showing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_share_weixin) {
            if (listener != null) {
                listener.onShareWeixin();
                dismiss();
            }
        } else if (id == R.id.ll_share_circle) {
            if (listener != null) {
                listener.onShareCircle();
                dismiss();
            }
        } else if (id == R.id.ll_share_qq) {
            if (listener != null) {
                listener.onShareQQ();
                dismiss();
            }
        } else if (id == R.id.ll_share_qzone) {
            if (listener != null) {
                listener.onShareQzon();
                dismiss();
            }
        } else if (id == R.id.ll_share_weibo) {
            if (listener != null) {
                listener.onShareWeibo();
                dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel closes the dialog whether or not any listener is set.
            dismiss();
        } else if (id == R.id.ll_xianyu_friend) {
            if (otherTypeListener != null) {
                otherTypeListener.onShare2Friend();
                dismiss();
            }
        }
        else if (id == R.id.ll_share_note) {
            if (otherTypeListener != null) {
                otherTypeListener.onShare2Note();
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // mContext must be an Activity, or this cast throws ClassCastException; the width is the
        // full display width in pixels.
        getWindow().getAttributes().width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // These window settings are written before super.show(), so the first frame already uses
        // full width, bottom gravity and this animation.
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
