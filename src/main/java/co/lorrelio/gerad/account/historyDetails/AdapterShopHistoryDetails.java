/*
 * Fills the nested list inside an expanded transaction row with that transaction's line items, one
 * row per item, showing the title, code, quantity, discount and total price read from each detail.
 * AdapterShopHistory creates a new instance on each bind and passes the transaction's details
 * list, which this adapter reads and changes in place.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.ShopHistoryDetailAppModel;

import java.util.List;

public class AdapterShopHistoryDetails extends RecyclerView.Adapter<AdapterShopHistoryDetails.MyViewHolder> {
    private List<ShopHistoryDetailAppModel> list;
    private MyClass mClass;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtProCode;
        public TextView txtQuantity;
        public TextView txtDiscount;
        public TextView txtTotalPrice;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtProCode = view.findViewById(R.id.txtProCode);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            txtDiscount = view.findViewById(R.id.txtDiscount);
            txtTotalPrice = view.findViewById(R.id.txtTotalPrice);
        }
    }

    /**
     * The list is kept as given and must be non-null, since getItemCount calls size on it.
     */
    public AdapterShopHistoryDetails(List<ShopHistoryDetailAppModel> list) {
        this.list = list;
        mClass = new MyClass();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_order_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShopHistoryDetailAppModel detail = list.get(position);
        holder.txtTitle.setText(detail.getProType());
        // Concatenating with an empty string makes a String, so setText receives text whatever
        // type these getters return.
        holder.txtProCode.setText(detail.getProCode() + "");
        holder.txtQuantity.setText(detail.getTedad() + "");
        // Each value is wrapped with Double.valueOf before FormatNumber, then the fixed unit
        // suffix is appended.
        holder.txtDiscount.setText(mClass.FormatNumber(Double.valueOf(detail.getDiscount())) + " \u0631\u06cc\u0627\u0644");
        holder.txtTotalPrice.setText(mClass.FormatNumber(Double.valueOf(detail.getTotalPriceReal())) + " \u0631\u06cc\u0627\u0644");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every detail row uses one layout, so a single view type is enough.
        return 0;
    }

    /**
     * Inserts into the shared list and notifies only that position, so the later rows slide down.
     */
    public void insert(int postition, ShopHistoryDetailAppModel data) {
        list.add(postition, data);
        notifyItemInserted(postition);
    }

    public void insert(ShopHistoryDetailAppModel data) {
        list.add(data);
        notifyItemInserted(list.indexOf(data));
    }

    /**
     * The item must be present; otherwise indexOf gives -1 and list.remove throws.
     */
    public void remove(ShopHistoryDetailAppModel data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public List<ShopHistoryDetailAppModel> getList() {
        try {
            return list != null ? list : null;
        } catch (Exception e) {
            return null;
        }
    }
}
