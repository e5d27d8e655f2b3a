/*
 * Share sheet from dialog_shotshare_bottom that forwards taps on nine views to two listener
 * interfaces; next to the usual share items it adds an ll_createimg_share entry. Each constructor
 * calls init, which inflates the layout, finds the views and makes the dialog their click handler,
 * so all taps arrive in onClick. Five ids map to ShareTypeSelectedListener, three map to
 * ShareOtherTypeListener, and btn_cancel dismisses. No share branch calls dismiss, so the dialog
 * stays on screen after a callback and the caller decides when to close it.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvavo.componentlibrary.R;

/**
 * 分享弹窗，附带生成图片分享
 */
public class ShotShareDialog extends Dialog implements View.OnClickListener {

    /**
     * All but ll_share_note are routed to ShareTypeSelectedListener; ll_share_note goes to
     * ShareOtherTypeListener.
     */
    LinearLayout ll_share_weixin, ll_share_circle, ll_share_qq, ll_share_weibo, ll_share_qzone,ll_share_note;
    /**
     * Cast to Button here, so btn_cancel in this layout must be a Button or a subclass, or the
     * cast throws ClassCastException.
     */
    Button btn_cancel;
    /**
     * A tap on it calls onShareCreateImg on otherTypeListener.
     */
    LinearLayout ll_createimg_share;
    ShareTypeSelectedListener listener;
    LinearLayout ll_xianyu_friend;
    /**
     * Receives the create-image, ll_xianyu_friend and ll_share_note taps; optional.
     */
    ShareOtherTypeListener otherTypeListener;


    public ShotShareDialog(Context context) {
        super(context);
        init();
    }

    public ShotShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ShotShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Each id looked up here must exist in dialog_shotshare_bottom. findViewById returns null for
     * a missing id, and the matching setOnClickListener call then throws NullPointerException.
     */
    private void init() {
        setContentView(R.layout.dialog_shotshare_bottom);
        ll_share_weixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
        ll_share_circle = (LinearLayout) findViewById(R.id.ll_share_circle);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        ll_share_weibo = (LinearLayout) findViewById(R.id.ll_share_weibo);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ll_createimg_share = (LinearLayout) findViewById(R.id.ll_createimg_share);
        ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);
        ll_xianyu_friend = (LinearLayout) findViewById(R.id.ll_xianyu_friend);
        ll_share_note= (LinearLayout) findViewById(R.id.ll_share_note);

        ll_share_weixin.setOnClickListener(this);
        ll_share_circle.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_weibo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ll_createimg_share.setOnClickListener(this);
        ll_share_qzone.setOnClickListener(this);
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
     * Compares the tapped view's id with each known id in turn; an id that matches none does
     * nothing. A null listener makes the matching taps do nothing instead of throwing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_share_weixin) {
            if (listener != null) {
                listener.onShareWeixin();
            }
        } else if (id == R.id.ll_share_circle) {
            if (listener != null) {
                listener.onShareCircle();
            }
        } else if (id == R.id.ll_share_qq) {
            if (listener != null) {
                listener.onShareQQ();
            }
        } else if (id == R.id.ll_share_weibo) {
            if (listener != null) {
                listener.onShareWeibo();
            }
        } else if (id == R.id.btn_cancel) {
            // The only branch that closes the dialog.
            dismiss();
        } else if (id == R.id.ll_createimg_share) {
            if (otherTypeListener != null) {
                otherTypeListener.onShareCreateImg();
            }
        } else if (id == R.id.ll_share_qzone) {
            if (listener != null) {
                listener.onShareQzon();
            }
        } else if (id == R.id.ll_xianyu_friend) {
            if (otherTypeListener != null) {
                otherTypeListener.onShare2Friend();
            }
        }
        else if (id == R.id.ll_share_note) {
            if (otherTypeListener != null) {
                otherTypeListener.onShare2Note();
            }
        }
    }

    /**
     * Each method is called for one id in onClick, and the dialog is left open afterwards.
     */
    public interface ShareTypeSelectedListener {

        public void onShareWeixin();

        public void onShareWeibo();

        public void onShareQQ();

        public void onShareCircle();

        public void onShareQzon();
    }

    /**
     * This interface has the same name as the one nested in ShareDialog but adds onShareCreateImg,
     * so the two types cannot be used in place of each other.
     */
    public interface ShareOtherTypeListener {

        public void onShareCreateImg();

        public void onShare2Friend();

        public void onShare2Note();
    }
}
