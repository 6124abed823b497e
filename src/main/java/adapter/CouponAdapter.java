/*
 * Shows coupon rows and hands the tapped one back to the screen that opened the list. setData
 * replaces the whole list and redraws it. Each bound row renders the coupon's describe text as
 * HTML and shows its selection mark only when is_select equals "1". A tap marks that coupon, puts
 * it in the result intent and finishes the hosting activity, so the adapter must be given the
 * activity that is meant to close.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表：点击选中该券并带回上一页（resultCode 2001，"choise_coupon"）
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to set the result and finish, so it has to be the activity
     * that was started for a result.
     */
    public final Activity activity;
    public final List<ChooseMxqBean> data = new ArrayList<>();

    public CouponAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setData runs again; a null list throws in addAll.
     */
    public void setData(List<ChooseMxqBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChooseMxqBean bean = data.get(position);
        // A null description shows as empty text instead of being passed to Html.fromHtml.
        holder.describeView.setText(bean.getDescribe() == null ? "" : Html.fromHtml(bean.getDescribe()));
        holder.selectView.setVisibility("1".equals(bean.getIs_select()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The flag is set on the bean before it is put into the intent, so the coupon handed
            // back carries "1"; the same bean in this list changes too, while other coupons keep
            // their flags.
            bean.setIs_select("1");
            Intent intent = new Intent();
            intent.putExtra("choise_coupon", bean);
            activity.setResult(2001, intent);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final PPTextView describeView;
        public final PPTextView selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            describeView = itemView.findViewById(R.id.tv_coupon_describe);
            selectView = itemView.findViewById(R.id.tv_coupon_select);
        }
    }
}
