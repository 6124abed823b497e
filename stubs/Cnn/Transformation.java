/*
 * Stand-in for the image loader library's bitmap transformation, applied to each loaded image.
 */
package Cnn;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
