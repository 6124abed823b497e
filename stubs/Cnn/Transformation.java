package Cnn;

import android.graphics.Bitmap;

/**
 * Stand-in for the image loader library's bitmap transformation, applied to each loaded image.
 */
public interface Transformation {
    Bitmap transform(Bitmap source);
}
