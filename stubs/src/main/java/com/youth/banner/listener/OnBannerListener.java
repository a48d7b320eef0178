// Stand-in for youth's Banner 1.x OnBannerListener (not served).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
