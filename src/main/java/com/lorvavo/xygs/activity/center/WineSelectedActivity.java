/*
 * Shows wine entries as selectable tags in a flow layout and hands the chosen name back to the
 * caller through setResult with the key "data". The entries come from a parent entry passed in the
 * extras or saved state, or, when there is none, from a network request whose success callback
 * renders them. Picking an entry that has children opens another instance of this activity for
 * request code 100, and onActivityResult passes any OK result upward and finishes. A pick at any
 * depth therefore unwinds the whole chain. initConfigs must run before initViews, because
 * initViews chooses between rendering and fetching based on wineBean.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.WineBean;
import com.lorvavo.xygs.entity.WineListRes;
import com.lorvavo.xygs.model.PersionalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WineSelectedActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    /**
     * Parent entry whose children are listed. It is null on the top-level screen, which fetches
     * its list and may offer the custom item.
     */
    WineBean wineBean;
    @BindView(R.id.et_wine_define)
    EditText etWineDefine;
    /**
     * Read from the extras in initConfigs. When true, the custom item is left out.
     */
    boolean isRegister=false;
    /**
     * Looked up by id in initViews rather than bound. These two views form the save area that is
     * enabled or disabled as the custom text changes.
     */
    LinearLayout ll_right;
    TextView tv_right_btn;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wine_select;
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
        return "酒";
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_999999;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    /**
     * The right button exists only on the top-level screen, where wineBean is null. Nested screens
     * that list children have no save button.
     */
    @Override
    public boolean isHasRightButton() {
        return wineBean==null;
    }


    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    /**
     * Returns no listener. The save area's click listener is instead set and cleared in
     * afterTextChanged and in the custom item's click handler.
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    /**
     * Reached only through ll_right, and only while it holds this listener. It returns the edit
     * text exactly as typed, without trimming, so "  Rum " comes back as "  Rum ".
     */
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.putExtra("data",etWineDefine.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Restored state takes priority when it holds the parent item; otherwise the launching intent's extras are read.
        if(savedInstanceState==null||!savedInstanceState.containsKey("data"))savedInstanceState=getIntent().getExtras();
        // The parent entry travels as a Serializable under "data", which is the same key used for
        // the nested launch.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("data")){
            wineBean= (WineBean) savedInstanceState.getSerializable("data");
        }
        if(savedInstanceState!=null&&savedInstanceState.containsKey("isRegister"))isRegister=savedInstanceState.getBoolean("isRegister",false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before etWineDefine is used below. The save label starts hidden
        // and appears only when the custom item is chosen.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        ll_right= (LinearLayout) findViewById(R.id.ll_right);
        tv_right_btn= (TextView) findViewById(R.id.tv_right);
        tv_right_btn.setVisibility(View.GONE);
        etWineDefine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only text counts as empty. For example, "   " turns the label grey
                // and removes the click listener, so nothing blank can be saved.
                if(s.toString().length()==0||TextUtils.isEmpty(s.toString().trim())){
                    tv_right_btn.setTextColor(getResources().getColor(R.color.color_999999));
                    ll_right.setOnClickListener( null);
                }else {
                    tv_right_btn.setTextColor(getResources().getColor(R.color.color_ff6b6b));
                    ll_right.setOnClickListener(WineSelectedActivity.this);
                }
            }
        });
        if(wineBean!=null) {
            setFlowData(wineBean.getChild_list());
        }else {
            requestData();
        }
    }

    /**
     * Cancels any earlier request so only one is in flight, then sends an empty parameter map. The
     * result is parsed as WineListRes.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        PersionalModel model = new PersionalModel(mContext);
        requestHandle = model.hobbyDrinking(map, new ResponseHandler(new PageResponseHandler(mContext),WineListRes.class));
    }
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if(result instanceof WineListRes){
                setFlowData(((WineListRes) result).getData());
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            dialog.dismiss();
            showToast(result.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Shows the NetError's own message when there is one, and the generic network-error string
         * otherwise.
         */
        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof NetError)
                showToast(result.msg);
            else showToast(getString(R.string.net_error));
        }
        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
    /**
     * The currently highlighted tag. Both click handlers share it so that selecting one tag
     * restores the previous tag's normal background and colour.
     */
    View selectedView;
    private void setFlowData(List<WineBean> wineBeanList){
        List<Object> list=new ArrayList<>();
        // A null or empty list still falls through, leaving only the custom item or nothing at
        // all.
        if(wineBeanList==null||wineBeanList.size()==0){
        } else {
            for (WineBean typeBean : wineBeanList) {
                list.add(typeBean);
            }
        }
        // The custom marker is appended last so that index length-1 identifies it. For example,
        // three wines give a list of size 4, and index 3 becomes the custom tag.
        if(wineBean==null&&!isRegister)list.add("自定义");
        int length = list.size();
        // The tag height (54) and margin (10) are scaled through AutoUtils. One LayoutParams
        // object is built and reused for every tag.
        int ranHeight = AutoUtils.getDisplayHeightValue(54);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int margin = AutoUtils.getDisplayHeightValue(10);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, ranHeight);
        for (int i = 0; i < length; i++) {
            lp.setMargins(margin, margin, margin, margin);
            View flowView = LayoutInflater.from(mContext).inflate(R.layout.flow_item_text, null);
            AutoUtils.auto(flowView);
            final TextView tv_content = (TextView) flowView.findViewById(R.id.tv_fl_content);
            tv_content.setTextColor(getResources().getColor(R.color.color_3baeff));
            tv_content.setBackgroundResource(R.drawable.sp_flow_wine_bg);
            flowlayout.addView(tv_content, lp);
            // the last item lets the user type a custom wine
            if(i==length-1&&wineBean==null&&!isRegister){
                tv_content.setText("自定义");
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps so a double tap cannot run the selection
                        // twice.
                        if(BaseUtils.isFastDoubleClick())return;
                        if(selectedView!=null) {
                            selectedView.setSelected(false);
                            selectedView.setBackgroundResource(R.drawable.sp_flow_wine_bg);
                            ((TextView)selectedView).setTextColor(getResources().getColor(R.color.color_3baeff));
                        }
                        etWineDefine.setVisibility(View.VISIBLE);
                        tv_right_btn.setVisibility(View.VISIBLE);
                        v.setSelected(true);
                        v.setBackgroundResource(R.drawable.sp_flow_wine_selected);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                        selectedView=v;
                        // Repeats the afterTextChanged check so that text typed earlier
                        // immediately re-enables save when the custom item is selected again.
                        if(etWineDefine.getText().toString().trim().length()==0){
                            tv_right_btn.setTextColor(getResources().getColor(R.color.color_999999));
                            ll_right.setOnClickListener(null);
                        }else {
                            tv_right_btn.setTextColor(getResources().getColor(R.color.color_ff6b6b));
                            ll_right.setOnClickListener(WineSelectedActivity.this);
                        }
                    }
                });
            }else{
                // Stores the WineBean in the tag so the click handler can read it back without
                // indexing the list.
                tv_content.setTag(list.get(i));
                tv_content.setText(((WineBean)list.get(i)).getName());
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BaseUtils.isFastDoubleClick())return;
                        if(selectedView!=null) {
                            selectedView.setSelected(false);
                            selectedView.setBackgroundResource(R.drawable.sp_flow_wine_bg);
                            ((TextView)selectedView).setTextColor(getResources().getColor(R.color.color_3baeff));
                        }
                        v.setSelected(true);
                        v.setBackgroundResource(R.drawable.sp_flow_wine_selected);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                        selectedView=v;
                        // Choosing a regular entry hides the custom input and disables save, which
                        // undoes anything the custom item turned on.
                        etWineDefine.setVisibility(View.GONE);
                        tv_right_btn.setVisibility(View.GONE);
                        tv_right_btn.setTextColor(getResources().getColor(R.color.color_999999));
                        ll_right.setOnClickListener(null);
                        WineBean entity= (WineBean) v.getTag();
                        // A leaf entry returns its name at once. An entry with children opens a
                        // nested screen showing those children, with request code 100.
                        if(entity.getChild_list()==null||entity.getChild_list().size()==0){
                            Intent intent=new Intent();
                            intent.putExtra("data",entity.getName());
                            setResult(RESULT_OK,intent);
                            finish();
                        }else {
                            Intent intent=new Intent(mContext,WineSelectedActivity.class);
                            intent.putExtra("data",entity);
                            startActivityForResult(intent,100);
                        }

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is forwarded whatever the request code, which collapses the stack of
        // nested screens. A cancelled child leaves this screen open.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
