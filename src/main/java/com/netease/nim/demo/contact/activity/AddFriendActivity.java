/*
 * A screen with one ID field and a button. The button trims the text, and addFriend turns it into
 * an IM account, checks it locally, then asks FriendService to add it and closes the screen on
 * success. Each failure only shows a toast and leaves the screen open for another try.
 */
package com.netease.nim.demo.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.xygs.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

/**
 * Adds a friend by the ID the app shows for each user; the two are friends at once.
 */
public class AddFriendActivity extends UI {
    /** IM accounts are the app's uid behind this prefix. */
    private static final String ACCOUNT_PREFIX = "xianyu_uid_";

    private EditText idEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_add_friend_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.nim_add_friend);
        idEdit = (EditText) findViewById(R.id.add_friend_id);
        findViewById(R.id.add_friend_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend(idEdit.getText().toString().trim());
            }
        });
    }

    private void addFriend(String id) {
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, "请输入对方的ID", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: ID 1024 becomes xianyu_uid_1024.
        final String account = ACCOUNT_PREFIX + id;
        // The checks run in order: own account, unknown user, already a friend. A request is sent
        // only if all three pass.
        if (account.equals(NimUIKit.getAccount())) {
            Toast.makeText(this, "不能添加自己为好友", Toast.LENGTH_SHORT).show();
        } else if (NIMClient.getService(UserService.class).getUserInfo(account) == null) {
            Toast.makeText(this, "该用户不存在", Toast.LENGTH_SHORT).show();
        } else if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            Toast.makeText(this, "已经是好友了", Toast.LENGTH_SHORT).show();
        } else {
            NIMClient.getService(FriendService.class).addFriend(account).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Toast.makeText(AddFriendActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; onFailed and onException leave it open.
                    finish();
                }

                @Override
                public void onFailed(int code) {
                    // The SDK's failure code is shown to the user as is.
                    Toast.makeText(AddFriendActivity.this, "添加好友失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Toast.makeText(AddFriendActivity.this, "添加好友失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
