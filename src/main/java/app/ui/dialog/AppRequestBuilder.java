/*
 * A Glide RequestBuilder subclass whose overrides call the inherited method and cast the result
 * back to AppRequestBuilder, so a chain of calls keeps this type. AppRequestManager creates it
 * through its a method, and the builder adds no state of its own. Two overrides work differently:
 * k sets the inherited field v and returns this without calling super, and e_5 goes through the
 * clone override.
 */
package app.ui.dialog;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final m2.a_2 A(v1.k_2 transformation) {
        // Passes the transformation to the inherited z with true as its second argument, instead
        // of delegating to super.A.
        return (AppRequestBuilder) z(transformation, true);
    }

    @Override
    public final RequestBuilder J(Object model) {
        // J and K both send their model to the inherited L, so an Object model and a String model
        // take the same path.
        return (AppRequestBuilder) L(model);
    }

    @Override
    public final RequestBuilder K(String model) {
        return (AppRequestBuilder) L(model);
    }

    public AppRequestBuilder(Glide glide,
        RequestManager requestManager,
        Class transcodeClass,
        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final m2.a_2 B() {
        return (AppRequestBuilder) super.B();
    }

    @Override
    public final RequestBuilder C(m2.f_2 listener) {
        return (AppRequestBuilder) super.C(listener);
    }

    @Override
    public final RequestBuilder D_2(m2.a_2 requestOptions) {
        return (AppRequestBuilder) super.D_2(requestOptions);
    }

    @Override
    public final AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public final m2.a_2 b(m2.a_2 requestOptions) {
        return (AppRequestBuilder) super.D_2(requestOptions);
    }

    @Override
    public final m2.a_2 d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public final m2.a_2 e_5() {
        // Goes through the clone override above, so e_5 returns what super.clone() gives, cast to
        // AppRequestBuilder.
        return clone();
    }

    @Override
    public final m2.a_2 f(Class resourceClass) {
        return (AppRequestBuilder) super.f(resourceClass);
    }

    @Override
    public final m2.a_2 g(x1.l_2 strategy) {
        return (AppRequestBuilder) super.g(strategy);
    }

    @Override
    public final m2.a_2 h(e2.l_2 downsampleStrategy) {
        return (AppRequestBuilder) super.h(downsampleStrategy);
    }

    @Override
    public final m2.a_2 i(int value) {
        return (AppRequestBuilder) super.i(value);
    }

    @Override
    public final m2.a_2 k() {
        // Sets the inherited field v directly and returns this; super.k() is not called.
        v = true;
        return this;
    }

    @Override
    public final m2.a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final m2.a_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public final m2.a_2 o() {
        return (AppRequestBuilder) super.o();
    }

    @Override
    public final m2.a_2 q(int width, int height) {
        return (AppRequestBuilder) super.q(width, height);
    }

    @Override
    public final m2.a_2 r(int value) {
        return (AppRequestBuilder) super.r(value);
    }

    @Override
    public final m2.a_2 s() {
        return (AppRequestBuilder) super.s();
    }

    @Override
    public final m2.a_2 u(v1.f_2 option, Object value) {
        return (AppRequestBuilder) super.u(option, value);
    }

    @Override
    public final m2.a_2 v(v1.e_2 key) {
        return (AppRequestBuilder) super.v(key);
    }

    @Override
    public final m2.a_2 w() {
        return (AppRequestBuilder) super.w();
    }
}
