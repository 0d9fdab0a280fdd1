/*
 * Lists the detail lines of one order inside an expanded row of AdapterOrders, one plain text row
 * per line item with no click handling. AdapterOrders builds a new instance for each bind from the
 * order's details list.
 */
package co.lorrelio.gerad.account.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CustomerOrdersDetailsAppModel;

import java.util.List;

public class AdapterOrdersDetails extends RecyclerView.Adapter<AdapterOrdersDetails.MyViewHolder> {

    /**
     * The caller's list is used directly; insert and remove mutate it and then notify.
     */
    private List<CustomerOrdersDetailsAppModel> list;
    private MyClass mClass;

    public AdapterOrdersDetails(List<CustomerOrdersDetailsAppModel> list) {
        this.list = list;
        mClass = new MyClass();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_online_details,
                parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The + "" turns the product code and quantity into text before setText is called.
        CustomerOrdersDetailsAppModel item = list.get(position);
        holder.txtTitle.setText(item.proDes);
        holder.txtProCode.setText(item.proCode + "");
        holder.txtQuantity.setText(item.tedad + "");
        // Unit price and line total are formatted through FormatNumber's String overload and
        // followed by the rial suffix.
        holder.txtPrice.setText(mClass.FormatNumber(String.valueOf(item.price)) + " ریال");
        holder.txtTotalPrice.setText(mClass.FormatNumber(String.valueOf(item.totalPrice)) + " ریال");
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the details list must be non-null before this adapter is
        // attached.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void insert(int position, CustomerOrdersDetailsAppModel model) {
        list.add(position, model);
        notifyItemInserted(position);
    }

    public void insert(CustomerOrdersDetailsAppModel model) {
        list.add(model);
        // Notifies the index of the first element equal to model.
        notifyItemInserted(list.indexOf(model));
    }

    public void remove(CustomerOrdersDetailsAppModel model) {
        int position = list.indexOf(model);
        list.remove(position);
        notifyItemRemoved(position);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtProCode, txtQuantity, txtPrice, txtTotalPrice;

        MyViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtProCode = itemView.findViewById(R.id.txtProCode);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            // The unit price is shown in the view with id txtDiscount.
            txtPrice = itemView.findViewById(R.id.txtDiscount);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);

        }

    }

    public List<CustomerOrdersDetailsAppModel> getList()
    {
        try {
            return list ==null?null: list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All detail rows use the same single view type.
        return 0;
    }
}
