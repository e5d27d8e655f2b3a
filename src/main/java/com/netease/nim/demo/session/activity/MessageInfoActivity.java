package com.netease.nim.demo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * The info of a P2P chat: the other user, whose row opens their home page.
 */
public class MessageInfoActivity extends UI {
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    /** IM accounts are the app's uid behind this prefix. */
    private static final String ACCOUNT_PREFIX = "xianyu_uid_";

    @BindView(R.id.ll_user_info)
    LinearLayout ll_user_info;
    @BindView(R.id.iv_header)
    HeadImageView iv_header;
    @BindView(R.id.tv_uname)
    TextView tv_uname;
    @BindView(R.id.tv_title)
    TextView tv_title;

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_info_activity);
        ButterKnife.bind(this);
        final String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        tv_title.setText(R.string.nim_message_info);
        iv_header.loadBuddyAvatar(account);
        tv_uname.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageInfoActivity.this, MyHomePageActivity.class);
                intent.putExtra("uid", account.startsWith(ACCOUNT_PREFIX) ? account.substring(ACCOUNT_PREFIX.length()) : account);
                startActivity(intent);
            }
        });
    }
}
