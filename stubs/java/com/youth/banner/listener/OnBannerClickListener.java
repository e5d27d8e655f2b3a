// Stand-in for the youth Banner library (not served by any registry): told which page (0-based, in
// the order of setImages) was tapped.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
