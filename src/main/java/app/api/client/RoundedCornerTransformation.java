/*
 * Glide transformation that redraws a loaded bitmap with rounded corners of a fixed pixel radius.
 * transform paints the source through a clamped shader into a pooled bitmap of the source's size.
 * The disk cache key, equals and hashCode all depend only on the class name plus the radius, so
 * Glide treats two instances with the same radius as the same transformation.
 */
package app.api.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image (radius in pixels) for Glide.
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    private final int radius;

    /**
     * The context is not kept; only the radius affects the result.
     */
    public RoundedCornerTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The output keeps the source size and ignores outWidth and outHeight. ARGB_8888 lets the
        // cut corners hold transparency.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 12 the key bytes are those of "RoundedCornerTransformation12", so each radius
        // is cached separately.
        messageDigest.update(("RoundedCornerTransformation" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornerTransformation" + radius).hashCode();
    }
}
