/*
 * Shows a list of CityBean entries, handed in under the "data" key, in a vertical RecyclerView and
 * returns the one the user taps. Tapping a row puts that city in the result under "city" with
 * RESULT_OK and closes the screen. initConfigs must fill cityListBean before initViews runs,
 * because initListView gives that list to the adapter. Letters from the side bar scroll the list
 * through indexMap. A RESULT_OK result from a child screen started with CODE_REQUEST_COURTLIST is
 * passed on unchanged to this screen's caller.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.adapter.ProvoiceCityListAdapter;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.componentlibrary.sliderbar.LetterSideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviceCityListActivty extends BaseActivity implements LetterSideBar.OnTouchLetterListener {

    /**
     * Request code matched in onActivityResult; a RESULT_OK result carrying it is forwarded as
     * this screen's own result.
     */
    public final static int CODE_REQUEST_COURTLIST = 300;


    @BindView(R.id.lrv_data)
    RecyclerView lrv_data;

    ProvoiceCityListAdapter adapter;

    List<CityBean> cityListBean;

    /**
     * Maps a side-bar letter to an adapter position; onLetterSelected ignores any letter that has
     * no entry.
     */
    private Map<String, Integer> indexMap = new HashMap<String, Integer>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_provicecity_list;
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
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_2677e2;
    }

    @Override
    public String getTitleString() {
        return "地区";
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

        // When there is no saved state, or it holds no "data", the intent extras are read instead;
        // both sources use the same "data" key.
        if (savedInstanceState == null || !savedInstanceState.containsKey("data")) {
            savedInstanceState = getIntent().getExtras();
        }

        // If neither the saved state nor the intent holds "data", cityListBean stays null and the
        // adapter is given null.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            // Unchecked cast: the stored Serializable is assumed to be a List of CityBean, and a
            // value of another type fails with ClassCastException.
            cityListBean = (List<CityBean>) savedInstanceState.getSerializable("data");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Fills lrv_data through the generated binding; this has to happen before initListView
        // touches lrv_data.
        ButterKnife.bind(this);


        AutoUtils.auto(this);

        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    protected void initListView() {
        adapter = new ProvoiceCityListAdapter(mContext);
        adapter.setmDataList(cityListBean);
        lrv_data.setAdapter(adapter);
        lrv_data.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The click callback is the only way out with a selection; the back button finishes
        // without setting a result.
        adapter.setOnCityClickListener(new ProvoiceCityListAdapter.OnCityClickListener() {
            @Override
            public void onCicyClick(CityBean cityBean) {

                Intent intent = new Intent();
                // The caller reads the chosen city back with the key "city".
                intent.putExtra("city", cityBean);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }

    @Override
    public void onLetterSelected(String letter) {
        if (indexMap.containsKey(letter)) {
            int position = indexMap.get(letter);
            // Jumps straight to the row without animation.
            lrv_data.scrollToPosition(position);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or that are not RESULT_OK, are ignored and this
        // screen stays open.
        if (requestCode == CODE_REQUEST_COURTLIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
