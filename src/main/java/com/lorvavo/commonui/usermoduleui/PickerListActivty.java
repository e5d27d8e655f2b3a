/*
 * Shows a single-choice list of picker values passed in as JSON and reports the tapped value to
 * the rest of the app. initConfigs reads the title type, controller key and JSON list from the
 * intent extras, falls back to defaults, and gets a PageControler from the factory. initViews
 * binds the RecyclerView, parses the JSON into PickerValue items and hands them to the adapter. A
 * tap marks one item as selected, posts a SexEvent with its value through EventBus, sets RESULT_OK
 * and closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.entity.PickerValue;
import com.lorvavo.baseuilibrary.event.SexEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.adapter.AdapterPickerList;
import com.lorvavo.commonui.controler.PageControler;
import com.lorvavo.commonui.controler.PageControlerFactory;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PickerListActivty extends BaseActivity implements OnListItemCallBack {
    String type;
    String controlerType;
    public PageControler pageControler;
    @BindView(R.id.rv_data)
    RecyclerView rv_list;
    AdapterPickerList mDataAdapter;
    String list;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pickerlist;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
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
        // The title is a fixed prefix followed by whatever type came from the extras or the
        // default.
        return "选择" + type;
    }

    @Override
    public String getRightString() {
        return "保存";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The controller key and the list are read only when the "type" key is present. Without
        // it, all three fields take defaults, including an empty list string.
        if (extras != null && extras.containsKey("type")) {
            type = extras.getString("type");
            controlerType = extras.getString("controlerType");
            list = getIntent().getStringExtra("value");
        } else {
            type = "标题";
            controlerType = "gender";
            list = "";
        }
        // This runs after the branch above, so the factory always receives either the passed
        // controller key or the "gender" default.
        pageControler = PageControlerFactory.getPageControler(mContext, controlerType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("controlerType", controlerType);
        // The JSON list is saved under the key "list", while initConfigs reads it from the intent
        // extra "value".
        outState.putString("list", list);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        // ButterKnife.bind fills rv_list through PickerListActivty_ViewBinding, and that has to
        // happen before rv_list is used below.
        ButterKnife.bind(this);
        super.initViews();
        AutoUtils.auto(this);
        // The extra is expected to be a JSON array whose objects map onto PickerValue.
        List<PickerValue> pickerValueList = JSONObject.parseArray(list, PickerValue.class);
        mDataAdapter = new AdapterPickerList(mContext, R.layout.item_pickerlist);
        mDataAdapter.setmDataList(pickerValueList);
        mDataAdapter.setOnListItemCallBack(this);
        rv_list.setAdapter(mDataAdapter);
        RecyclerView.LayoutManager layoutManage = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManage);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        PickerValue value = mDataAdapter.getmDataList().get(position);
        // Every item is deselected before the tapped one is selected, so at most one item is
        // marked as selected.
        for (int i = 0; i < mDataAdapter.getmDataList().size(); i++) {
            mDataAdapter.getmDataList().get(i).setSelected(false);
        }
        value.setSelected(true);
        // A full data-set refresh redraws every row, so both the old and the new selection show
        // their new state.
        mDataAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putString("value", value.getValue());
        bundle.putString("id", value.getId());
        bundle.putString("type", type);
        bundle.putString("controlerType", controlerType);
        // RESULT_OK is set with no data intent, so a caller started for a result gets only the
        // result code.
        setResult(Activity.RESULT_OK);
        SexEvent sexEvent = new SexEvent();
        // Only the display value goes into the event, and the item's id is not sent.
        sexEvent.sex = value.getValue();
        EventBus.getDefault().post(sexEvent);
        finish();
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onItemInnerClick(View v, Object obj, int tag) {

    }
}
