// Stand-in for the banner view of the XBanner library, which no served registry holds; members are named as MainActivity calls them.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import helper.BannerItem;

/**
 * Shows one banner item at a time in an ImageView: a helper.BannerItem of type 1 shows its
 * imgResId, any other its imgUrl through Glide. i() rotates the items every 5 s, j() stops.
 */
public class XBanner extends FrameLayout {
    /** The banner's listener (its callbacks are not modelled). */
    public interface d_2 {
    }

    public static final long ROTATE_MS = 5000;

    public d_2 G;
    public final ImageView imageView;
    public final List<Object> items = new ArrayList<>();
    public int current;
    public boolean rotating;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (!rotating) {
                return;
            }
            if (items.size() > 1) {
                show((current + 1) % items.size());
            }
            postDelayed(this, ROTATE_MS);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the items and shows the first one.
     */
    public void setBannerData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        current = 0;
        if (!items.isEmpty()) {
            show(0);
        }
    }

    public void show(int index) {
        current = index;
        Object item = items.get(index);
        if (!(item instanceof BannerItem)) {
            return;
        }
        BannerItem b = (BannerItem) item;
        if (b.type == 1) {
            imageView.setImageResource(b.imgResId);
        } else if (b.imgUrl != null) {
            try {
                Glide.with(imageView).load(b.imgUrl).into(imageView);
            } catch (IllegalArgumentException e) {
                // the owning activity is gone: nothing to show
            }
        }
    }

    /** Starts rotating the items every 5 s. */
    public void i() {
        removeCallbacks(rotateTask);
        rotating = true;
        postDelayed(rotateTask, ROTATE_MS);
    }

    /** Stops the rotation. */
    public void j() {
        rotating = false;
        removeCallbacks(rotateTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        j();
        super.onDetachedFromWindow();
    }
}
