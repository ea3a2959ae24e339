/*
 * Callback for a click on a banner item, given its position in the banner.
 */
package listener;

/**
 * Click on a home banner item.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
