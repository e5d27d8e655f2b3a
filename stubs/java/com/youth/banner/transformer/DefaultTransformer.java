// Stand-in for the youth Banner library (not served by any registry): the plain slide, where each page
// moves with the pager and is not otherwise changed.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
