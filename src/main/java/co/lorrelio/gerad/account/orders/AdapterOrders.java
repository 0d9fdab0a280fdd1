/*
 * Shows a customer's online orders in a RecyclerView, each row expandable to a nested list of the
 * order's detail lines. While pagination is not finished, a footer row follows the orders.
 * Expanded state lives in openMap, keyed by adapter position. insert(int, model) and remove() pass
 * +1 or -1 offsets to Helper.shiftOpenMap so that state follows its order. A click on the row or
 * its arrow toggles the details and records the new state. It then calls the listener and asks for
 * a rebind, and onBindViewHolder restores the row from openMap.
 */
package co.lorrelio.gerad.account.orders;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CustomerOrdersAppModel;

import java.util.List;

public class AdapterOrders extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order rows use the default type 0.
     */
    private static final int FOOTER_VIEW = 1;
    /**
     * While false, getItemCount reserves one extra row at index list.size() for the footer.
     */
    private boolean pageFinish = false;
    private List<CustomerOrdersAppModel> list;
    private final OnItemClickListener itemListener;
    private Context mContext;
    private MyClass mClass;
    /**
     * Keys are adapter positions, moved along as orders are inserted or removed.
     */
    private SparseBooleanArray openMap; //T: Open, F: Close, Null : Nothing


    public AdapterOrders(List<CustomerOrdersAppModel> list, Context context, OnItemClickListener listener) {
        this.list = list;
        this.mContext = context;
        this.itemListener = listener;
        mClass = new MyClass();
        openMap = new SparseBooleanArray();
    }
    @Override
    public int getItemViewType(int pos) {
        // The footer sits one past the last order. With an empty list getItemCount returns 1, and
        // position 0 equals size 0, so that single row is a footer.
        if (pos == list.size())
            return FOOTER_VIEW;
        return super.getItemViewType(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout and the holder class that
        // onBindViewHolder later checks with instanceof.
        if(viewType==FOOTER_VIEW){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_details_footer,
                    parent, false);

            return new FooterViewHolder(v);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_online,
                    parent, false);

            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            if (holder instanceof MyViewHolder) {
                MyViewHolder mHolder = (MyViewHolder) holder;

                CustomerOrdersAppModel item = list.get(position);
                mHolder.txtTitle.setText("فاکتور خرید آنلاین " + item.serial);
                mHolder.txtDate.setText(item.date);
                // tax and payment are passed to FormatNumber as Double and usedCredit as String,
                // so two different FormatNumber overloads are used here.
                mHolder.txtTax.setText(mClass.FormatNumber(Double.valueOf(item.tax)) + " ریال");
                mHolder.txtPayedCredit.setText(mClass.FormatNumber(String.valueOf(item.usedCredit)) + " ریال");
                mHolder.txtTotalPrice.setText(mClass.FormatNumber(Double.valueOf(item.payment)) + " ریال");

                // Cancellation takes precedence over finality; an order that is neither is shown
                // as pending.
                if (item.isCancel) {
                    mHolder.txtStatus.setText(R.string.order_canceled);
                    mHolder.txtStatus.setTextColor(Color.parseColor("#ff5050"));
                } else {
                    if (item.isFinal) {
                        mHolder.txtStatus.setText(R.string.order_final);
                        mHolder.txtStatus.setTextColor(Color.parseColor("#2bd891"));
                    } else {
                        mHolder.txtStatus.setText(R.string.order_pending);
                        mHolder.txtStatus.setTextColor(Color.parseColor("#8f49ff"));
                    }
                }

                // A fresh detail adapter and layout manager are built on every bind because a
                // recycled holder may previously have shown another order's details.
                AdapterOrdersDetails adapterOrdersDetails = new AdapterOrdersDetails(item.details);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                mHolder.recyclerView.setLayoutManager(mLayoutManager);
                mHolder.recyclerView.setAdapter(adapterOrdersDetails);

                // Each row is first reset to collapsed so it does not carry over a recycled
                // holder's expanded state. Only a stored true then reopens it.
                mHolder.recyclerView.setVisibility(View.GONE);

                mHolder.imgArrowDown.setRotation(0);
                // A position seen for the first time is recorded as closed. Example: openMap holds
                // {2:true}; binding position 2 rotates the arrow to 180 and shows the details,
                // while binding position 5 stores 5:false.
                if(openMap.indexOfKey(position)==-1)
                    openMap.put(position,false);
                else if(openMap.get(position)){
                    mHolder.imgArrowDown.setRotation(180);
                    mHolder.recyclerView.setVisibility(View.VISIBLE);
                }
                // Listeners are reattached on every bind so they capture this row's current item.
                mHolder.bind(list.get(position), itemListener);


            } else if(holder instanceof FooterViewHolder){
                //Todo : fix this loading
            }
        } catch (Exception ex) {
            // Any exception while binding is only printed, so the row keeps whatever fields were
            // set before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * This does not notify the RecyclerView itself, so set it before attaching the adapter or
     * before calling a notify method.
     */
    public void pageFinished(Boolean pageFinish) {
        this.pageFinish = pageFinish;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and an empty list gives only the footer. Otherwise the count
        // is list.size(), plus one footer while pageFinish is false; for example, 3 orders not
        // finished gives 4.
        if (list == null) {
            return 0;
        } else if (list.size() == 0){
            return 1;
        } else {
            if (pageFinish) {
                return list.size();
            }
            return list.size() + 1; // plus footer (Loading for pagination)
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void insert(int position, CustomerOrdersAppModel model) {
        list.add(position, model);
        // Keys at or after position move up by one so an expanded order stays expanded after the
        // new row is placed before it.
        openMap = Helper.shiftOpenMap(openMap, position, 1);
        notifyItemInserted(position);
    }

    /**
     * Appending moves no existing position, so openMap is left as it is.
     */
    public void insert(CustomerOrdersAppModel model) {
        list.add(model);
        notifyItemInserted(list.indexOf(model));
    }

    public void remove(CustomerOrdersAppModel model) {
        // Locates the first element equal to model. Keys after the removed position then move down
        // by one.
        int position = list.indexOf(model);
        list.remove(position);
        openMap = Helper.shiftOpenMap(openMap, position, -1);
        notifyItemRemoved(position);
    }


    /**
     * Holds one order row; recyclerView is the nested list that shows the order's detail lines.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtDate, txtTax, txtPayedCredit, txtTotalPrice, txtStatus;

        ImageView imgArrowDown;
        RecyclerView recyclerView;

        MyViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTax = itemView.findViewById(R.id.txtTax);
            txtPayedCredit = itemView.findViewById(R.id.txtPayedCredit);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgArrowDown= itemView.findViewById(R.id.imgArrowDown);
            recyclerView= itemView.findViewById(R.id.recyclerView);

        }

        /**
         * This runs on every bind, so the listeners always capture the latest bound item; the
         * position is the row's at the time of the click.
         */
        private void bind(final CustomerOrdersAppModel item, final OnItemClickListener listener) {
            // A tap anywhere on the row is forwarded to the arrow so both go through the same
            // toggle.
            itemView.setOnClickListener(v -> imgArrowDown.callOnClick());
            imgArrowDown.setOnClickListener(v-> {
                // The position is read at click time. NO_POSITION, for example while the row is
                // being removed, ends the handler before any state changes.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The current visibility of the details decides the direction of the toggle and
                // the value stored in openMap.
                if(recyclerView.getVisibility()==View.GONE){
                    recyclerView.setVisibility(View.VISIBLE);
                    imgArrowDown.animate().rotation(180);
                    openMap.put(position, true);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    imgArrowDown.animate().rotation(0);
                    openMap.put(position, false);
                }
                listener.onItemClick(item, position);
                // The rebind reruns onBindViewHolder, which sets the rotation and visibility again
                // from openMap. FragmentOrders turns off change animations for this list.
                notifyItemChanged(position);
            });
        }
    }

    /**
     * Returns the adapter's own list reference, so changes to it bypass the notify calls and the
     * openMap shifts.
     */
    public List<CustomerOrdersAppModel> getList()
    {
        try {
            return list ==null?null: list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Footer row holder; its click listener does nothing.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
            v.setOnClickListener(v1->{

            });
        }
    }

    /**
     * Called after each expand or collapse with the order and its adapter position at the time of
     * the click.
     */
    public interface OnItemClickListener {
        void onItemClick(CustomerOrdersAppModel item, int position);
    }
}
