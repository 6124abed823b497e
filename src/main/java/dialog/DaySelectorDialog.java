/*
 * Formats each loan-term option for the AmountSelectorDialog picker by passing the raw option
 * through the days format string with PinjamActivity.formatResString.
 */
package dialog;

import android.content.Context;

import com.cyvora.sejahtera.activity.PinjamActivity;
import com.kredit.cantik.dana.R;

/**
 * Picker of the loan terms, listed as "30 hari".
 */
public class DaySelectorDialog extends AmountSelectorDialog {

    public DaySelectorDialog(Context context, OnSelectListener listener) {
        super(context, listener);
    }

    /**
     * Called once per option when the list is shown, so the stored option stays raw and only its
     * label changes.
     */
    @Override
    protected String formatItem(String option) {
        return PinjamActivity.formatResString(getContext(), R.string.b_text_format_days, option);
    }
}
