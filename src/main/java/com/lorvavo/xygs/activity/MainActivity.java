/*
 * Tab switching runs through selectTab. Both the tab clicks and NoteChangeTabEvent call it. It
 * hides the fragment at current, shows the chosen one and recolours the five tab labels, and
 * current is the only record of which tab is up. initViews must run first, since it fills
 * fragments and ends by selecting 故事. Once the user is signed in, the page also asks the server
 * whether the user is muted and keeps the answer in BApplication and in local storage.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.IsGagRes;
import com.lorvavo.xygs.evententity.GotoTopNoteEvent;
import com.lorvavo.xygs.evententity.GotoTopStoryEvent;
import com.lorvavo.xygs.evententity.NoteChangeTabEvent;
import com.lorvavo.xygs.fragment.MessageFragment;
import com.lorvavo.xygs.fragment.NoteFragment;
import com.lorvavo.xygs.fragment.PersonalCenterFragment;
import com.lorvavo.xygs.fragment.StoryFragment;
import com.lorvavo.xygs.fragment.WorldEndFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.utils.AppLocalUtils;

import org.simple.eventbus.EventBus;

/**
 * The main page: five tabs (故事, 小记, 世界尽头, 消息, 我的) whose fragments are all made when it
 * starts (消息 signs in to the IM) and are shown and hidden in place, so each keeps its state and
 * hears onHiddenChanged. Tapping the current tab again sends
 * its page to the top.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index into TAB_IDS and fragments; the order of TAB_IDS fixes which label maps to which
     * fragment in createTab.
     */
    static final int TAB_STORY = 0;
    static final int TAB_NOTE = 1;
    static final int[] TAB_IDS = {R.id.tv_tab_story, R.id.tv_tab_note, R.id.tv_tab_world, R.id.tv_tab_message, R.id.tv_tab_me};

    /**
     * One fragment per tab, in TAB_IDS order, filled in initViews; selectTab indexes it directly.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * Stays -1 until the first selectTab, so that call hides nothing and never counts as a repeat
     * tap.
     */
    private int current = -1;

    /**
     * Opens the main page, handing on the extras of the intent that started the app, if any.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // If a MainActivity already exists in the task, CLEAR_TOP finishes the activities above it
        // and SINGLE_TOP hands it this intent instead of making a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            // Copies the extras of the given intent, not the intent itself.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isHasExitingControl() {
        return true;
    }

    /**
     * Maps a tab index to its fragment; index 4, and any value not matched above, falls to the
     * personal centre page.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_STORY:
                return new StoryFragment();
            case TAB_NOTE:
                return new NoteFragment();
            case 2:
                return new WorldEndFragment();
            case 3:
                return new MessageFragment();
            default:
                return new PersonalCenterFragment();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // After the activity is recreated, the fragment manager already holds the tabs under
            // tags tab0 to tab4, so they are reused; adding new ones would stack duplicates in
            // fl_main_content.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = createTab(i);
                transaction.add(R.id.fl_main_content, fragments[i], "tab" + i);
            }
            // Every tab but 故事 starts hidden, restored ones included, so the following
            // selectTab(TAB_STORY) leaves exactly one visible.
            if (i != TAB_STORY) {
                transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss lets the commit go through even after state is saved, at the cost of
        // the change being dropped on restore.
        transaction.commitAllowingStateLoss();
        selectTab(TAB_STORY);
    }

    void selectTab(int index) {
        // A tap on the tab already showing: 故事 and 小记 post an event asking their list to scroll to
        // the top, and the other three tabs do nothing.
        if (index == current) {
            if (index == TAB_STORY) {
                EventBus.getDefault().post(new GotoTopStoryEvent());
            } else if (index == TAB_NOTE) {
                EventBus.getDefault().post(new GotoTopNoteEvent());
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, while current is still -1.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        transaction.show(fragments[index]);
        transaction.commitAllowingStateLoss();
        // The chosen label turns orange (color_fa460a) and the rest turn grey (color_999999).
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.color_fa460a : R.color.color_999999));
        }
        current = index;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Only a signed-in user, one with a stored token, is checked for a mute.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            new CommonModel(mContext).is_gag(null, new ResponseHandler(new GagResponseHandler(mContext), IsGagRes.class));
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // NoteChangeTabEvent switches to 小记 and then posts the string note_publish for any
        // listener of it.
        if (mEvent instanceof NoteChangeTabEvent) {
            selectTab(TAB_NOTE);
            EventBus.getDefault().post("note_publish");
        }
    }

    class GagResponseHandler extends ANetworkResult {

        GagResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity t) {
            IsGagRes.DataBean data = ((IsGagRes) t).getData();
            // A reply with no data leaves the previous mute flags in place.
            if (data != null) {
                // Kept both in the static BApplication fields for this run and in local storage
                // through AppLocalUtils.
                BApplication.is_gag = data.getIs_gag();
                BApplication.gag_days = data.getGag_days();
                AppLocalUtils.saveGags(mContext, data.getIs_gag(), data.getGag_days());
            }
        }

        /**
         * Failures and network errors are ignored, so the stored mute flags keep their last
         * values.
         */
        @Override
        public void onFail(BaseEntity t) {
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void connectionTimeOut(BaseEntity t) {
        }
    }
}
