package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import app.image.target.ImageLoadTarget;

import com.bumptech.glide.b_2;
import com.bumptech.glide.h;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.p.g;
import com.bumptech.glide.q.d_2;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide wrappers: any scaleType other than the two ScaleTypes constants applies no scale
 * transformation.
 */
public class ImageLoader {

    public static void loadAssetImage(Context context, ImageView view, int scaleType, String assetPath) {
        String path = String.format("file:///android_asset%s", assetPath);
        h requestBuilder = b_2.t(context).v(path);

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (h) requestBuilder.q();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (h) requestBuilder.e();
        }

        requestBuilder.F0(view);
    }

    public static void loadImage(Context context, ImageView view, int scaleType, String path) {
        // A width of -1 skips the size override.
        loadImageWithSize(context, view, scaleType, path, -1);
    }

    public static void loadImageWithSize(Context context, ImageView view, int scaleType, String path, int width) {
        loadImageWithCallback(context, view, scaleType, path, width, null);

    }

    public static void loadImageWithCallback(Context context, ImageView view, int scaleType, String path, int width, ImageLoadTarget callback) {
        h requestBuilder = b_2.t(context).v(path);

        // Only a positive width overrides the size; 0 or negative keeps Glide's default.
        if (width > 0) {
            requestBuilder = (h) requestBuilder.f0(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (h) requestBuilder.q();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (h) requestBuilder.e();
        }

        // Unlike the file and URI loaders, these requests set o0 to true.
        requestBuilder = (h) ((h) requestBuilder.o0(true)).l(j.a);

        if (callback == null) {
            requestBuilder.C0(new ImageLoadTarget(view));
        } else {
            requestBuilder.C0(callback);
        }
    }

    public static void loadFile(Context context, ImageView view, int scaleType, String path, long cacheKey, int width) {
        loadFileWithCallback(context, view, scaleType, path, cacheKey, width, null);
    }

    public static void loadFileWithCallback(Context context, final ImageView view, int scaleType, final String path, long cacheKey, int width, ImageLoadTarget callback) {
        h requestBuilder = b_2.t(context).v(path);

        if (width > 0) {
            requestBuilder = (h) requestBuilder.f0(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (h) requestBuilder.q();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (h) requestBuilder.e();
        }

        // The cache key is built from cacheKey, so changing it makes the same path load again
        // instead of coming from cache.
        requestBuilder = (h) ((h) ((h) ((h) requestBuilder.n()).o0(false)).l(j.a)).m0(new d_2(cacheKey));

        requestBuilder.u0(new g<Drawable>() {
            @Override
            public boolean k(GlideException e, Object model, com.bumptech.glide.p.l.h<Drawable> target, boolean isFirstResource) {

                // Becomes true once any root cause is not a FileNotFoundException.
                boolean isException = false;
                Log.i("PwLog", "[Glide]onLoadFailed(): model = [" + model + "], target = [" + target + "], isFirstResource = [" + isFirstResource + "], exception=[" + e + "]");
                if (e != null) {
                    try {
                        List<Throwable> t = new ArrayList<>(e.f());
                        for (Throwable value : t) {
                            if (!(value instanceof FileNotFoundException)) {
                                isException = true;
                                break;
                            }
                        }

                        // root causes are logged only when every one is a FileNotFoundException
                        if (!isException) {
                            e.g("PwLog");
                        }
                    } catch (Exception ex) {
                        e.g("PwLog");
                        Log.e("PwLog", "onLoadFailed: ", e);
                    }
                }
                // Returning false lets Glide go on to the target's own failure handling.
                return false;
            }

            @Override
            public boolean d(Drawable resource, Object model, com.bumptech.glide.p.l.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                // Returning false leaves setting the image to the target.
                return false;
            }
        });

        if (callback == null) {
            requestBuilder.C0(new ImageLoadTarget(view) {
                @Override
                public void c(Drawable error) {
                    // Keeps the default error handling and also logs the path that failed.
                    super.c(error);
                    Log.i("PwLog", "[Glide]loadFile failed.Path=" + path);
                }
            });
        } else {
            requestBuilder.C0(callback);
        }
    }

    public static void loadResourceImage(Context context, ImageView view, int scaleType, int resourceId) {
        h requestBuilder = b_2.t(context).t(resourceId);

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (h) requestBuilder.q();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (h) requestBuilder.e();
        }

        ((h) ((h) requestBuilder.o0(false)).l(j.a)).F0(view);
    }

    public static void loadUri(Context context, ImageView view, int scaleType, Uri uri) {
        loadUriWithSize(context, view, scaleType, uri, -1);
    }

    public static void loadUriWithSize(Context context, ImageView view, int scaleType, Uri uri, int width) {
        loadUriWithCallback(context, view, scaleType, uri, width, null);
    }

    public static void loadUriWithCallback(Context context, ImageView view, int scaleType, Uri uri, int width, ImageLoadTarget callback) {
        // The cache key is derived from the URI itself.
        h requestBuilder = (h) b_2.t(context).s(uri).m0(new d_2(uri));

        if (width > 0) {
            requestBuilder = (h) requestBuilder.f0(width);
        }

        if (scaleType == ScaleTypes.FIT_CENTER_TYPE) {
            requestBuilder = (h) requestBuilder.q();
        } else if (scaleType == ScaleTypes.CENTER_CROP_TYPE) {
            requestBuilder = (h) requestBuilder.e();
        }

        requestBuilder = (h) ((h) requestBuilder.o0(false)).l(j.a);

        if (callback == null) {
            requestBuilder.C0(new ImageLoadTarget(view));
        } else {
            requestBuilder.C0(callback);
        }
    }

}
