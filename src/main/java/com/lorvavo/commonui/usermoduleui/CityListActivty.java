/*
 * Shows a province list with a letter side bar, plus a header that holds the device's current
 * location, and returns the chosen region to the caller through setResult. Picking a province
 * opens ProviceCityListActivty for a nested list. When that picker returns RESULT_OK, the selected
 * province bean is added to its data and passed back. Tapping the header location instead returns
 * province and city beans built from the location names. On start, location services and
 * permission are checked, and missing permissions are requested through PermissionGen, whose
 * code-101 callbacks then read the location.
 */
package com.lorvavo.commonui.usermoduleui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.R2;
import com.lorvavo.commonui.adapter.CityListAdapter;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.componentlibrary.sliderbar.LetterSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CityListActivty extends BaseListActivity implements LetterSideBar.OnTouchLetterListener {
    @BindView(R2.id.lv_letter)
    LetterSideBar lv_letter;
    @BindView(R2.id.tv_select)
    TextView tv_select;
    CityListAdapter adapter;
    View headerView;
    TextView tv_location_desc;
    TextView tv_location_failed_alert;
    /**
     * Request code for the nested city picker, matched again in onActivityResult.
     */
    public static final int CODE_REQUEST_CITYLIST = 300;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_city_list;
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
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before the lv_letter and tv_select calls below, because only
        // ButterKnife sets those fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        lv_letter.setOnTouchLetterListener(this);
        lv_letter.setOverLayTextView(tv_select);
        List<String> letters = new ArrayList<>();
        // The side bar lists the star entry first, then A to Z: i + 65 maps 0 to 'A' and 25 to
        // 'Z'.
        letters.add("★");
        for (int i = 0; i < 26; i++) {
            char letter = (char) (i + 65);
            letters.add(String.valueOf(letter));
        }
        lv_letter.setLetterList(letters);
        lv_letter.invalidate();
        // locationCheckPermission writes to tv_location_desc and tv_location_failed_alert, which
        // getHeaderView assigns, so the header must already be built when this runs.
        locationCheckPermission();
    }

    /**
     * On KitKat and later, location counts as on when LOCATION_MODE is anything but off, and a
     * missing setting counts as off. Earlier versions only check that the allowed-providers string
     * is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter shows BaseApplication.provinceList. The loop below stores, for each first
        // letter, the lowest index in BaseApplication.cityList: with letters A, B, B at 0, 1, 2, B
        // maps to 1. Later calls add to the same map and keep the earlier entries.
        adapter = new CityListAdapter(mContext);
        adapter.setmDataList(BaseApplication.provinceList);
        for (int i = 0; i < BaseApplication.cityList.size(); i++) {
            CityBean cityBean = BaseApplication.cityList.get(i);
            if (indexMap.get(cityBean.getFirstLetter()) == null) {
                indexMap.put(cityBean.getFirstLetter(), i);
            }
        }
        adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCicyClick(CityBean cityBean) {
                // Remembered so that onActivityResult can attach it as the province.
                selcetedcityBean = cityBean;
                Intent intent = new Intent(mContext, ProviceCityListActivty.class);
                // A province with exactly one child skips a level, so the picker gets that child's
                // own children. Otherwise it gets the province's direct children.
                if (cityBean.getChildList().size() == 1) {
                    intent.putExtra("data", (ArrayList<CityBean>) cityBean.getChildList().get(0).getChildList());
                } else {
                    intent.putExtra("data", (ArrayList<CityBean>) cityBean.getChildList());
                }
                startActivityForResult(intent, CODE_REQUEST_CITYLIST);
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        // Inflated with no parent. The failure alert starts hidden and is shown only when location
        // is off or permission is refused.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_citylist, null);
        tv_location_desc = (TextView) headerView.findViewById(R.id.tv_location_desc);
        tv_location_failed_alert = (TextView) headerView.findViewById(R.id.tv_location_failed_alert);
        tv_location_failed_alert.setVisibility(View.GONE);
        AutoUtils.auto(headerView);
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    private Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Scrolls to the index stored for the letter. A letter with no entry, such as the star unless
     * some city starts with it, leaves the list where it is.
     */
    @Override
    public void onLetterSelected(String letter) {
        if (indexMap.containsKey(letter)) {
            int position = indexMap.get(letter);
            iRecyclerView.scrollToPosition(position);
        }
    }

    CityBean selcetedcityBean;

    /**
     * Only a RESULT_OK from the nested picker is forwarded: the picker's own data gets the
     * province extra and becomes this screen's result. Any other result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //执行回退操作
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_CITYLIST) {
            if (resultCode == RESULT_OK) {
                data.putExtra("province", selcetedcityBean);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the methods annotated with request code
        // 101.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * If location services are off, the header shows the failure text and alert without asking for
     * any permission. Otherwise fine-location permission is checked through ActivityCompat on M
     * and later, or PermissionChecker on older versions. If it is granted, getMyLocation runs at
     * once; if not, the permission set is requested.
     */
    public void locationCheckPermission() {
        if (isLocationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getMyLocation();
                } else {
                    requestLocationPermissions();
                }
            } else {
                String my_permission = android.Manifest.permission.ACCESS_FINE_LOCATION;
                int permissionCheck = PermissionChecker.checkPermission(mContext, my_permission, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
                if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
                    getMyLocation();
                } else {
                    requestLocationPermissions();
                }
            }
        } else {
            tv_location_desc.setText("定位失败");
            tv_location_failed_alert.setVisibility(View.VISIBLE);
        }
    }

    private void requestLocationPermissions() {
        // Asks for storage, coarse and fine location, and phone-state permissions together under
        // request code 101.
        PermissionGen.needPermission(CityListActivty.this, 101,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                }
        );
    }

    /**
     * Called directly when permission is already held, and by PermissionGen after a grant.
     */
    @PermissionSuccess(requestCode = 101)
    public void getMyLocation() {
        getLocation();
    }

    /**
     * Only shows the alert; tv_location_desc keeps whatever text it already had.
     */
    @PermissionFail(requestCode = 101)
    public void getMyLocationFail() {
        tv_location_failed_alert.setVisibility(View.VISIBLE);
    }

    private BDLocation bdLocation;

    private void getLocation() {
        // Uses whatever BGpsManager returns at this moment; when that is null, nothing in the
        // header changes.
        bdLocation = BGpsManager.getInstance().getCurrentLocation();
        if (bdLocation != null) {
            tv_location_failed_alert.setVisibility(View.GONE);
            // String concatenation prints a null name as "null", and in that case the click below
            // does nothing.
            tv_location_desc.setText(bdLocation.getProvince() + " " + bdLocation.getCity());
            tv_location_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bdLocation.getProvince() != null && bdLocation.getCity() != null) {
                        // Returns only the names: each CityBean has just region_name set, under
                        // the province and city keys.
                        Intent data = new Intent();
                        CityBean cityBeanProvince = new CityBean();
                        cityBeanProvince.setRegion_name(bdLocation.getProvince());
                        CityBean cityBean = new CityBean();
                        cityBean.setRegion_name(bdLocation.getCity());
                        data.putExtra("province", cityBeanProvince);
                        data.putExtra("city", cityBean);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
        }
    }
}
