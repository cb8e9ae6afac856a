package app.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends b3.f_2 {
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions f(Class<?> resourceClass) {
        return (ImageRequestOptions) super.f(resourceClass);
    }

    @Override
    public ImageRequestOptions g(m2.a_2 strategy) {
        return (ImageRequestOptions)super.g(strategy);
    }

    @Override
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public ImageRequestOptions k(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.k(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions l(int resourceId) {
        return (ImageRequestOptions) super.l(resourceId);
    }

    @Override
    public ImageRequestOptions m(int resourceId) {
        return (ImageRequestOptions) super.m(resourceId);
    }

    @Override
    public ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }

    @Override
    public ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @Override
    public ImageRequestOptions W() {
        return (ImageRequestOptions) super.W();
    }

    @Override
    public ImageRequestOptions X() {
        return (ImageRequestOptions) super.X();
    }

    @Override
    public ImageRequestOptions a0(int width, int height) {
        return (ImageRequestOptions) super.a0(width, height);
    }

    @Override
    public ImageRequestOptions b0(int resourceId) {
        return (ImageRequestOptions)super.b0(resourceId);
    }

    @Override
    public ImageRequestOptions c0(Drawable drawable) {
        return (ImageRequestOptions) super.c0(drawable);
    }

    @Override
    public ImageRequestOptions d0(com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.d0(priority);
    }

    @Override
    public <Y> ImageRequestOptions h0(j2.c_2<Y> option, Y value) {
        return (ImageRequestOptions) super.h0(option, value);
    }

    @Override
    public ImageRequestOptions j0(j2.b_2 key) {
        return (ImageRequestOptions) super.j0(key);
    }

    @Override
    public ImageRequestOptions k0(float multiplier) {
        return (ImageRequestOptions) super.k0(multiplier);
    }

    @Override
    public ImageRequestOptions l0(boolean flag) {
        return (ImageRequestOptions) super.l0(flag);
    }

    @Override
    public ImageRequestOptions m0(int value) {
        return (ImageRequestOptions) super.m0(value);
    }

    @Override
    public ImageRequestOptions o0(j2.g_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.o0(transformation);
    }

    @Override
    public ImageRequestOptions t0(boolean flag) {
        return (ImageRequestOptions) super.t0(flag);
    }

    @Override
    public ImageRequestOptions b(b3.a_2<?> options) {
        return (ImageRequestOptions) super.b(options);
    }

    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions)super.c();
    }
}
