/*
 * Wraps Glide to load images from assets, paths, files, resource ids and Uris into an ImageView.
 * Each loader builds one request from several parts: a size override when width is above zero, and
 * a transform chosen by comparing scaleType with the ScaleTypes ordinals. It also sets a cache
 * policy and a target, which is either a new ImageLoadTarget around the view or the caller's
 * callback. The shorter overloads fill in width -1 and a null callback, which turn both options
 * off.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import app.image.target.ImageLoadTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    public static void loadAssetImage(Context context, ImageView view, int scaleType, String assetPath) {
        String path = String.format("file:///android_asset%s", assetPath);
        RequestBuilder requestBuilder = Glide.with(context).load(path);

        // Any other scaleType applies no transform and leaves Glide's default.
        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        }

        requestBuilder.into(view);
    }

    public static void loadImage(Context context, ImageView view, int scaleType, String path) {
        // -1 means no override, since only a width above zero applies one.
        loadImageWithSize(context, view, scaleType, path, -1);
    }

    public static void loadImageWithSize(Context context, ImageView view, int scaleType, String path, int width) {
        loadImageWithCallback(context, view, scaleType, path, width, null);

    }

    public static void loadImageWithCallback(Context context, ImageView view, int scaleType, String path, int width, ImageLoadTarget callback) {
        RequestBuilder requestBuilder = Glide.with(context).load(path);

        if (width > 0) {
            // Override with a single size sets width and height alike, so 300 asks for a 300×300
            // image.
            requestBuilder = (RequestBuilder) requestBuilder.override(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        }

        // The memory cache is skipped but the disk cache keeps everything, so each call decodes
        // again from disk or source instead of reusing a decoded copy in memory.
        requestBuilder = (RequestBuilder) ((RequestBuilder) requestBuilder.skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.ALL);

        if (callback == null) {
            requestBuilder.into(new ImageLoadTarget(view));
        } else {
            requestBuilder.into(callback);
        }
    }

    public static void loadFile(Context context, ImageView view, int scaleType, String path, long cacheKey, int width) {
        // A null callback makes loadFileWithCallback draw into the view and log the path when
        // loading fails.
        loadFileWithCallback(context, view, scaleType, path, cacheKey, width, null);
    }

    public static void loadFileWithCallback(Context context, final ImageView view, int scaleType, final String path, long cacheKey, int width, ImageLoadTarget callback) {
        RequestBuilder requestBuilder = Glide.with(context).load(path);

        if (width > 0) {
            requestBuilder = (RequestBuilder) requestBuilder.override(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        }

        // The cacheKey signature becomes part of the cache key. The same path with a new cacheKey
        // misses both caches and reloads, while the same pair is served from cache; dontAnimate
        // turns off the transition.
        requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).signature(new ObjectKey(cacheKey));

        requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {

                boolean isException = false;
                Log.i("PwLog", "[Glide]onLoadFailed(): model = [" + model + "], target = [" + target + "], isFirstResource = [" + isFirstResource + "], exception=[" + e + "]");
                if (e != null) {
                    try {
                        List<Throwable> t = new ArrayList<>(e.getRootCauses());
                        // Stops at the first cause that is not a FileNotFoundException. For
                        // example, [FileNotFoundException, IOException] sets isException at the
                        // second cause, and an empty list leaves it false.
                        for (Throwable value : t) {
                            if (!(value instanceof FileNotFoundException)) {
                                isException = true;
                                break;
                            }
                        }

                        // root causes are logged only when every one is a FileNotFoundException
                        if (!isException) {
                            e.logRootCauses("PwLog");
                        }
                    } catch (Exception ex) {
                        // If walking or logging the causes throws, the causes and the Glide
                        // exception are still logged.
                        e.logRootCauses("PwLog");
                        Log.e("PwLog", "onLoadFailed: ", e);
                    }
                }
                // Returning false lets Glide go on to call the target's onLoadFailed.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // Returning false lets the target receive the drawable as usual.
                return false;
            }
        });

        if (callback == null) {
            requestBuilder.into(new ImageLoadTarget(view) {
                @Override
                public void onLoadFailed(Drawable error) {
                    // Runs the default failure handling first, then logs the failing path.
                    super.onLoadFailed(error);
                    Log.i("PwLog", "[Glide]loadFile failed.Path=" + path);
                }
            });
        } else {
            requestBuilder.into(callback);
        }
    }

    public static void loadResourceImage(Context context, ImageView view, int scaleType, int resourceId) {
        // Resource images go straight into the view with both memory and disk caching on.
        RequestBuilder requestBuilder = Glide.with(context).load(resourceId);

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        }

        ((RequestBuilder) ((RequestBuilder) requestBuilder.skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }

    public static void loadUri(Context context, ImageView view, int scaleType, Uri uri) {
        loadUriWithSize(context, view, scaleType, uri, -1);
    }

    public static void loadUriWithSize(Context context, ImageView view, int scaleType, Uri uri, int width) {
        loadUriWithCallback(context, view, scaleType, uri, width, null);
    }

    public static void loadUriWithCallback(Context context, ImageView view, int scaleType, Uri uri, int width, ImageLoadTarget callback) {
        // Using the Uri as the signature ties cache entries to that Uri.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context).load(uri).signature(new ObjectKey(uri));

        if (width > 0) {
            requestBuilder = (RequestBuilder) requestBuilder.override(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        }

        requestBuilder = (RequestBuilder) ((RequestBuilder) requestBuilder.skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL);

        if (callback == null) {
            requestBuilder.into(new ImageLoadTarget(view));
        } else {
            requestBuilder.into(callback);
        }
    }

}
