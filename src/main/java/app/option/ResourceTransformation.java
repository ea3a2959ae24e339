/*
 * Declares a keyed transformation of a resource to a given width and height.
 */
package app.option;

import android.content.Context;

import app.resource.Resource;

public interface ResourceTransformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resourceToTransform, int width, int height);
}
