package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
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
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        }
        else {
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }

    /**
     * Returns a request builder that decodes to a {@link Bitmap}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>)super.asBitmap();
    }

    /**
     * Returns a request builder that decodes to a {@link Drawable}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Returns a request builder for the given resource class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * Returns a request builder to load the given string.
     */
    @Override
    public ImageRequestBuilder<Drawable> load(String url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    /**
     * Returns a request builder to load the given {@link Uri}.
     */
    @Override
    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * Returns a request builder to load the given resource id.
     */
    @Override
    public ImageRequestBuilder<Drawable> load(Integer resId) {
        return (ImageRequestBuilder<Drawable>)super.load(resId);
    }

    /**
     * Returns a request builder to load the given model.
     */
    @Override
    public ImageRequestBuilder<Drawable> load(Object model) {
        return (ImageRequestBuilder<Drawable>)super.load(model);
    }
}
