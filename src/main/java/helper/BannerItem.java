package helper;

/**
 * One item of the home XBanner: a drawable (type 1, imgResId) or an image URL (any other type,
 * imgUrl).
 */
public class BannerItem {
    public int imgResId;
    public int type;
    public String imgUrl;

    public BannerItem() {
    }
}
