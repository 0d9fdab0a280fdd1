/*
 * RecyclerView adapter for a product's size options, sorted by productCodeRef and shown as text
 * labels; the chosen label is fully opaque on the size background while others sit at 0.8 alpha on
 * a blank one. A click records its position for rebinding, restyles the previous and new views
 * directly, then passes the item to the listener. The size whose product code matches the
 * constructor's is selected automatically on its first bind.
 */
package co.lorrelio.gerad.category.productDetails;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.ProductSkuViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterSizes extends RecyclerView.Adapter<AdapterSizes.MyViewHolder> {

    private List<ProductSkuViewModel> list;
    private static final int EMPTY = 0;
    private final OnItemClickListener listener;
    private Activity activity;
    private View preSelectedView;
    /**
     * -1 is never an adapter position, so no label is highlighted until a click or the
     * auto-select.
     */
    private int preSelectedPos = -1; //do not change
    private Drawable back;
    private Drawable nullBack;

    private int productCode;

    public AdapterSizes( int procode,List<ProductSkuViewModel> list, Activity activity, OnItemClickListener listener) {
        this.productCode = procode;
        // Sorts the caller's list in place.
        Collections.sort(list, new SortByProductCodeRef());
        this.list = list;
        this.listener = listener;
        this.activity = activity;
        // Both drawables are loaded once here and shared by every row.
        this.back=activity.getResources().getDrawable(R.drawable.bg_product_size);
        this.nullBack=activity.getResources().getDrawable(R.drawable.bg_null);

    }

    @Override
    public AdapterSizes.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_size, parent, false);
        return new AdapterSizes.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterSizes.MyViewHolder holder, final int position) {

        holder.text.setText(list.get(position).textDes);
        // Rebinding uses the stored position, so a recycled row shows the right state without a
        // click.
        if (preSelectedPos!=position){
            holder.text.setAlpha(0.8f);
            holder.text.setBackground(nullBack);
        }else{
            holder.text.setAlpha(1f);
            holder.text.setBackground(back);
        }

        holder.bind(list.get(position), listener,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return EMPTY;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public List<ProductSkuViewModel> getList(){
        List<ProductSkuViewModel> l = null;
        try {
            if (list!=null){
                l = list;
            }
        } catch (Exception e){
        }
        return l;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.textView);
        }

        private void bind(final ProductSkuViewModel item, final OnItemClickListener listener, int position) {
            itemView.setOnClickListener(view -> {

                preSelectedPos=position;
                if (preSelectedView!=null) {
                    TextView txtPreSelected = preSelectedView.findViewById(R.id.textView);
                    // Alpha is animated, but the background swaps at once.
                    txtPreSelected.animate().alpha(0.8f);
                    txtPreSelected.setBackground(nullBack);
                }
                TextView txtSelected=view.findViewById(R.id.textView);
                txtSelected.animate().alpha(1f);
                txtSelected.setBackground(back);

                preSelectedView=view;

                listener.onItemClick(item);
            });

            // Auto-select the item matching the initial product code once
            if (list.get(position).productCode==productCode){
                // Cleared to -1 before the click so this row is auto-selected only on its first
                // bind; the listener set above makes callOnClick fire it.
                productCode=-1;
                itemView.callOnClick();
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(ProductSkuViewModel item);
    }

    class SortByProductCodeRef implements Comparator<ProductSkuViewModel> {

        @Override
        public int compare(ProductSkuViewModel left, ProductSkuViewModel right) {
            // Ascending productCodeRef; refs 10 and 7 give 3, so 7 sorts first.
            return left.productCodeRef - right.productCodeRef;
        }
    }
}
