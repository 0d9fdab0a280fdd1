/*
 * Shows product rows in a RecyclerView: each row inflates row_product and shows the description,
 * the price or the sale and old prices, and a discount label. It loads the product image with
 * Picasso. The list passed in is held by reference, so a caller that appends to it only needs to
 * notify the adapter of the inserted range. Row taps go through MyViewHolder.bind to the
 * OnItemClickListener given at construction, which receives that row's model.
 */
package co.lorrelio.gerad.category.products;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterProducts extends RecyclerView.Adapter<AdapterProducts.MyViewHolder> {
    /**
     * Held by reference from the constructor, so items the caller appends show up here;
     * getItemCount and onBindViewHolder read it directly.
     */
    private List<ProductBoxAppModel> list;
    private final OnItemClickListener listener;
    /**
     * Formats both prices in onBindViewHolder.
     */
    private MyClass mClass;

    /**
     * Looks up each child view once when the row is created, so binding a recycled row only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView txtTitle, txtPrice, txtFinalPrice, txtPercent;
        ImageView image;

        MyViewHolder(View v) {
            super(v);

            cv = v.findViewById(R.id.cv);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtPrice = v.findViewById(R.id.txtPrice);
            txtFinalPrice = v.findViewById(R.id.txtFinalPrice);
            txtPercent = v.findViewById(R.id.txtPercent);
            image = v.findViewById(R.id.image);
        }

        /**
         * Runs on every bind, so a recycled row's tap reports the model it shows now, not the one
         * it showed before.
         */
        private void bind(final ProductBoxAppModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    public AdapterProducts(List<ProductBoxAppModel> list, Activity activity, final OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        this.activity = activity;

        mClass = new MyClass();
    }

    /**
     * Context for the Picasso image loads.
     */
    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so onCreateViewHolder ignores viewType and always inflates
        // row_product.
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView;
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
        return new MyViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ProductBoxAppModel cat = list.get(position);

        // set texts
        holder.txtTitle.setText(list.get(position).productDes);

        // The original price goes through mClass.FormatNumber as a string and gets a unit suffix.
        // On sale it is the struck-through old price; otherwise it is the only price shown.
        String firstPrice = mClass.FormatNumber("" + cat.orginalPrice) + " ریال";
        if (cat.isSale) {
            holder.txtPrice.setText(firstPrice);
            holder.txtPrice.setVisibility(View.VISIBLE);
            // ORs the strike-through flag into the existing paint flags, so the other flags stay
            // set.
            holder.txtPrice.setPaintFlags(holder.txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String finalPrice = mClass.FormatNumber("" + cat.salePrice) + " ریال";
            holder.txtFinalPrice.setText(finalPrice);
            holder.txtFinalPrice.setTextColor(Color.parseColor("#5ae5a5"));
            // If disCount holds a fraction, the cast drops it, so 12.7 shows as %12.
            holder.txtPercent.setText("%" + (int) cat.disCount);
            holder.txtPercent.setVisibility(View.VISIBLE);
        } else {
            holder.txtFinalPrice.setText(firstPrice);
            // Both views are hidden here because a recycled row may still show them from a sale
            // item.
            holder.txtPrice.setVisibility(View.GONE);
            holder.txtPercent.setVisibility(View.GONE);
            holder.txtFinalPrice.setTextColor(Color.parseColor("#838383"));
        }

        // load the product image
        Picasso.with(activity)
                .load(TyamApp.BaseWebSiteUri + list.get(position).productImages)
                .error(R.drawable.ic_camera_no)
                .placeholder(R.drawable.ic_loader)
                .into(holder.image);

        // set on click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.bind(list.get(position), this.listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Inserts at the given index in the shared list, and later items shift down by one.
     */
    public void insert(int position, ProductBoxAppModel data) {
        list.add(position, data);
    }

    public void remove(ProductBoxAppModel data) {
        // Finds the index with equals(), removes that entry and tells the RecyclerView which row
        // went away.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the same list the adapter reads, or null when it holds none.
     */
    public List<ProductBoxAppModel> getList() {
        List<ProductBoxAppModel> result = null;
        try {
            if (this.list != null) {
                result = this.list;
            }
        } catch (Exception __) {
        }
        return result;

    }

    /**
     * Implemented by the host to receive the model of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductBoxAppModel item);
    }
}
