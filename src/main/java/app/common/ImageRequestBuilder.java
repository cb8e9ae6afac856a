package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> u0(b3.e_2<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.u0(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(b3.a_2<?> options) {
        return (ImageRequestBuilder<TranscodeType>) super.b(options);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>)super.f(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g(m2.a_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.g(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>)super.k(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.l(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> m(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.m(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> H0(b3.e_2<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.H0(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> I0(Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.I0(uri);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> J0(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.J0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> K0(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.K0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> L0(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.L0(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> W() {
        return (ImageRequestBuilder<TranscodeType>)super.W();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> X() {
        return (ImageRequestBuilder<TranscodeType>)super.X();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a0(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>)super.a0(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b0(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.b0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> c0(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.c0(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d0(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>)super.d0(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> h0(j2.c_2<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j0(j2.b_2 key) {
        return (ImageRequestBuilder<TranscodeType>)super.j0(key);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k0(float multiplier) {
        return (ImageRequestBuilder<TranscodeType>)super.k0(multiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l0(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>)super.l0(flag);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> O0(float multiplier) {
        return (ImageRequestBuilder<TranscodeType>)super.O0(multiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o0(j2.g_2<Bitmap> transformation) {
         return (ImageRequestBuilder<TranscodeType>)super.o0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> P0(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.P0(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> t0(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>)super.t0(flag);
    }
}
