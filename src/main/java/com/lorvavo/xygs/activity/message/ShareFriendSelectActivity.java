/*
 * Hosts a ShareFriendFragment for picking a friend to share with, together with entries to the
 * contact list, global search and a close button. onCreate inflates the layout, adds the fragment
 * on a fresh start, wires the three click targets and registers with the default EventBus, and
 * onDestroy unregisters. While registered, the string event "closeFriendSelectPage" finishes the
 * page. Activity results are forwarded to UMShareAPI.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.demo.main.activity.ContactsActivity;
import com.netease.nim.demo.main.activity.GlobalSearchActivity;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.socialize.UMShareAPI;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.fragment.ShareFriendFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShareFriendSelectActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend);
        ButterKnife.bind(ShareFriendSelectActivity.this);
        AutoUtils.auto(ShareFriendSelectActivity.this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ShareFriendFragment fragment1 = new ShareFriendFragment();
        // On recreation the FragmentManager restores the earlier fragment, so adding a new one
        // would stack a second copy; in that case the commit runs an empty transaction.
        if (savedInstanceState == null) {
            transaction.add(R.id.fragment_container, fragment1);
        }
        transaction.commit();

        findViewById(R.id.ll_goto_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareFriendSelectActivity.this, ContactsActivity.class);
                // Passes isShare as true to ContactsActivity, in the same way that
                // GlobalSearchActivity.start below receives true.
                intent.putExtra("isShare",true);
                startActivity(intent);
            }
        });

        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalSearchActivity.start(ShareFriendSelectActivity.this,true);
            }
        });

        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEventMainThread(Object event) {
        if ("closeFriendSelectPage".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the register call at the end of
        // onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI after the superclass has handled it, so share flows
        // started from this page get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
