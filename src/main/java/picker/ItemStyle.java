/*
 * Holds a text colour and a background colour as colour ints, and applyTo paints both onto a
 * TextView.
 */
package picker;

import android.widget.TextView;

public class ItemStyle {
    public final int textColor;
    public final int backgroundColor;

    public ItemStyle(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void applyTo(TextView textView) {
        textView.setTextColor(textColor);
        textView.setBackgroundColor(backgroundColor);
    }
}
