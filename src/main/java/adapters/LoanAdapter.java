/*
 * Lists the loan process steps, one TextView row per step showing its title. setProcess keeps the
 * caller's list by reference and redraws every row. getItemCount treats a null list as empty, so
 * setting null is allowed.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvora.sejahtera.bean.PinjamBean;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The loan process steps, a row each with the step's title.
 */
public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.ProcessViewHolder> {
    private final Context context;
    private List<PinjamBean.LoanProcessBean> process = new ArrayList<>();

    public LoanAdapter(Context context) {
        this.context = context;
    }

    public void setProcess(List<PinjamBean.LoanProcessBean> process) {
        // The list is not copied, so the caller should not change it afterwards without calling
        // setProcess again.
        this.process = process;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null counts as zero rows, so onBindViewHolder is never reached with a null list.
        return process == null ? 0 : process.size();
    }

    @Override
    public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loan_process, parent, false));
    }

    @Override
    public void onBindViewHolder(ProcessViewHolder holder, int position) {
        PinjamBean.LoanProcessBean bean = process.get(position);
        holder.titleView.setText(bean.getTitle());
    }

    static class ProcessViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ProcessViewHolder(View itemView) {
            super(itemView);
            // Requires the root of item_loan_process to be a TextView; the whole row is the title.
            titleView = (TextView) itemView;
        }
    }
}
