/*
 * Shows one product name per row, each row being a single PPTextView inflated from item_ins.
 * replaceData empties the list and then delegates to appendData, so both a refresh and a further
 * page end in one full notifyDataSetChanged. appendData keeps the earlier rows and adds the new
 * ones after them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvora.sejahtera.bean.list.ListDataBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品名列表（我的下载、我的订单）：刷新时 replaceData，加载更多时 appendData
 */
public class InsAdapter extends RecyclerView.Adapter<InsAdapter.ViewHolder> {
    public final Context context;
    public final List<ListDataBean> data = new ArrayList<>();

    public InsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reusing appendData after clearing gives a refresh and a further page one shared redraw path.
     */
    public void replaceData(List<ListDataBean> list) {
        data.clear();
        appendData(list);
    }

    public void appendData(List<ListDataBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of item_ins to be a PPTextView itself; any other root type
        // fails here with a ClassCastException.
        return new ViewHolder((PPTextView) LayoutInflater.from(context).inflate(R.layout.item_ins, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(data.get(position).getProduct_name());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final PPTextView nameView;

        public ViewHolder(PPTextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
