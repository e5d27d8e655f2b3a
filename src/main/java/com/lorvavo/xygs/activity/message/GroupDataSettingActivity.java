/*
 * Edits a NIM team's name, announcement and introduction. initConfigs reads the team id and the
 * current values from Intent extras, and initViews puts them into the edit fields. The Save button
 * needs a non-blank name, then saveData compares each field with its original value and starts a
 * chain of updates. A changed name is first checked on the server through requestCheckGroupName
 * and PageResponseHandler before saveGroupName runs. Each successful update starts the next
 * changed field, and the last one finishes the activity; any failure shows a toast and stops the
 * chain with the screen still open.
 */
package com.lorvavo.xygs.activity.message;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CheckGroupExistsRes;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 群资料设置
 */

public class GroupDataSettingActivity extends BaseActivity {
    @BindView(R.id.et_group_introduction)
    EditText et_group_introduction;
    @BindView(R.id.ll_clear_onedes)
    View ll_clear_onedes;
    @BindView(R.id.ll_clear_name)
    View ll_clear_name;
    @BindView(R.id.et_group_name)
    EditText et_group_name;
    @BindView(R.id.et_group_onedes)
    EditText et_group_onedes;
    /**
     * Original values from the Intent, used by saveData as the baseline for change detection; any
     * of them may be null when the extra is absent.
     */
    private String group_introduction;
    private String group_name;
    private String group_onedes;
    /**
     * NIM team id that every updateTeam call writes to.
     */
    private String teamId;
    /**
     * The three change flags are set together in saveData and read later by the asynchronous
     * success callbacks to decide the next step, so they must be set before any update starts.
     */
    private boolean isTnameChange = false;
    private boolean isTOnenodesChange = false;
    private boolean isTIntroChange = false;

    @Override
    protected void initConfigs(Bundle arguments) {
        super.initConfigs(arguments);
        // If group_name is missing, the field's text never equals null, so saveData always treats
        // the name as changed and runs the server check.
        teamId = getIntent().getStringExtra("teamId");
        group_introduction = getIntent().getStringExtra("group_introduction");
        group_name = getIntent().getStringExtra("group_name");
        group_onedes = getIntent().getStringExtra("group_onedes");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_data;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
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
        return "群资料设置";
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            // The blank check trims the name but saveData compares the untrimmed text, so a name
            // that differs only by surrounding spaces still counts as a change and is saved as
            // typed.
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_group_name.getText().toString().trim())) {
                    showToast("请输入群名称");
                } else {
                    saveData();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every return to this screen, passes the all-accounts constant with no session type to
        // the NIM message service's chatting-account setting.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
    }


    /**
     * Fields are handled in a fixed order (name, then announcement, then introduction), and only
     * the first changed one is started here; the callbacks continue the chain. For example, if
     * only the introduction changed, saveGroupIntroduce runs directly. If nothing changed, the
     * screen closes without any network call.
     */
    private void saveData() {
        if (et_group_name.getText().toString().equals(group_name)) {
            isTnameChange = false;
        } else {
            isTnameChange = true;
        }
        if (et_group_onedes.getText().toString().equals(group_onedes)) {
            isTOnenodesChange = false;
        } else {
            isTOnenodesChange = true;
        }
        if (et_group_introduction.getText().toString().equals(group_introduction)) {
            isTIntroChange = false;
        } else {
            isTIntroChange = true;
        }
        if (isTnameChange) {
            // A changed name is not written directly; it first goes through the uniqueness check,
            // whose success handler calls saveGroupName.
            requestCheckGroupName(et_group_name.getText().toString());
        } else if (isTOnenodesChange) {
            saveOneDes();
        } else if (isTIntroChange) {
            saveGroupIntroduce();
        } else {
            finish();
        }
    }

    /**
     * 保存群名称
     */
    private void saveGroupName() {
        // Writes the name field as TeamFieldEnum.Name. On success it shows update_success and
        // moves on to the announcement or the introduction, whichever changed first.
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Name, et_group_name.getText().toString())
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
                        if (isTOnenodesChange) {
                            saveOneDes();
                        } else if (isTIntroChange) {
                            saveGroupIntroduce();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 802 is shown as a missing permission; any other code is formatted
                        // into update_failed. An exception ends the chain with a network error
                        // message.
                        if (code == 802) {
                            Toast.makeText(mContext, R.string.no_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, String.format(getString(R.string.update_failed), code), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes et_group_onedes to the team's Announcement field. On success it shows no toast and
     * either saves the introduction or finishes.
     */
    private void saveOneDes() {
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, et_group_onedes.getText().toString())
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        if (isTIntroChange) {
                            saveGroupIntroduce();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Same failure handling as the name update: 802 shows no_permission, and
                        // any other code is formatted into update_failed. The chain stops here.
                        if (code == 802) {
                            Toast.makeText(mContext, R.string.no_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, String.format(getString(R.string.update_failed), code), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Last step of the chain; success always closes the screen, and failure leaves it open with a
     * toast.
     */
    private void saveGroupIntroduce() {
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Introduce, et_group_introduction.getText().toString())
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 802) {
                            Toast.makeText(mContext, R.string.no_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, String.format(getString(R.string.update_failed), code), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The name is set even when null, unlike the other two fields, which are only filled when
        // non-empty.
        et_group_name.setText(group_name);


        if (!TextUtils.isEmpty(group_introduction)) {
            et_group_introduction.setText(group_introduction);
            // Puts the cursor after the existing introduction text.
            et_group_introduction.setSelection(et_group_introduction.getText().length());

        }
        if (!TextUtils.isEmpty(group_onedes)) {
            et_group_onedes.setText(group_onedes);
        } else {
            // This default is real text, not a hint. When the original announcement was empty,
            // saveData sees a difference and saves this text unless the user clears it.
            et_group_onedes.setText("不知道群主想搞什么");
            et_group_onedes.setSelection(et_group_onedes.getText().length());
        }
        // Only the name and announcement fields get a clear button; the change listeners are
        // empty, so clearing has no side effect beyond the text.
        BaseUtils.setClearAction(et_group_name, ll_clear_name, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {

            }
        });
        BaseUtils.setClearAction(et_group_onedes, ll_clear_onedes, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {

            }
        });
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * Shows the progress dialog and cancels any earlier request. The uid is only checked for
     * presence: the request itself carries just tname. When the uid is empty, no request is sent.
     */
    protected void requestCheckGroupName(String tname) {
        dialog.show();
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();
            map.put("tname", tname);
            UserModel model = new UserModel(mContext);
            requestHandle = model
                    .check_im_team(map, new ResponseHandler(new PageResponseHandler(mContext),
                            CheckGroupExistsRes.class));
        }
    }

    /**
     * Shown when the server reports that the chosen name is already taken, i.e. the check's rs is
     * not "success".
     */
    @Override
    public void showDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("此群已存在，换一个名字吧！辛苦了！")
                .setPositiveButton("知道了", null)
                .show();

    }

    /**
     * Callback for the name-uniqueness check. Only an rs of "success" lets saveGroupName run, and
     * any other rs shows the name-taken dialog, so the name is never written without a passing
     * check.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof CheckGroupExistsRes) {
                CheckGroupExistsRes bean = (CheckGroupExistsRes) o;
                if (bean.getData().getRs().equals("success")) {
                    saveGroupName();
                } else {
                    showDialog();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // Failure closes the dialog and shows the server message; the save chain does not
            // continue.
            dialog.cancel();
            showToast(o.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            showToast(entity.msg);
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout closes the dialog with a generic network error, and nothing is saved.
            dialog.dismiss();
            showToast(getString(R.string.net_error));

        }
    }
}
