/*
 * A Glide RequestManager subclass that creates each of its builders as an AppRequestBuilder and
 * passes default options on only as AppRequestOptions. a builds the AppRequestBuilder from the
 * inherited fields c and d, and b and c call it with Bitmap.class and Drawable.class.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import m2.g_2;

public final class AppRequestManager extends RequestManager {
    @Override
    public final RequestBuilder b() {
        // Applies the shared RequestManager.m options to the Bitmap builder through D_2.
        return (AppRequestBuilder) a(Bitmap.class).D_2(RequestManager.m);
    }

    @Override
    public final RequestBuilder c() {
        return (AppRequestBuilder) a(Drawable.class);
    }

    @Override
    public final void h(g_2 defaultOptions) {
        // Options that are already AppRequestOptions go to super.h unchanged.
        if ((defaultOptions instanceof AppRequestOptions)) {
            super.h(defaultOptions);
        } else {
            // Any other options object is merged into a new AppRequestOptions through applyOptions
            // before it reaches super.h.
            super.h(new AppRequestOptions().applyOptions(defaultOptions));
        }
    }

    public AppRequestManager(Glide glide,
        Lifecycle lifecycle,
        RequestManagerTreeNode treeNode,
        Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder a(Class resourceClass) {
        return new AppRequestBuilder<>(c,
            this,
            resourceClass, d);
    }

    @Override
    public final RequestBuilder e(String model) {
        return (AppRequestBuilder) super.e(model);
    }
}
