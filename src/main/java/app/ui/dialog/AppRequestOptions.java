/*
 * A subclass of g_2 whose overrides call the inherited method and cast the result back to
 * AppRequestOptions, so chained option calls keep this type. AppRequestManager.h uses applyOptions
 * to turn any options object into this type before passing it on. Two overrides do not call their
 * super version: k sets the inherited field v and returns this, and A passes the transformation to
 * z with true.
 */
package app.ui.dialog;

import m2.g_2;

public final class AppRequestOptions extends g_2 {
    @Override
    public final m2.a_2 A(v1.k_2 transformation) {
        return (AppRequestOptions) z(transformation, true);
    }

    @Override
    public final m2.a_2 B() {
        return (AppRequestOptions) super.B();
    }

    /**
     * Does the same as b, but is declared to return AppRequestOptions, so callers can chain
     * without a cast. The wildcard parameter accepts any a_2 options.
     */
    public final AppRequestOptions applyOptions(m2.a_2<?> toApply) {
        return (AppRequestOptions) super.b(toApply);
    }

    @Override
    public final m2.a_2 b(m2.a_2 options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public final m2.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public final Object clone() {
        // clone delegates to super.e_5 rather than super.clone, so clone and e_5 build their
        // result the same way.
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public final m2.a_2 e_5() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public final m2.a_2 f(Class resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @Override
    public final m2.a_2 g(x1.l_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public final m2.a_2 h(e2.l_2 downsampleStrategy) {
        return (AppRequestOptions) super.h(downsampleStrategy);
    }

    @Override
    public final m2.a_2 i(int value) {
        return (AppRequestOptions) super.i(value);
    }

    @Override
    public final m2.a_2 k() {
        v = true;
        return this;
    }

    @Override
    public final m2.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public final m2.a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public final m2.a_2 o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public final m2.a_2 q(int width, int height) {
        return (AppRequestOptions) super.q(width, height);
    }

    @Override
    public final m2.a_2 r(int value) {
        return (AppRequestOptions) super.r(value);
    }

    @Override
    public final m2.a_2 s() {
        return (AppRequestOptions) super.s();
    }

    @Override
    public final m2.a_2 u(v1.f_2 option, Object value) {
        return (AppRequestOptions) super.u(option, value);
    }

    @Override
    public final m2.a_2 v(v1.e_2 key) {
        return (AppRequestOptions) super.v(key);
    }

    @Override
    public final m2.a_2 w() {
        return (AppRequestOptions) super.w();
    }
}
