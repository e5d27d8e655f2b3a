/*
 * Shows another user's profile screen. BaseActivity's hook methods supply the layout, a white
 * status bar, and a transparent top bar with a back button and a blank title. initViews binds the
 * annotated fields through ButterKnife, then fills a horizontal album list from a fixed list of
 * six image URL strings and toasts the index of a tapped photo. Taps on fourteen profile controls
 * all arrive in myClick. The companion _ViewBinding class wires myClick to each id in its @OnClick
 * annotation, so the id list and the switch cases must stay in step.
 */
package com.lorvavo.xygs.activity.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人个人中心
 */
public class CenterOtherActivity extends BaseActivity {

    @BindView(R.id.riv_other_head)
    RoundImageView riv_other_head;

    @BindView(R.id.tv_other_sex)
    TextView tv_other_sex;

    @BindView(R.id.tv_other_uname)
    TextView tv_other_uname;

    @BindView(R.id.tv_other_id)
    TextView tv_other_id;

    @BindView(R.id.tv_other_remarks)
    TextView tv_other_remarks;

    @BindView(R.id.tv_other_autograph)
    TextView tv_other_autograph;

    @BindView(R.id.tv_other_address)
    TextView tv_other_address;

    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;

    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;

    @BindView(R.id.tv_group_num)
    TextView tv_group_num;

    @BindView(R.id.tv_story_num)
    TextView tv_story_num;

    @BindView(R.id.tv_sound_num)
    TextView tv_sound_num;

    @BindView(R.id.tv_note_num)
    TextView tv_note_num;

    @BindView(R.id.tv_readnum_num)
    TextView tv_readnum_num;

    @BindView(R.id.tv_tune_num)
    TextView tv_tune_num;

    @BindView(R.id.tv_sfish_num)
    TextView tv_sfish_num;

    @BindView(R.id.rv_other_album)
    RecyclerView rv_other_album;

    @Override
    protected int getContentViewResId() {
        // This layout must contain every id bound below and listed in @OnClick, because the
        // binding throws on the first id it cannot find.
        return R.layout.activity_other_center;
    }


    /**
     * 设置状态栏颜色
     */
    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    /**
     * 状态栏字体颜色，true：黑色 false：白色
     */
    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    /**
     * 头部背景颜色
     */
    @Override
    public int getTopBarBgColorID() {
        return R.color.transparent;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }
    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // The back button runs onBackPressed, the same action as the system back key.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // isHasRightButton returns false and this listener's body is empty, so a click here would
        // have no effect.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initViews() {
        // ButterKnife.bind must run before rv_other_album is used below; otherwise the field is
        // still null and setLayoutManager throws a NullPointerException.
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // HORIZONTAL with reverseLayout false lays the album out left to right in list order and
        // scrolls it sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        rv_other_album.setLayoutManager(linearLayoutManager);
        // The list holds six URL strings, and entries four to six repeat entries one to three in
        // the same order, so each image appears twice in the strip.
        List<String> photos = new ArrayList<>();
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511110288&di=c60cc5d225f58c256671ed7c2d8f6c31&imgtype=0&src=http%3A%2F%2Fwww.qqzhi.com%2Fuploadpic%2F2014-09-22%2F113849391.jpg");
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511162956&di=71f7cf0b817824c859c06eb22273cf8f&imgtype=0&src=http%3A%2F%2Fwww.jf258.com%2Fuploads%2F2014-08-29%2F195712917.jpg");
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511191756&di=6f5c930e007b5aaf31262ad4d6ae5730&imgtype=0&src=http%3A%2F%2Ffile.popoho.com%2F2016-07-22%2Fa648063b73893b4b2940e124b97b3238.jpg");
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511110288&di=c60cc5d225f58c256671ed7c2d8f6c31&imgtype=0&src=http%3A%2F%2Fwww.qqzhi.com%2Fuploadpic%2F2014-09-22%2F113849391.jpg");
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511162956&di=71f7cf0b817824c859c06eb22273cf8f&imgtype=0&src=http%3A%2F%2Fwww.jf258.com%2Fuploads%2F2014-08-29%2F195712917.jpg");
        photos.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506511191756&di=6f5c930e007b5aaf31262ad4d6ae5730&imgtype=0&src=http%3A%2F%2Ffile.popoho.com%2F2016-07-22%2Fa648063b73893b4b2940e124b97b3238.jpg");
        AlbumAdapter albumAdapter = new AlbumAdapter(mContext,photos);
        rv_other_album.setAdapter(albumAdapter);
        albumAdapter.setListener(new AlbumAdapter.onItemClicListener() {
            @Override
            public void onItemClick(View view, int position) {
                // String concatenation turns the int position into text, so position 2 is toasted
                // as "2".
                showToast("" +position);
            }
        });

    }


    /**
     * This id array decides which views CenterOtherActivity_ViewBinding registers, and it holds
     * fourteen ids. An id listed here but missing from the layout makes binding throw when the
     * screen opens.
     */
    @OnClick({R.id.btn_share,R.id.tv_send_msg,R.id.tv_follow,R.id.ll_other_fans,R.id.ll_other_follow,R.id.ll_other_group,R.id.ll_other_story,R.id.ll_other_sound,R.id.ll_other_readnum,R.id.ll_tune_sound,R.id.ll_other_sfish,R.id.tv_other_diagnosis,R.id.tv_note_num,R.id.tv_recent_reading})
    public void myClick(View view){
        // Dispatch is by view.getId(). The case labels compile only because the R.id values are
        // compile-time constants in this module.
        switch (view.getId()){
            case R.id.btn_share://分享点击
                break;
            case R.id.tv_send_msg://发送点击
                break;
            // tv_follow and ll_other_follow are distinct ids, so they reach separate cases even
            // though both carry the same label.
            case R.id.tv_follow://关注
                break;
            case R.id.ll_other_fans://粉丝
                break;
            case R.id.ll_other_follow://关注
                break;
            case R.id.ll_other_group://文集
                break;
            case R.id.ll_other_story://故事
                break;
            case R.id.ll_other_sound://声音
                break;
            case R.id.ll_other_readnum:
                break;
            case R.id.ll_tune_sound:
                break;
            case R.id.ll_other_sfish:
                break;
            case R.id.tv_other_diagnosis:
                break;
            // tv_note_num is both a bound field and a click source, and the binding finds it once
            // and uses that one view for both.
            case R.id.tv_note_num:
                break;
            case R.id.tv_recent_reading:
                break;
            // default is reached only for a view whose id is not in the annotation's list, and the
            // binding class registers no such view.
            default:
                break;
        }
    }
}
