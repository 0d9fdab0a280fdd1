/*
 * Shows favorite products as rows in a RecyclerView, each with a title, a product code, prices and
 * an image loaded with Picasso. The adapter works directly on the list it is given, so its caller
 * sees every insert and removal made here. Row taps and remove-button taps are passed back through
 * the two listener interfaces, each with the row's product object. Because rows report their
 * product and not a position, removal looks the item up again at tap time.
 */
package co.lorrelio.gerad.account.favorites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The list is held by reference and never copied, so whoever passed it in sees the same contents
 * as the adapter.
 */
public class AdapterFavorites extends RecyclerView.Adapter<AdapterFavorites.MyViewHolder> {
    private List<ProductBoxAppModel> list;
    private Context mContext;
    private final OnItemClickListener itemListener;
    private final OnRemoveClickListener removeListener;
    private MyClass mClass;

    public AdapterFavorites(List<ProductBoxAppModel> list, Context context, OnItemClickListener itemListener, OnRemoveClickListener removeListener) {
        this.list = list;
        this.mContext = context;
        this.itemListener = itemListener;
        this.removeListener = removeListener;
        mClass = new MyClass();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses row_favorite, which matches the single view type returned by
        // getItemViewType.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        ProductBoxAppModel model = list.get(position);
        holder.txtTitle.setText(model.productDes);
        holder.txtProCode.setText(model.productCode + "");
        // The two price strings are built from numbers turned into text, passed through
        // MyClass.FormatNumber, and then given a unit suffix.
        String orgPrice = mClass.FormatNumber(model.orginalPrice + "") + " ریال";
        String fPrice = mClass.FormatNumber(model.salePrice + "") + " ریال";
        holder.txtPrice.setText(orgPrice);
        // A sale row shows the struck-through original price plus the sale price in one color. Any
        // other row hides the original-price view and shows the original price as the final price
        // in another color.
        if (model.isSale) {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.txtFinalPrice.setTextColor(Color.parseColor("#5ae5a5"));
            holder.txtFinalPrice.setText(fPrice);
        } else {
            holder.txtPrice.setVisibility(View.GONE);
            holder.txtFinalPrice.setText(orgPrice);
            holder.txtFinalPrice.setTextColor(Color.parseColor("#575757"));
        }
        Picasso.with(mContext)
                .load(TyamApp.BaseWebSiteUri + model.productImages)
                .error(R.drawable.ic_camera_no)
                .placeholder(R.drawable.ic_loader)
                .into(holder.proImage);
        // The item given to bind is captured by the click lambdas. After rows above it are
        // removed, a tap still reports the right product even though its position has changed.
        holder.bind(list.get(position), itemListener, removeListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type means all holders can be recycled for any row.
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, ProductBoxAppModel data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void insert(ProductBoxAppModel data) {
        list.add(data);
        // indexOf returns the position of the first element equal to data, and that is the
        // position used for the insert notice.
        notifyItemInserted(list.indexOf(data));
    }

    /**
     * data no longer in the list, such as a row removed by an earlier tap, is left alone.
     */
    public void remove(ProductBoxAppModel data) {
        // The item is found by equality at the moment of removal. For example, removing B from [A,
        // B, C] finds position 1, leaves [A, C] and notifies position 1 so the rows below slide
        // up.
        int position = list.indexOf(data);
        if (position == -1) return;
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The live backing list is returned, not a copy. Changes made through it send no adapter
     * notifications.
     */
    public List<ProductBoxAppModel> getList() {
        try {
            if (this.list != null)
                return list;
            else
                return null;
        } catch (Exception e) {
            return null;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtPrice, txtFinalPrice, txtProCode;
        ImageView btnRemove, proImage;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            // The strike-through flag is set once when the holder is created, so it stays on every
            // time the holder is recycled and rebound.
            txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtFinalPrice = itemView.findViewById(R.id.txtFinalPrice);
            txtProCode = itemView.findViewById(R.id.txtProCode);
            btnRemove = itemView.findViewById(R.id.imgBtnRemove);
            proImage = itemView.findViewById(R.id.image);
        }

        /**
         * Listeners are set again on each bind and replace the ones from the holder's previous
         * row. Each tap therefore reports the product now bound to the holder.
         */
        private void bind(final ProductBoxAppModel item, final OnItemClickListener listener, final OnRemoveClickListener removeListener) {
            if (listener != null)
                itemView.setOnClickListener(v -> listener.onItemClick(item));
            if (removeListener != null)
                btnRemove.setOnClickListener(v -> removeListener.onRemoveClick(item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ProductBoxAppModel data);
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(ProductBoxAppModel data);
    }
}
