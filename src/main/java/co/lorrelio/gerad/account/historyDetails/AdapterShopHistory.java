/*
 * Shows a paged list of shop transactions in a RecyclerView, where each row can expand to show a
 * nested list of its line items, and a footer row follows while more pages may come.
 * onBindViewHolder fills a row, builds its inner AdapterShopHistoryDetails, then calls bind, which
 * sends row clicks and arrow clicks to one toggle. The expanded state lives in openMap, keyed by
 * adapter position: the toggle writes it and every bind reads it back. The positional insert and
 * remove shift openMap so that it follows the rows. pageFinished decides whether getItemCount
 * counts the footer.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import java.util.List;

public class AdapterShopHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row; it differs from the 0 that RecyclerView's default
     * getItemViewType returns for data rows.
     */
    private static final int FOOTER_VIEW = 1;
    /**
     * Backing rows, changed in place by insert and remove; when null, getItemCount reports 0.
     */
    private List<ShopHistoryAppModel> list;
    private MyClass mClass;
    private Context mContext;
    private final OnItemClickListener itemListener;
    // remembers which rows have their details expanded
    private SparseBooleanArray openMap;
    /**
     * Set through pageFinished once no more pages follow; getItemCount then leaves out the footer
     * row.
     */
    private boolean pageFinish = false;

    /**
     * Holder for a transaction row: its text fields, the expand arrow and the nested RecyclerView
     * that shows the line items.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDate;
        public TextView txtPayment;
        public TextView txtBonSale;
        public TextView txtPayedCredit;
        public TextView txtUserPayment;
        public ImageView imgArrowDown;
        public RecyclerView recyclerView;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDate = view.findViewById(R.id.txtDate);
            txtPayment = view.findViewById(R.id.txtPayment);
            txtBonSale = view.findViewById(R.id.txtBonSale);
            txtPayedCredit = view.findViewById(R.id.txtPayedCredit);
            txtUserPayment = view.findViewById(R.id.txtUserPayment);
            imgArrowDown = view.findViewById(R.id.imgArrowDown);
            recyclerView = view.findViewById(R.id.recyclerView);
        }

        /**
         * Listeners are set again on every bind because a recycled holder gets a new item. A click
         * on the row is passed to the arrow, so both go through one toggle, at the row's position
         * at the time of the click.
         */
        private void bind(ShopHistoryAppModel item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgArrowDown.callOnClick();
                }
            });
            imgArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, because the
                    // row may have moved since. NO_POSITION means the holder is being removed or
                    // is not yet laid out, so the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The nested list's current visibility is the current state; the new state is
                    // stored in openMap so it survives recycling.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        imgArrowDown.animate().rotation(180f);
                        openMap.put(position, true);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        imgArrowDown.animate().rotation(0);
                        openMap.put(position, false);
                    }
                    listener.onItemClick(item, position);
                    // This rebind runs onBindViewHolder again, which rebuilds the row from
                    // openMap, so openMap has to be written first, as above.
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShopHistoryAppModel item, int position);
    }

    public AdapterShopHistory(List<ShopHistoryAppModel> list, Context mContext, OnItemClickListener clickListener) {
        this.list = list;
        this.mContext = mContext;
        this.itemListener = clickListener;
        mClass = new MyClass();
        openMap = new SparseBooleanArray();
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last item is the footer. Example: with 10 items, positions 0 to 9
        // are data and 10 is the footer; with an empty list, position 0 is the footer.
        if (position == list.size())
            return FOOTER_VIEW;

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;
        // The footer and data rows use different layouts and holder types; onBindViewHolder tells
        // them apart with instanceof.
        if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_details_footer, parent, false);
            vh = new FooterViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false);
            vh = new MyViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Only data holders reach this line, so position is always below list.size().
                ShopHistoryAppModel history = list.get(position);
                myViewHolder.txtTitle.setText(history.getTranType() + " " + history.getShopName() + " (" + history.getSerial() + ")");
                myViewHolder.txtDate.setText(history.getTranDate());
                // Each amount is formatted by mClass.FormatNumber and followed by a fixed unit
                // suffix.
                myViewHolder.txtPayment.setText(mClass.FormatNumber(history.getTotalPriceReal()) + " \u0631\u06cc\u0627\u0644");
                myViewHolder.txtBonSale.setText(mClass.FormatNumber(history.getBonSale()) + " \u0631\u06cc\u0627\u0644");
                myViewHolder.txtPayedCredit.setText(mClass.FormatNumber(history.getCreditPayment()) + " \u0631\u06cc\u0627\u0644");
                myViewHolder.txtUserPayment.setText(mClass.FormatNumber(history.getUserPayment()) + " \u0631\u06cc\u0627\u0644");

                // A new inner adapter and layout manager are made on each bind, because a recycled
                // holder may last have shown another transaction's details.
                AdapterShopHistoryDetails adapterShopHistoryDetails = new AdapterShopHistoryDetails(history.getDetails());
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                myViewHolder.recyclerView.setLayoutManager(layoutManager);
                myViewHolder.recyclerView.setAdapter(adapterShopHistoryDetails);

                // The row is reset to collapsed first, because a recycled holder may still carry
                // another row's expanded view and arrow rotation.
                myViewHolder.recyclerView.setVisibility(View.GONE);
                myViewHolder.imgArrowDown.setRotation(0);
                // The first bind of a position records it as collapsed; later binds reopen it only
                // if the toggle stored true.
                if (openMap.indexOfKey(position) == -1) {
                    openMap.put(position, false);
                } else {
                    if (openMap.get(position)) {
                        myViewHolder.imgArrowDown.setRotation(180);
                        myViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                // Click handling is attached after the state is restored, and it is attached on
                // every bind because the item changes when the holder is reused.
                myViewHolder.bind(list.get(position), itemListener);
            } else if (holder instanceof FooterViewHolder) {
            }
        } catch (Exception e) {
            // Any exception while binding is only printed, and the row stays filled only as far as
            // it got.
            e.printStackTrace();
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            // The empty listener makes the footer clickable, so taps on it do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Only stores the flag; getItemCount reads it the next time the adapter is counted, so the
     * footer shows or hides at the next refresh.
     */
    public void pageFinished(Boolean pageFinish) {
        this.pageFinish = pageFinish;
    }

    /**
     * Example: 10 items with pageFinish false gives 11; after pageFinished(true) it gives 10; an
     * empty list gives 1 either way, so the footer alone shows.
     */
    @Override
    public int getItemCount() {
        // one extra footer row while more pages may follow, or when the list is empty
        return list == null ? 0 : (list.size() == 0 ? 1 : pageFinish == true ? list.size() : list.size() + 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Inserting moves every later row down one place, so openMap is rebuilt through
     * Helper.shiftOpenMap with the insert point and an offset of 1 before the notify.
     */
    public void insert(int postition, ShopHistoryAppModel data) {
        list.add(postition, data);
        openMap = Helper.shiftOpenMap(openMap, postition, 1);
        notifyItemInserted(postition);
    }

    /**
     * Appends at the end, which moves no existing position, and notifies at the index that indexOf
     * finds for the item.
     */
    public void insert(ShopHistoryAppModel data) {
        list.add(data);
        notifyItemInserted(list.indexOf(data));
    }

    /**
     * The item must be in the list: an absent item gives index -1 and list.remove throws. openMap
     * is shifted by -1 from the removed position.
     */
    public void remove(ShopHistoryAppModel data) {
        int position = list.indexOf(data);
        list.remove(position);
        openMap = Helper.shiftOpenMap(openMap, position, -1);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live backing list, not a copy, or null.
     */
    public List<ShopHistoryAppModel> getList() {
        try {
            return list != null ? list : null;
        } catch (Exception e) {
            return null;
        }
    }
}
