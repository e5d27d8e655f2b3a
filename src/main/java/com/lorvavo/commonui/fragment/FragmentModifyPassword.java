/*
 * Screen where the user changes their password. Three fields (old, new and confirmation) drive
 * setBtnState, which keeps the confirm button inactive until all three are non-empty. A tap then
 * runs checkRegular, and modifypw sends the uid from saved login info plus the old and new
 * passwords through UserModel. PageResponseHandler receives the reply. On success it rewrites the
 * stored login password as the MD5 of the new password plus the salt, saves it, and after 1.2
 * seconds posts an instance of this class on EventBus.
 */
package com.lorvavo.commonui.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.netease.nim.uikit.common.util.string.MD5;

import org.simple.eventbus.EventBus;

/**
 * Acts as its own click listener; onClick dispatches by view id to the confirm action or to a
 * clear button.
 */
public class FragmentModifyPassword extends BaseFragment implements View.OnClickListener {
   EditText et_pwd_new,et_pwd_old,et_pwd_new_confirm;
   TextView btn_confirm;
   ImageView iv_clear_oldpwd,iv_clear_newpwd,iv_clear_newpwd_confirm;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_pwd_modify;
    }

    @Override
    public String getTitleString() {
        return "修改密码";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        // All six views must resolve here, because initEvents and setBtnState dereference them
        // without null checks.
        et_pwd_new=(EditText) mView.findViewById(R.id.et_pwd_new);
        et_pwd_old=(EditText) mView.findViewById(R.id.et_pwd_old);
        et_pwd_new_confirm=(EditText) mView.findViewById(R.id.et_pwd_new_confirm);

        btn_confirm=(TextView) mView.findViewById(R.id.btn_confirm);

        iv_clear_oldpwd=(ImageView)mView.findViewById(R.id.iv_clear_oldpwd);
        iv_clear_newpwd=(ImageView) mView. findViewById(R.id.iv_clear_newpwd);
        iv_clear_newpwd_confirm=(ImageView) mView.findViewById(R.id.iv_clear_newpwd_confirm);



    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // This listener is provisional: the setBtnState call at the end of this method keeps it or
        // removes it, depending on the fields.
        btn_confirm.setOnClickListener(this);

        // Only the old and new clear icons get this fragment as their click listener; the
        // confirmation icon is passed only to setClearAction and has no onClick branch.
        iv_clear_oldpwd.setOnClickListener(this);
        iv_clear_newpwd.setOnClickListener(this);
        // Each callback re-runs setBtnState, so the button follows all three fields as their
        // values change.
        BaseUtils.setClearAction(et_pwd_old, iv_clear_oldpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new, iv_clear_newpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new_confirm, iv_clear_newpwd_confirm, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        // Runs once now, so the button starts inactive while the fields are empty.
        setBtnState();
    }


    /**
     * Treats the form as filled when all three fields are non-empty, without trimming, so a field
     * holding only a space counts as filled and checkRegular rejects it later. The inactive state
     * removes the click listener, so taps on the grey button do nothing.
     */
    private void setBtnState() {
        boolean isValid=(!TextUtils.isEmpty(et_pwd_old.getText().toString())&&!TextUtils.isEmpty(et_pwd_new.getText().toString())&&!TextUtils.isEmpty(et_pwd_new_confirm.getText().toString()));
        if (!isValid) {
            btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
            btn_confirm.setTextColor(getResources().getColor(R.color.white));
            btn_confirm.setOnClickListener(null);
        } else {
            btn_confirm.setBackgroundResource(R.drawable.btn_normal);
            btn_confirm.setTextColor(getResources().getColor(R.color.text_normal));
            btn_confirm.setOnClickListener(this);
        }
    }



    /**
     * Shows the progress dialog, then sends the stored uid with the trimmed old and new passwords.
     * ResponseHandler parses the reply as BaseEntity and hands it to PageResponseHandler, and the
     * request handle is kept in requestHandle.
     */
    private void modifypw(){
        dialog.show();
        UserModel userModel=new UserModel(mContext);
        LoginRes res= UserUtils.getLoginInfo(mContext);
        requestHandle=userModel.modifypassword(res.getData().getUid(),et_pwd_old.getText().toString().trim(),et_pwd_new.getText().toString().trim(), new ResponseHandler(new PageResponseHandler(mContext),BaseEntity.class));
    }
    /**
     * Checks the old password, then the new one, then the confirmation, stopping at the first
     * failure with its toast and returning false. For example, old "abc" and new "a b" produce the
     * new-password space toast and never read the confirmation field.
     */
    private boolean checkRegular() {
        boolean result = false;

        String pwd_old = et_pwd_old.getText().toString();
        if (TextUtils.isEmpty(pwd_old)) {
            showToast("请输入旧密码");
        } else if (pwd_old.contains(" ")) {
            showToast("旧密码不允许包含空格");
        } else {
            String pwd_new = et_pwd_new.getText().toString();
            if (TextUtils.isEmpty(pwd_new)) {
                showToast("请输入新密码");
            } else if (pwd_new.contains(" ")) {
                showToast("新密码不允许包含空格");
            } else {
                String pwd_new_confirm = et_pwd_new_confirm.getText().toString();
                if (TextUtils.isEmpty(pwd_new_confirm)) {
                    showToast("请确认新密码");
                } else if (pwd_new_confirm.contains(" ")) {
                    showToast("确认新密码不允许包含空格");
                } else if (!TextUtils.equals(pwd_new, pwd_new_confirm)) {
                    showToast("两次输入的密码不一致");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_confirm){
            // Returns early when BaseUtils reports a fast double click, before any validation or
            // request.
            if (BaseUtils.isFastDoubleClick()){
                return;
            }
            if (checkRegular()) {
                modifypw();
            }
        }else if(v.getId()==R.id.iv_clear_oldpwd){
            et_pwd_old.setText("");
        }else if(v.getId()==R.id.iv_clear_newpwd){
            et_pwd_new.setText("");
        }



    }
    /**
     * Inner class, so it uses the fragment's fields, dialog and toast helpers directly.
     */
    class PageResponseHandler extends ANetworkResult{
        public PageResponseHandler(Context context) {
            super(context);
        }
        @Override
        public void onSuccess(BaseEntity o) {
            // Only null fails this test, since the parameter is already typed BaseEntity.
            if (o instanceof BaseEntity) {
                LoginRes res = UserUtils.getLoginInfo(mContext);
                // Hashes the field's text as it stands when the callback runs, MD5(trimmed new
                // password + salt), so an edit made during the request is what gets stored.
                res.getData().setPassword(MD5.getStringMD5(et_pwd_new.getText().toString().trim() + res.getData().getSalt()));
                // Saves the whole login record as fastjson JSON, so later reads of the saved login
                // info see the new hash.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(res));
                dialog.onSuccessed(o.msg);
                // new Handler() binds to the calling thread's Looper, and the posted runnable runs
                // after 1200 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The posted object is a new instance of this fragment class that is never
                        // attached to any screen.
                        EventBus.getDefault().post(new FragmentModifyPassword());

                    }
                },1200);
            }
        }
        @Override
        public void onFail(BaseEntity o) {
            // Shows the server's msg in the dialog's failure state.
            dialog.onDealFailed(o.msg);
        }
        @Override
        public void notNetwork() {
            onNetError();
        }
        @Override
        public void notNetwork(BaseEntity o) {
            // The base handler runs first, then onNetError, then a toast that shows the NetError's
            // own msg, or the generic net_error string for any other entity.
            super.notNetwork(o);
            onNetError();
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout gets the same generic net_error toast as a failure that is not a NetError.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
