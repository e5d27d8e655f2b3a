/*
 * Presents a cascading region picker in a dialog: one list shows provinces, then the children of
 * each tapped item, moving down through region types "1" to "4". Each tap stores the chosen bean
 * in a checked_ field, reveals and labels the matching tab (ll_one to ll_four), and either swaps
 * the adapter's list or ends the pick by passing all four checked beans to
 * OnActionListener.onConfirm. Tapping an earlier tab shows the list stored for that depth again
 * and hides the tabs after it. The list stays empty until setProvinceData supplies the provinces,
 * and setLevel lets a city pick end the selection.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.CityBean;

import java.util.List;

public class AddressEditCityDialog extends Dialog implements View.OnClickListener{


    Context mContext;

    AddressCityListAdapter adapter;

    OnActionListener onActionListener;

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.ll_three)
    LinearLayout ll_three;
    @BindView(R.id.ll_four)
    LinearLayout ll_four;
    @BindView(R.id.ll_selected)
    LinearLayout ll_selected;
    @BindView(R.id.btn_one)
    TextView btn_one;
    @BindView(R.id.btn_two)
    TextView btn_two;
    @BindView(R.id.btn_three)
    TextView btn_three;
    @BindView(R.id.btn_four)
    TextView btn_four;
    @BindView(R.id.btn_selected)
    TextView btn_selected;

    @BindView(R.id.list)
    ListView list;

    /**
     * Depth at which a city pick confirms, and only the city branch reads it. With level 2, a tap
     * on a region_type "2" item confirms at once; any other value lets the city's districts show
     * instead.
     */
    public int level = 0;

    /**
     * Lists offered at each depth, kept so the tabs can show them again. Each one is taken from
     * the parent bean's child list when that parent is tapped.
     */
    List<CityBean> data_province, data_city, data_dist, data_street;

    /**
     * Beans picked at each depth, passed in this order to onConfirm. A deeper one is null when the
     * pick ended before reaching it.
     */
    CityBean checked_province, checked_city, checked_dist, checked_street;

    public AddressEditCityDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AddressEditCityDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected AddressEditCityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Every constructor calls this, so the layout, the ButterKnife bindings and the adapter exist
     * before any setter runs. data_province is still null here, so the adapter reports a count of
     * zero until setProvinceData.
     */
    protected void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_edit_city);
        ButterKnife.bind(this);
        AutoUtils.auto(findViewById(R.id.ll_root));

        iv_close.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);

        adapter = new AddressCityListAdapter(mContext);
        adapter.setListData(data_province);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean's region_type string, not the list being shown, decides the
                // branch. A type outside "1" to "4" changes only the tab highlight below.
                CityBean bean = adapter.getItem(position);
                if (bean.getRegion_type().equals("1")) {
                    checked_province = bean;
                    ll_one.setVisibility(View.VISIBLE);
                    btn_one.setText(bean.getRegion_name());
                    // A province pick never confirms, whatever level is; the city list replaces
                    // the provinces straight away.
                    data_city = bean.getChildList();
                    adapter.setListData(data_city);
                    adapter.notifyDataSetChanged();

                } else if (bean.getRegion_type().equals("2")) {
                    checked_city = bean;
                    // Clearing the deeper picks keeps a district or street chosen under an earlier
                    // city out of the next onConfirm.
                    checked_dist = null;
                    checked_street = null;
                    ll_two.setVisibility(View.VISIBLE);
                    btn_two.setText(bean.getRegion_name());
                    data_dist = bean.getChildList();

                    // Example: after setLevel(2), tapping a city parses "2", matches level and
                    // confirms with (province, city, null, null), while the list keeps showing
                    // cities.
                    if (level == Integer.parseInt(bean.getRegion_type())) {
                        if (onActionListener != null) {
                            onActionListener.onConfirm(checked_province, checked_city, checked_dist, checked_street);
                        }
                    } else {
                        adapter.setListData(data_dist);
                        adapter.notifyDataSetChanged();
                    }

                } else if (bean.getRegion_type().equals("3")) {
                    checked_dist = bean;
                    checked_street = null;
                    ll_three.setVisibility(View.VISIBLE);
                    btn_three.setText(bean.getRegion_name());

                    // A district with a null or empty child list ends the selection here, with no
                    // street.
                    if (bean.getChildList() == null || bean.getChildList().size() == 0) {
                        data_street = bean.getChildList();
                        if (onActionListener != null) {
                            onActionListener.onConfirm(checked_province, checked_city, checked_dist, checked_street);
                        }
                    } else {
                        data_street = bean.getChildList();
                    }

                    // data_street is always replaced by the district's children, so a district
                    // without children shows no rows.
                    adapter.setListData(data_street);
                    adapter.notifyDataSetChanged();
                } else if (bean.getRegion_type().equals("4")) {
                    // A street is the deepest level and always confirms; the list is not changed,
                    // so the streets stay on screen.
                    checked_street = bean;
                    ll_four.setVisibility(View.VISIBLE);
                    btn_four.setText(bean.getRegion_name());

                    if (onActionListener != null) {
                        onActionListener.onConfirm(checked_province, checked_city, checked_dist, checked_street);
                    }
                }

                // After any item tap the highlight goes back to ll_selected, the tab for the list
                // being browsed, and every numbered tab is cleared.
                ll_selected.setSelected(true);
                ll_one.setSelected(false);
                ll_two.setSelected(false);
                ll_three.setSelected(false);
                ll_four.setSelected(false);

            }
        });

        // Initial highlight matches the state after an item tap: the browsing tab is selected and
        // no numbered tab is.
        ll_selected.setSelected(true);
        ll_one.setSelected(false);
        ll_two.setSelected(false);
        ll_three.setSelected(false);
        ll_four.setSelected(false);

    }

    public void setLevel(int level){
        this.level = level;
    }

    /**
     * Sets the top-level list and shows it at once. data_province is also the list that the ll_one
     * tab restores.
     */
    public void setProvinceData(List<CityBean> data){
        this.data_province = data;
        adapter.setListData(data);
        adapter.notifyDataSetChanged();

        btn_selected.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        // Tab taps show the list saved for that depth and hide the tabs below it. They leave the
        // checked_ beans unchanged until a new item is tapped.
        int id = v.getId();

        // The dialog is dismissed before anything else. The input method is hidden and onCancel
        // called only when a listener is set.
        if (id == R.id.iv_close) {
            dismiss();
            if(onActionListener != null){
                BaseUtils.hideInputMethod(mContext);
                onActionListener.onCancel();
            }
        } else if (id == R.id.ll_one) {
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.GONE);
            ll_four.setVisibility(View.GONE);
            adapter.setListData(data_province);
            adapter.notifyDataSetChanged();

            ll_selected.setSelected(false);
            ll_one.setSelected(true);
            ll_two.setSelected(false);
            ll_three.setSelected(false);
            ll_four.setSelected(false);
        } else if (id == R.id.ll_two) {

            adapter.setListData(data_city);
            adapter.notifyDataSetChanged();

            ll_three.setVisibility(View.GONE);
            ll_four.setVisibility(View.GONE);

            ll_selected.setSelected(false);
            ll_one.setSelected(false);
            ll_two.setSelected(true);
            ll_three.setSelected(false);
            ll_four.setSelected(false);
        } else if (id == R.id.ll_three) {
            adapter.setListData(data_dist);
            adapter.notifyDataSetChanged();
            ll_four.setVisibility(View.GONE);

            ll_selected.setSelected(false);
            ll_one.setSelected(false);
            ll_two.setSelected(false);
            ll_three.setSelected(true);
            ll_four.setSelected(false);
        }
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Callback for the picker's two outcomes. onConfirm receives province, city, district and
     * street in that order, with null for depths not reached; onCancel follows the close button.
     */
    public interface OnActionListener{
        void onConfirm(CityBean bean_one,CityBean bean_two, CityBean bean_three,CityBean bean_four);
        void onCancel();
    }

    /**
     * Adapter over a list it holds by reference: setListData only swaps that reference, so the
     * dialog follows each swap after setAdapter with notifyDataSetChanged.
     */
    class AddressCityListAdapter extends BaseAdapter{

        List<CityBean> listData;

        Context mContext;

        public AddressCityListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public List<CityBean> getListData() {
            return listData;
        }

        public void setListData(List<CityBean> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView asks for no items from it.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public CityBean getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. A new row is inflated and scaled with AutoUtils only when
            // convertView is null, and its views are cached in a Holder tag for reuse.
            CityBean bean = getItem(position);

            Holder mholder = null;

            if (convertView == null) {
                mholder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(com.lorvavo.commonui.R.layout.item_picker_city, null);

                mholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mholder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(mholder);
                AutoUtils.auto(convertView);
            } else {
                mholder = (Holder) convertView.getTag();
            }

            mholder.tv_name.setText(bean.getRegion_name());

            // Both branches set the text colour and the icon's visibility, so a recycled row never
            // keeps the previous bean's checked look.
            if(bean.isChecked()){
                mholder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_f2cc03));
                mholder.iv_checked.setVisibility(View.VISIBLE);
            }else{
                mholder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                mholder.iv_checked.setVisibility(View.GONE);
            }

            return convertView;

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        class Holder{
            TextView tv_name;
            ImageView iv_checked;
        }

    }


}
