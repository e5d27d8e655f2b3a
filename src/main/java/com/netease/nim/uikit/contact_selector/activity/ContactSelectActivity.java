/*
 * Reads an Option from the EXTRA_DATA extra and loads candidate accounts: friends synchronously,
 * team members through an SDK callback. It filters them and shows their names in a platform
 * ListView that tracks the checked positions itself. The accounts list and the adapter's names are
 * filled in step, so position i of the list is accounts index i. finishWithSelection maps the
 * checked positions back to accounts for the result.
 */
package com.netease.nim.uikit.contact_selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.contact.core.item.ContactIdFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks accounts among the friends or a team's members (never the current account). One pick
 * ends a single choice; several end with the title bar's 确定. The accounts come back as the
 * string list RESULT_DATA.
 */
public class ContactSelectActivity extends UI {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER
    }

    public static class Option implements Serializable {
        public String title = "选择联系人";
        public ContactSelectType type = ContactSelectType.BUDDY;
        /** The team whose members are listed (TEAM_MEMBER). */
        public String teamId;
        public boolean multi = true;
        /**
         * The default of Integer.MAX_VALUE puts no cap on multi choice.
         */
        public int maxSelectNum = Integer.MAX_VALUE;
        /** Which page of the app asks. */
        public int pageSign;
        /**
         * With null, only the current account is kept out of the list.
         */
        public ContactIdFilter itemFilter;
    }

    private Option option;
    /**
     * Accounts in list order. Index i belongs to list position i.
     */
    private final List<String> accounts = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contact_select_activity);
        // The caller has to put an Option under EXTRA_DATA, because it is used on the next line
        // without a null check.
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        ((TextView) findViewById(R.id.tv_title)).setText(option.title);
        listView = (ListView) findViewById(R.id.contact_list_view);
        // The choice mode makes the ListView record the checked positions that finishWithSelection
        // reads.
        listView.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        TextView ok = (TextView) findViewById(R.id.tv_right);
        ok.setText(R.string.nim_ok);
        ok.setVisibility(option.multi ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By the time this listener runs, the ListView has already checked the tapped row,
                // so the selection includes it.
                if (!option.multi) {
                    finishWithSelection();
                } else if (listView.getCheckedItemCount() > option.maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ContactSelectActivity.this, "最多选择" + option.maxSelectNum + "人", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            // The list stays without an adapter until this callback arrives.
            NIMClient.getService(TeamService.class).queryMemberList(option.teamId).setCallback(new RequestCallback<List<TeamMember>>() {
                @Override
                public void onSuccess(List<TeamMember> members) {
                    List<String> list = new ArrayList<>();
                    for (TeamMember member : members) {
                        list.add(member.getAccount());
                    }
                    show(list);
                }

                @Override
                public void onFailed(int code) {
                    Toast.makeText(ContactSelectActivity.this, "获取群成员失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                    // On failure the screen still gets an empty adapter after the toast. The first
                    // message includes the error code.
                    show(new ArrayList<String>());
                }

                @Override
                public void onException(Throwable exception) {
                    Toast.makeText(ContactSelectActivity.this, "获取群成员失败", Toast.LENGTH_SHORT).show();
                    show(new ArrayList<String>());
                }
            });
        } else {
            show(NIMClient.getService(FriendService.class).getFriendAccounts());
        }
    }

    private void show(List<String> candidates) {
        List<String> names = new ArrayList<>();
        for (String account : candidates) {
            // The current account is never listed. For any other account, itemFilter.filter
            // returning true drops it.
            if (!account.equals(NimUIKit.getAccount()) && (option.itemFilter == null || !option.itemFilter.filter(account))) {
                accounts.add(account);
                // Names are taken from the cache once, when the list is built.
                names.add(NimUserInfoCache.getInstance().getUserDisplayName(account));
            }
        }
        // The platform row layout matches the choice mode, so each row shows a checkbox in multi
        // mode and a radio mark in single mode.
        listView.setAdapter(new ArrayAdapter<>(this, option.multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // SparseBooleanArray.get returns false for positions that were never touched, so only rows
        // that are checked now are collected.
        for (int i = 0; i < accounts.size(); i++) {
            if (checked.get(i)) {
                selected.add(accounts.get(i));
            }
        }
        // With nothing checked, the screen stays open and no result is set.
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
        finish();
    }
}
