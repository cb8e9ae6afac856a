package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, y2.h_2 lifecycle, y2.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Set the default request options, wrapping them in
     * {@link ImageRequestOptions} when they are of another type.
     *
     * @param options The default request options
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void A(b3.f_2 options) {
        if (options instanceof ImageRequestOptions) {
            super.A(options);
        }
        else {
            super.A(new ImageRequestOptions().b(options));
        }
    }

    /**
     * Returns a request builder that decodes to a {@link Bitmap}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestBuilder<Bitmap> i() {
        return (ImageRequestBuilder<Bitmap>)super.i();
    }

    /**
     * Returns a request builder that decodes to a {@link Drawable}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestBuilder<Drawable> n() {
        return (ImageRequestBuilder<Drawable>) super.n();
    }

    /**
     * Returns a request builder for the given resource class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> f(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<ResourceType>(e, this, resourceClass, f);
    }

    /**
     * Returns a request builder to load the given string.
     */
    @Override
    public ImageRequestBuilder<Drawable> v(String url) {
        return (ImageRequestBuilder<Drawable>) super.v(url);
    }

    /**
     * Returns a request builder to load the given {@link Uri}.
     */
    @Override
    public ImageRequestBuilder<Drawable> s(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.s(uri);
    }

    /**
     * Returns a request builder to load the given resource id.
     */
    @Override
    public ImageRequestBuilder<Drawable> t(Integer resId) {
        return (ImageRequestBuilder<Drawable>)super.t(resId);
    }

    /**
     * Returns a request builder to load the given model.
     */
    @Override
    public ImageRequestBuilder<Drawable> u(Object model) {
        return (ImageRequestBuilder<Drawable>)super.u(model);
    }
}
