/*
 * Feeds hot search keywords to a tag layout as one text view each, reading getKeyword from each
 * SearchHotRes.DataBean. The list starts empty and setList swaps it out whole.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.SearchHotRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search keywords as tags for TagCloudLayout.
 */
public class SearchHotAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchHotRes.DataBean> list = new ArrayList<>();

    public SearchHotAdapter(Context context) {
        this.mContext = context;
    }

    public List<SearchHotRes.DataBean> getList() {
        return list;
    }

    /**
     * Only the reference changes and nothing is notified, so the shown tags update only after the
     * caller calls notifyDataSetChanged.
     */
    public void setList(List<SearchHotRes.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Guards against setList(null) by reporting zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchHotRes.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A passed convertView is reused and its text overwritten, so a recycled tag never
            // keeps an old keyword.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.flow_item_text, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_fl_content);
        tv.setText(getItem(position).getKeyword());
        return convertView;
    }
}
