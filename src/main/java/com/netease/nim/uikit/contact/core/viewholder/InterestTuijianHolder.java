/*
 * Binds one recommended interest-group row in a contact list: inflate() builds the row and keeps
 * its child views in fields, and refresh() fills them from an InterestTuijianItem each time the
 * row is shown. Tapping the row opens the team's detail screen. Tapping the join button fetches
 * the team from the network and passes it to joinGroup(boolean, Team). If the user is already a
 * member, that method opens the chat. Otherwise it applies to join, and it first asks for an
 * application message unless the team's verify type is Free. A successful application also opens
 * the team chat through gotoChat.
 */
package com.netease.nim.uikit.contact.core.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.core.item.InterestTuijianItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorvavo.baseutilslibrary.utils.TextHighLight;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.GroupApplyInDialog;
import com.lorvavo.componentlibrary.view.RoundImageView;

public class InterestTuijianHolder extends AbsContactViewHolder<InterestTuijianItem> {

    /**
     * These are filled by inflate() and used by refresh() without null checks, so inflate() must
     * run on a holder before refresh().
     */
    private RoundImageView iv_header;
    private TextView tv_group_name;
    private TextView tv_group_des;
    private TextView tv_join;
    private LinearLayout ll_label_layout;
    private RelativeLayout rl_group;
    private TextView tv_nickname;

    /**
     * Shared Glide options: icons are center-cropped, the default group avatar shows while loading
     * and on error, and the request runs at high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.nim_avatar_group)
            .error(R.drawable.nim_avatar_group)
            .priority(Priority.HIGH);

    @Override
    public void refresh(final ContactDataAdapter contactAdapter, int position, final InterestTuijianItem item) {
        tv_nickname.setText("推荐兴趣群");
        // The section header is visible only when the item reports isFirst(). Every other row sets
        // it to GONE so it takes no space, which makes the label appear once above the block.
        if (item.isFirst()) {
            ll_label_layout.setVisibility(View.VISIBLE);
        } else {
            ll_label_layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(contactAdapter.getContext()).asBitmap().load(item.getIcon()).apply(options).into(iv_header);
        } else {
            // Clearing the Glide target cancels any load started for an earlier item on this
            // reused view, so it cannot later overwrite the default avatar.
            Glide.with(contactAdapter.getContext()).clear(iv_header);
            iv_header.setImageResource(R.drawable.nim_avatar_group);
        }
        // With a non-empty search query, matches in the team name are highlighted in the accent
        // color. Otherwise the plain name is shown.
        if(!TextUtils.isEmpty(query)){
            tv_group_name.setText(TextHighLight.matcherSearchContent(item.getTname(),new String[]{query},getView().getResources().getColor(R.color.color_3baeff)));
        }else {
            tv_group_name.setText(item.getTname());
        }
        if (!TextUtils.isEmpty(item.getSign())) {
            tv_group_des.setText(item.getSign());
        } else {
            // Fallback description used when the team has no sign text.
            tv_group_des.setText("不知道群主想搞什么");
        }
        // Both listeners are set again on every refresh so they capture the current item, not the
        // one a reused view was bound to before.
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String teamId = String.valueOf(item.getTeamId());
                // The team is fetched from the network so membership and verify type are current.
                // If the fetch fails or returns null, the tap does nothing.
                TeamDataCache.getInstance().fetchNetTeamById(teamId, new SimpleCallback<Team>() {
                    @Override
                    public void onResult(boolean success, Team result) {
                        if (success) {
                            if (result != null) {
                                joinGroup(result.isMyTeam(), result);
                            }
                        }
                    }
                });
            }
        });
        rl_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvancedTeamDataActivity.start(contactAdapter.getContext(), String.valueOf(item.getTeamId()), true);
            }
        });

    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflated with a null parent, so the row is not attached here and the list decides its
        // placement.
        View view = inflater.inflate(R.layout.item_group_intrs, null);
        iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
        tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        tv_group_des = (TextView) view.findViewById(R.id.tv_group_des);
        tv_join = (TextView) view.findViewById(R.id.tv_join);
        ll_label_layout = (LinearLayout) view.findViewById(R.id.ll_label_layout);
        rl_group = (RelativeLayout) view.findViewById(R.id.rl_group);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        return view;
    }

    /**
     * Sends a join application for tId, with info as the message or an empty string when info is
     * empty.
     */
    private void joinGroup(String tName, final String tId, String info) {
        if (TextUtils.isEmpty(info)) {
        }
        NIMClient.getService(TeamService.class).applyJoinTeam(tId, TextUtils.isEmpty(info) ? "" : info).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                // On success the user is told and taken straight into the team chat.
                Toast.makeText(context, "成功加入", Toast.LENGTH_SHORT).show();
                gotoChat(tId);
            }

            @Override
            public void onFailed(int code) {
                // Three specific failure codes each get their own message. Any other code is shown
                // as its raw number.
                if (code == 808) {
                    Toast.makeText(context, "申请已发出", Toast.LENGTH_SHORT).show();
                } else if (code == 809) {
                    Toast.makeText(context, "已经在群里", Toast.LENGTH_SHORT).show();
                } else if (code == 806) {
                    Toast.makeText(context, "群数量已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "failed, error code =" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception gets a generic failure message and does not open the chat.
                Toast.makeText(context, "申请失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the join path. Members go straight to the chat. For non-members, a Free verify type
     * applies at once with an empty message, and any other type first shows a dialog whose input
     * becomes the message.
     */
    private void joinGroup(boolean isInGroup, final Team team) {
        if (isInGroup) {
            gotoChat(team.getId());
        } else {
            VerifyTypeEnum typeEnum = team.getVerifyType();
            if (typeEnum == VerifyTypeEnum.Free) {
                joinGroup(team.getName(), team.getId(), "");
            } else {
                // The dialog is held in a final local so the confirm listener can read the text
                // typed at the moment of confirmation.
                final GroupApplyInDialog dialog = DialogUtils.showApplyInDialog(context);
                dialog.setonConfirmClickListener(new GroupApplyInDialog.onConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        joinGroup(team.getName(), team.getId(), dialog.getInputInfo());
                    }
                });
            }
        }
    }

    private void gotoChat(String tId) {
        NimUIKit.startTeamSession(context, tId, null);
    }
}
