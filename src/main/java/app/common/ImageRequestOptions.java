/*
 * Final subclass of Glide's RequestOptions whose overrides call the base method and cast the
 * result back, so option chains keep the ImageRequestOptions type.
 * ImageRequestManager.setRequestOptions stores options of this type as given. It wraps any other
 * RequestOptions by applying them onto a new instance. Each cast holds only while the base method
 * returns this object or a copy of the same class, and being final, no subclass can override that.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions {
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions decode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestOptions dontTransform() {
        // Clears every transformation, including those set earlier in the chain.
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    public ImageRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions error(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    public ImageRequestOptions fallback(int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        // The optional variants apply the transformation only to resource types that support it
        // and skip the rest instead of failing.
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions)super.placeholder(resourceId);
    }

    @Override
    public ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    public ImageRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> ImageRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float multiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public ImageRequestOptions timeout(int value) {
        // Timeout in milliseconds, read by Glide's HTTP-based loaders.
        return (ImageRequestOptions) super.timeout(value);
    }

    @Override
    public ImageRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Values set in the given options override the matching values here; the manager relies on
        // this to copy other options into a new instance.
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public ImageRequestOptions autoClone() {
        // Once this object is locked, each later mutating call works on a clone and leaves the
        // locked original unchanged.
        return (ImageRequestOptions)super.autoClone();
    }
}
