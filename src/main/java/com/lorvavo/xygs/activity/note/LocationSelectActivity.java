/*
 * Lets the user pick a place for a note from nearby points of interest or from a keyword search,
 * then hands the choice back to IssueNotesActivity. initConfigs reads the "lat", "city" and
 * "location_info" extras. onCreate then reverse-geocodes the coordinates with the Baidu GeoCoder,
 * and typing in the search box runs a city POI search instead. Both result listeners replace the
 * raw PoiInfo list in data and rebuild location_data, the list the adapter shows, through
 * changeToLocationVo. Tapping a row makes it the only checked one, posts that LocationVo through
 * MessageHandlerStore and finishes.
 */
package com.lorvavo.xygs.activity.note;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.KeyBoardHelper;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.adapter.IssueNotesLocationAdapter;
import com.lorvavo.xygs.entity.LocationVo;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectActivity extends BaseActivity implements KeyBoardHelper.OnKeyBoardStatusChangeListener {
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.et_condition)
    EditText et_condition;
    /**
     * Built in initViews over location_data itself, so any change to that list shows up after
     * notifyDataSetChanged.
     */
    IssueNotesLocationAdapter adapter;
    /**
     * Raw POIs from the latest reverse geocode or search; they are only a source for location_data
     * and are never shown directly.
     */
    private List<PoiInfo> data = new ArrayList<>();
    /**
     * Rows shown in the list; the positions reported by the adapter's click listener index into
     * this list.
     */
    private List<LocationVo> location_data = new ArrayList<>();
    GeoCoder geoCoder;
    @BindView(R.id.iv_location_bg)
    ImageView iv_location_bg;
    /**
     * Set to false after a reverse-geocode result and to true after a keyword-search result;
     * copied onto the chosen LocationVo to record which kind of list it came from.
     */
    private boolean isSerachData=false;
    /**
     * Split from the "lat" extra with longitude first: "116.40,39.91" gives location[0] = "116.40"
     * as longitude and location[1] = "39.91" as latitude, which is why LatLng receives location[1]
     * first.
     */
    private String[] location;
    /**
     * City name from the intent; it limits keyword searches and is the title of the fixed
     * current-area row.
     */
    private String city;
    /**
     * Replaced by the "location_info" extra in initConfigs; when false, only rl_location is shown
     * and no geocoding, search or keyboard listener is set up.
     */
    private boolean location_info=true;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.rl_location)
    LinearLayout rl_location;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_location_select;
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
        return "所在位置";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationSelectActivity.this.onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }
    /**
     * Title of the place picked earlier, passed in by the caller; rows whose title equals it start
     * out checked.
     */
    String addressTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressTitle=getIntent().getStringExtra("addressTitle");

        // Reads location_info, location and rl_location, so initConfigs must have run and the
        // views must be bound before this point.
        if(location_info) {
            rl_location.setVisibility(View.GONE);
            geoCoder = GeoCoder.newInstance();
            // 获取反向地理编码结果

            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    isSerachData=false;
                    List<PoiInfo> reverseData = reverseGeoCodeResult.getPoiList();
                    // With no POIs the current rows stay in place and rl_location is shown
                    // instead.
                    if (reverseData != null && reverseData.size() > 0) {
                        data.clear();
                        data.addAll(reverseData);
                        adapter.notifyDataSetChanged();
                        location_data.clear();

                        // Rows are rebuilt in a fixed order: the "don't show location" row at
                        // index 0, the current-city row at index 1, then one row per POI appended
                        // by changeToLocationVo.
                        LocationVo locationVo_bg = new LocationVo();
                        locationVo_bg.setTitle("不显示位置");
                        locationVo_bg.setAddress("");
                        locationVo_bg.setCity("");
                        // The "don't show" row starts checked when addressTitle equals the same
                        // text this screen uses as its title.
                        if(!TextUtils.isEmpty(addressTitle) && TextUtils.equals(addressTitle, "所在位置")) {
                            locationVo_bg.setChecked(true);
                        }else{
                            locationVo_bg.setChecked(false);
                        }
                        location_data.add(locationVo_bg);

                        LocationVo locationVo = new LocationVo();
                        locationVo.setTitle(city);
                        locationVo.setAddress("当前所在区域");
                        locationVo.setCity(city);
                        if(!TextUtils.isEmpty(addressTitle) && TextUtils.equals(addressTitle, city)) {
                            locationVo.setChecked(true);
                        }else{
                            locationVo.setChecked(false);
                        }
                        location_data.add(locationVo);


                        changeToLocationVo();
                        rl_location.setVisibility(View.GONE);
                    }else{
                        rl_location.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Starts the first list load; the result arrives later in onGetReverseGeoCodeResult
            // above.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.valueOf(location[1]), Double.valueOf(location[0]))));

            et_condition.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit posts its own runnable, which reads the box when it fires 200 ms
                    // later. Typing "a" then "b" within 200 ms therefore runs two searches, both
                    // with "ab".
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchByKey(et_condition.getText().toString());
                        }
                    },200) ;
                }
            });
            // Keyboard show and hide events reach OnKeyBoardPop and OnKeyBoardClose below.
            KeyBoardHelper keyBoardHelper = new KeyBoardHelper(this);
            keyBoardHelper.onCreate();
            keyBoardHelper.setOnKeyBoardStatusChangeListener(this);
        }else {
            rl_location.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A search result rebuilds location_data from the POIs alone, without the "don't show" and
     * current-city rows that the reverse-geocode path adds.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            isSerachData=true;
            if (poiResult.getAllPoi() != null) {// 搜索位置
                List<PoiInfo> poiInfo = poiResult.getAllPoi();
                data.clear();
                data.addAll(poiInfo);
                adapter.notifyDataSetChanged();
                // iv_location_bg is hidden once any result exists; the keyboard callbacks also
                // toggle it.
                if(data.size()>0){
                    iv_location_bg.setVisibility(View.GONE);
                }
                location_data.clear();
                changeToLocationVo();
            } else {// 未找到相关结果
                data.clear();
                adapter.notifyDataSetChanged();
            }


        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * An empty string brings back the nearby list by rerunning the reverse geocode on the same
     * coordinates; any other text starts a city POI search. The clear button is visible only while
     * there is text.
     */
    private void searchByKey(String str) {

        if (str.length()>0) {

            // A new PoiSearch is created on every call, and its results come back on poiListener.
            PoiSearch mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            // The search is limited to the city taken from the intent; page 0 is the first page.
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(str)
                    .pageNum(0));
            ll_clear.setVisibility(View.VISIBLE);
        }else{
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.valueOf(location[1]), Double.valueOf(location[0]))));
            ll_clear.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new IssueNotesLocationAdapter(mContext, location_data);
        rv_data.setAdapter(adapter);
        adapter.setOnItemClickListener(new IssueNotesLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                changeCheckedState(position);
                LocationVo locationVo = location_data.get(position);
                locationVo.setPosition(position);
                locationVo.setSerchData(isSerachData);
                buildUi(locationVo);
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        String locations=getIntent().getStringExtra("lat");
        if(!TextUtils.isEmpty(locations)) {
            location = locations.split(",");
        }
        city=getIntent().getStringExtra("city");
        // Defaults to true when the extra is absent.
        location_info=getIntent().getBooleanExtra("location_info",true);
    }

    @Override
    public void OnKeyBoardPop(int keyBoardheight) {
        // The background image shows while the keyboard is open and hides when it closes.
        iv_location_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnKeyBoardClose(int oldKeyBoardheight) {
         iv_location_bg.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_clear})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                // Setting empty text fires afterTextChanged, so 200 ms later searchByKey("")
                // restores the nearby list and hides this button.
                et_condition.setText("");
                break;
        }
    }

    /**
     * Appends one row per POI in data without clearing location_data, so callers clear it first
     * and may add fixed rows before the call. A row starts checked when its name equals
     * addressTitle, so rows with a repeated name can all be checked.
     */
    private void changeToLocationVo(){
        if (data.size()>0) {
            for (int i=0;i<data.size();i++) {
                PoiInfo s=data.get(i);
                LocationVo locationVo=new LocationVo();
                locationVo.setTitle(s.name);
                locationVo.setAddress(s.address);
                locationVo.setCity(s.city);
                location_data.add(locationVo);
                if(!TextUtils.isEmpty(addressTitle) && TextUtils.equals(addressTitle,s.name)){
                    locationVo.setChecked(true);
                }else{
                    locationVo.setChecked(false);
                }

            }
        }
    }
    //改变选中状态
    private void changeCheckedState(int position) {
        // Leaves exactly one row checked, the one at position, then refreshes the whole list.
        for (int i = 0; i < location_data.size(); i++) {
            if (i == position) {
                location_data.get(i).setChecked(true);
            } else {
                location_data.get(i).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
    private void buildUi(LocationVo address){

        // Passes the chosen row to IssueNotesActivity under message code 116, then closes this
        // screen.
        MessageHandlerStore.sendMessage(IssueNotesActivity.class,116,address);
        finish();
    }
}
