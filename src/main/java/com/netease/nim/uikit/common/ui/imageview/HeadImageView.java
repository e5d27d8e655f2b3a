package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * A round avatar: a user's, or a team's icon, with a default picture while loading or when there
 * is none.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        load(NimUIKit.getUserInfoProvider().getUserInfo(account).getAvatar(), R.drawable.nim_avatar_default);
    }

    public void loadTeamIcon(Team team) {
        load(team == null ? null : team.getIcon(), R.drawable.nim_avatar_group);
    }

    private void load(String url, int defaultResId) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(defaultResId).error(defaultResId).fallback(defaultResId))
                .into(this);
    }
}
