package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvora.sejahtera.activity.PinjamActivity;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the loan amounts: lists them as "Rp 1.500.000", checks the selected one and hands the
 * tapped item's text to the listener.
 */
public class AmountSelectorDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(String result);
    }

    private final OnSelectListener listener;
    private ListView optionsView;

    public AmountSelectorDialog(Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void init() {
        setContentView(R.layout.dialog_selector);
        optionsView = findViewById(R.id.lv_options);
    }

    public void setData(List<String> options, String selected) {
        List<String> items = new ArrayList<>();
        for (String option : options) {
            items.add(formatItem(option));
        }
        optionsView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        if (options.contains(selected)) {
            optionsView.setItemChecked(options.indexOf(selected), true);
        }
        optionsView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onSelect(items.get(position));
        });
    }

    public void showDialog() {
        show();
    }

    protected String formatItem(String option) {
        return PinjamActivity.formatResString(getContext(), R.string.b_text_format_rp, PinjamActivity.formatAmount(option));
    }
}
