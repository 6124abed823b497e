/*
 * Stand-in for the image loader library's entry point and request (by the names the app calls):
 * shows the placeholder, loads the URL off the main thread, applies the transformation and sets the
 * bitmap on the ImageView, or the error drawable when loading fails. No caching.
 */
package Cnn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class aniCt_2 {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private String url;
    private Transformation transformation;
    private int placeholderRes, errorRes;

    public static aniCt_2 aainDC(Context context) {
        return new aniCt_2();
    }

    public aniCt_2 CnCn(String url) {
        this.url = url;
        return this;
    }

    public aniCt_2 ainDDDDi(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public aniCt_2 Cat(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public aniCt_2 iDCkkanki(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public aniCt_2 ainCatkta(anik.aniCt_2 diskCacheStrategy) {
        return this;
    }

    public void nCiaCtai(ImageView imageView) {
        imageView.setImageResource(placeholderRes);
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
                if (bitmap != null && transformation != null) {
                    bitmap = transformation.transform(bitmap);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {
                    imageView.setImageResource(errorRes);
                }
            });
        });
    }
}
