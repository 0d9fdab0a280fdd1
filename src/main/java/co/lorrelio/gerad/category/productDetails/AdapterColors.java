/*
 * RecyclerView adapter for a product's other colour variants, sorted by priority and shown as
 * images with a border and a dimming overlay. Selection is tracked twice: preSelectedPos lets
 * onBindViewHolder redraw the highlight when rows are rebound, and preSelectedView lets a click
 * fade the previous row directly. The variant whose product code equals the one passed in is
 * clicked automatically the first time it is bound, firing the listener just as a tap would.
 */
package co.lorrelio.gerad.category.productDetails;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.ProductOtherColorViewModel;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterColors extends RecyclerView.Adapter<AdapterColors.MyViewHolder> {

    private List<ProductOtherColorViewModel> list;
    private static final int EMPTY = 0;
    private final OnItemClickListener listener;
    private Activity activity;
    private View preSelectedView;
    private int productCode;
    /**
     * -1 matches no adapter position, so every row starts unselected until a click or the
     * auto-select.
     */
    private int preSelectedPos = -1;

    public AdapterColors(int procode, List<ProductOtherColorViewModel> list, Activity activity, OnItemClickListener listener) {
        this.productCode=procode;
        // Sorts the caller's list in place, so the caller sees the new order as well.
        Collections.sort(list, new SortByPriority());
        this.list = list;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public AdapterColors.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_color, parent, false);

        return new AdapterColors.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterColors.MyViewHolder holder, final int position) {
        Picasso.with(activity).load(TyamApp.BaseWebSiteUri+list.get(position).imageAddress)
                .error(R.drawable.ic_camera_no).placeholder(R.drawable.ic_loader).into(holder.image);

        // Unselected rows hide the border and lay a 0.2 alpha block over the image; the selected
        // row shows the border and clears the block.
        if (preSelectedPos!=position){
            holder.border.setAlpha(0f);
            holder.block.setAlpha(0.2f);
        }else{
            holder.border.setAlpha(1f);
            holder.block.setAlpha(0f);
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


    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        LinearLayout border;
        LinearLayout block;

        MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageView);
            border = itemView.findViewById(R.id.borderLL);
            block = itemView.findViewById(R.id.blockLL);


        }

        private void bind(final ProductOtherColorViewModel item, final OnItemClickListener listener, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recording the position lets later rebinds reproduce the state animated here.
                    preSelectedPos=position;
                    if (preSelectedView!=null){
                        preSelectedView.findViewById(R.id.borderLL).animate().alpha(0f);
                        preSelectedView.findViewById(R.id.blockLL).animate().alpha(0.2f);}

                    view.findViewById(R.id.borderLL).animate().alpha(1f);
                    view.findViewById(R.id.blockLL).animate().alpha(0f);

                    preSelectedView=view;

                    listener.onItemClick(item);
                }
            });

            // Auto-select the item matching the initial product code once
            if (list.get(position).productCode==productCode){
                // Reset to -1 before clicking so later rebinds, such as after scrolling back,
                // never repeat it: with code 42 at position 3, only the first bind of position 3
                // fires the listener. The click listener is set above, so callOnClick runs it.
                productCode=-1;
                itemView.callOnClick();
            }

        }

    }

    public interface OnItemClickListener {
        void onItemClick(ProductOtherColorViewModel item);
    }

    class SortByPriority implements Comparator<ProductOtherColorViewModel> {

        @Override
        public int compare(ProductOtherColorViewModel left, ProductOtherColorViewModel right) {
            // Ascending priority; priorities 2 and 5 give -3, placing 2 first.
            return left.priority - right.priority;
        }
    }

    /**
     * Returns the adapter's sorted list itself, or null if none was set.
     */
    public List<ProductOtherColorViewModel> getList(){
        List<ProductOtherColorViewModel> l = null;
        try {
        if (list!=null){
            l = list;
        }
        } catch (Exception e){
        }
        return l;
    }

}
