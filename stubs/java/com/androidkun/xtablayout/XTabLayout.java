// Stand-in for the XTabLayout library (not served by any registry), on the design library's TabLayout
// (XTabLayout.Tab is TabLayout.Tab): tab titles are drawn at the text sizes set here (px; the
// selected tab at its own size), and with more tabs than the display number the tabs scroll, each
// as wide as the layout divided by that number. A custom view the app sets on a tab takes the place
// of the default title.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class XTabLayout extends TabLayout {
    /** The titles addTab made; TabLayout keeps one beside a custom view set later. */
    private final Set<View> defaultTitles = new HashSet<>();
    private float textSize;
    private float selectedTextSize;
    private int displayNum;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                style(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                style(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setmTabTextSize(float px) {
        textSize = px;
    }

    public void setmTabSelectedTextSize(float px) {
        selectedTextSize = px;
    }

    public void setxTabDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    /** Applies the text sizes (when updateTexts) and the display number to the tabs there are. */
    public void updateTabViews(boolean updateTexts) {
        for (int i = 0; updateTexts && i < getTabCount(); i++) {
            style(getTabAt(i), getTabAt(i).isSelected());
        }
        applyWidths();
    }

    /** A tab without a custom view gets a TextView (android.R.id.text1) that TabLayout fills with its title. */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.getCustomView() == null) {
            TextView title = new TextView(getContext());
            title.setId(android.R.id.text1);
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(1);
            if (getTabTextColors() != null) {
                title.setTextColor(getTabTextColors());
            }
            tab.setCustomView(title);
            defaultTitles.add(title);
        }
        super.addTab(tab, position, setSelected);
        style(tab, tab.isSelected());
        applyWidths();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < getTabCount() && i < strip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
            for (int j = tabView.getChildCount() - 1; j >= 0; j--) {
                View child = tabView.getChildAt(j);
                if (child != getTabAt(i).getCustomView() && defaultTitles.remove(child)) {
                    tabView.removeView(child);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                applyWidths();
            }
        });
    }

    private void style(Tab tab, boolean selected) {
        View title = tab.getCustomView();
        float size = selected && selectedTextSize > 0 ? selectedTextSize : textSize;
        if (title instanceof TextView && title.getId() == android.R.id.text1 && size > 0) {
            ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void applyWidths() {
        if (displayNum <= 0 || getWidth() == 0 || getTabCount() <= displayNum) {
            return;
        }
        if (getTabMode() != MODE_SCROLLABLE) {
            setTabMode(MODE_SCROLLABLE);
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setMinimumWidth(getWidth() / displayNum);
        }
    }
}
