/*
 * Subclass of Glide's RequestBuilder whose overrides each call the base method and cast the result
 * back. A chain such as load(uri).placeholder(id).override(w, h) therefore keeps this type at
 * every step. No override adds behavior; loading, caching and option handling stay in Glide. Each
 * cast holds only while the base method returns this builder or a copy of the same runtime class.
 * Instances are created by ImageRequestManager.as. The manager casts the results of its base
 * asBitmap, asDrawable and load methods to this type, which holds when those calls go through as.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only classes in app.common can construct it; the arguments pass
     * unchanged to Glide's constructor.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // addListener appends to the listeners already set, whereas listener replaces them.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Values set in the given options override the matching values already on this builder.
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> error(int resourceId) {
        // This drawable is shown when the load fails; fallback, next, is shown instead when the
        // model is null.
        return (ImageRequestBuilder<TranscodeType>)super.error(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.fallback(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // The overload is chosen by the argument's static type; load(Object) takes any other model
        // Glide can resolve.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>)super.optionalCircleCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>)super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height in pixels replace the size measured from the target.
        return (ImageRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Shown while the load is in progress.
        return (ImageRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.placeholder(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so changing it makes Glide treat the same model
        // as a new image.
        return (ImageRequestBuilder<TranscodeType>)super.signature(key);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        // The multiplier must lie between 0 and 1; Glide throws for values outside that range.
        return (ImageRequestBuilder<TranscodeType>)super.sizeMultiplier(multiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // True bypasses the memory cache only; the disk cache strategy still applies.
        return (ImageRequestBuilder<TranscodeType>)super.skipMemoryCache(flag);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(float multiplier) {
        // Loads the same model at this fraction of the target size and shows it until the full
        // image arrives.
        return (ImageRequestBuilder<TranscodeType>)super.thumbnail(multiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
         return (ImageRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
