/*
 * Lists orders for one status taken from the "status" argument. The orders are loaded each time
 * the view is created and put into an InsAdapter, and an empty answer shows the no-data view.
 */
package fragment;

import adapter.InsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ApiCallback;

import com.cyvora.sejahtera.bean.list.ListDataBean;
import com.kredit.cantik.dana.R;

import java.util.List;

import network.ApiClient;

/**
 * 我的订单：按 "status"（0 / 1）列出该状态的订单
 */
public class OrderListFragment extends Fragment {
    public InsAdapter orderAdapter;
    public View noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        noDataView = view.findViewById(R.id.ll_nodata);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new InsAdapter(getActivity());
        recyclerView.setAdapter(orderAdapter);
        // Runs after the adapter and no-data view are set, since the callback writes to both.
        loadOrders();
        return view;
    }

    public void loadOrders() {
        // Bundle.getInt returns 0 when "status" is absent, so such a fragment lists status 0; the
        // status becomes part of the path.
        ApiClient.getOrders(getActivity(), getArguments().getInt("status"), new ApiCallback<List<ListDataBean>>(getActivity(), false) {
            @Override
            public void onSuccess(List<ListDataBean> list) {
                orderAdapter.replaceData(list);
                // An empty answer shows the no-data view over the list.
                noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // A failure keeps whatever the list already showed.
            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }
}
