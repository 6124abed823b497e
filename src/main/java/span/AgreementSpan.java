/*
 * Fixes the colour, underline and tap action at construction; the framework calls updateDrawState
 * when drawing the text and onClick on a tap.
 */
package span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable link inside the agreement text: drawn in the given colour, underlined or not,
 * running the given action when tapped.
 */
public class AgreementSpan extends ClickableSpan {

    public final int color;
    public final boolean underline;
    public final Runnable action;

    public AgreementSpan(Context context, int color, boolean underline, Runnable action) {
        this.color = color;
        this.underline = underline;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        // With a null action the span is still drawn styled but does nothing when tapped.
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Without a call to super, ClickableSpan's default link colour and underline are replaced
        // by these two values.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
