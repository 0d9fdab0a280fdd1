/*
 * Shows credits as checkable rows and keeps the caller's checkedList in step with the boxes. Each
 * check goes through insertToCheckedList, which refuses a card of code 3 or 4 when one is already
 * among the checked credits here or the selected public credits; it unchecks the box instead. An
 * uncheck removes the item. Both lists are the caller's own objects, so the caller sees every
 * change without a callback. Rows are bound from list by position, and the box state is restored
 * from checkedList.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CreditViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterPrivateCredit extends RecyclerView.Adapter<AdapterPrivateCredit.MyViewHolder> {

    /**
     * Only read, so that the card rule is also tested against credits chosen in the public list.
     */
    private List<CreditViewModel> selectedPublicCredits;
    /**
     * This is the caller's list; this adapter adds items to it and removes them directly.
     */
    private List<CreditViewModel> checkedList;
    private MyClass mClass;
    private List<CreditViewModel> list;
    Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CreditViewModel creditViewModel);
    }

    /**
     * Candidates of code 1 or 2 are always added; only codes 3 and 4 can be refused. Trace: if
     * checked items hold a code 3 card and the user checks another code 3, both flags are set and
     * the first message wins. Checking a code 4 instead sets only the second flag. With nothing of
     * code 3 or 4 chosen, no flag is set and the item is added.
     */
    public void insertToCheckedList(CreditViewModel creditViewModel, CheckBox checkBox) {
        List<CreditViewModel> commonList = new ArrayList<>();
        commonList.addAll(checkedList);
        commonList.addAll(selectedPublicCredits);

        boolean cardVoucherIsCheckedBefore = false;
        boolean willCheckCardVoucher = false;

        for (CreditViewModel chosen : commonList) {
            if (chosen.etebarCode == 3 || chosen.etebarCode == 4) {

                if (chosen.etebarCode == creditViewModel.etebarCode) {
                    cardVoucherIsCheckedBefore = true;
                }

                if (creditViewModel.etebarCode == 3 || creditViewModel.etebarCode == 4) {
                    willCheckCardVoucher = true;
                }

            }
        }

        if (cardVoucherIsCheckedBefore) {
            mClass.toast(context, "تنها می توانید یک کارت نقدی یا کارت اعتباری را انتخاب کنید.");
            // Unchecking here fires the box listener again with false, which calls
            // removeFromCheckedList for this item.
            checkBox.setChecked(false);
        } else if (willCheckCardVoucher) {
            mClass.toast(context, "انتخاب کارت نقدی و کارت اعتباری به طور هم زمان مجاز نمی باشد.");
            checkBox.setChecked(false);
        } else {
            checkedList.add(creditViewModel);
        }
    }

    /**
     * Removal uses the list's equality test, so the first element equal to the argument is
     * removed.
     */
    public void removeFromCheckedList(CreditViewModel creditViewModel) {
        checkedList.remove(creditViewModel);
    }

    /**
     * Keeps references to all three lists rather than copies. list should change only through
     * insert and remove, so the RecyclerView notifications match its contents.
     */
    public AdapterPrivateCredit(List<CreditViewModel> _list, List<CreditViewModel> _selectedPublicCredits, List<CreditViewModel> _checkedList, Context context, OnItemClickListener listener) {
        this.selectedPublicCredits = _selectedPublicCredits;
        this.checkedList = _checkedList;
        mClass = new MyClass();
        list = _list;
        this.listener = listener;
        this.context = context;

    }


    /**
     * When isHidden is false, sets the scale to 0 and animates it to 1; when true, it goes from 1
     * to 0. Both animate() calls return the view's single animator, so the two axes run together.
     */
    private void textChanged(TextView txt, boolean isHidden) {
        if (!isHidden) {

            txt.setScaleX(0);
            txt.setScaleY(0);

            txt.animate().scaleX(1);
            txt.animate().scaleY(1);
        } else {
            txt.setScaleX(1);
            txt.setScaleY(1);

            txt.animate().scaleX(0);
            txt.animate().scaleY(0);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout, so there is a single view type.
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_private_credit, viewGroup, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            // Restores the checked state from checkedList membership. The listener of the item this
            // holder showed before is dropped first, so setting the box changes no list; bind sets
            // this item's listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            // contains uses equality, so an item counts as checked when an equal object is in
            // checkedList.
            if (checkedList.contains(list.get(position))) {
                holder.checkBox.setChecked(true);
            }

            holder.txtTitle.setText(list.get(position).etebarTypeDes);
            holder.txtSerial.setText("سریال  : ");
            holder.txtSerialValue.setText(String.valueOf(list.get(position).etebarSerial));
            holder.txtDate.setText("تاریخ انقضا  : ");
            holder.txtDateValue.setText(list.get(position).expireDate);


            // Codes 1 and 2 add a currency suffix to the price and codes 3 and 4 add a percent
            // sign; each code has its own icon.
            if (list.get(position).etebarCode == 1) {
                holder.txtValue.setText("ارزش  : ");
                holder.txtValueValue.setText(list.get(position).etebarPrice + " ریال ");
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher1));
            } else if (list.get(position).etebarCode == 2) {
                holder.txtValue.setText("ارزش  : ");
                holder.txtValueValue.setText(list.get(position).etebarPrice + " ریال ");
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher2));
            } else if (list.get(position).etebarCode == 3) {
                holder.txtValue.setText("ارزش  : ");
                holder.txtValueValue.setText(list.get(position).etebarPrice + " % ");
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher3));
            } else if (list.get(position).etebarCode == 4) {
                holder.txtValue.setText("ارزش  : ");
                holder.txtValueValue.setText(list.get(position).etebarPrice + " % ");
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher4));
            }


            // A placeholder; bind below sets the listener the row really uses.
            holder.itemView.setOnClickListener(view -> {
            });

            holder.bind(list.get(position), listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDate;
        TextView txtSerial;
        TextView txtValue;
        TextView txtDateValue;
        TextView txtSerialValue;
        TextView txtValueValue;
        ImageView imageView;
        CheckBox checkBox;

        MyViewHolder(View _itemView) {
            super(_itemView);
            txtTitle = _itemView.findViewById(R.id.txtTitle);
            txtDate = _itemView.findViewById(R.id.txtDate);
            txtSerial = _itemView.findViewById(R.id.txtSerial);
            txtValue = _itemView.findViewById(R.id.txtValue);
            txtDateValue = _itemView.findViewById(R.id.txtDateValue);
            txtSerialValue = _itemView.findViewById(R.id.txtSerialValue);
            txtValueValue = _itemView.findViewById(R.id.txtValueValue);
            imageView = _itemView.findViewById(R.id.imageView);
            checkBox = _itemView.findViewById(R.id.checkBox);


        }


        /**
         * A row tap flips the box, which runs the check listener and so the card rule, and then
         * reports the item. The listener receives the item even when the rule refused the check.
         */
        private void bind(final CreditViewModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(view -> {
                checkBox.setChecked(!checkBox.isChecked());
                listener.onItemClick(item);
            });

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    insertToCheckedList(item, checkBox);
                } else {
                    removeFromCheckedList(item);
                }
            });
        }
    }


    /**
     * The list and the RecyclerView are both updated at the index the caller gives.
     */
    public void insert(int _position, CreditViewModel creditViewModel) {
        list.add(_position, creditViewModel);
        notifyItemInserted(_position);
    }

    public void remove(CreditViewModel creditViewModel) {
        // indexOf uses equality, so the first equal item is the one taken out.
        int _position = list.indexOf(creditViewModel);
        list.remove(_position);
        notifyItemRemoved(_position);
    }


    /**
     * Returns the live list rather than a copy, or null when none was given.
     */
    public List<CreditViewModel> getList() {
        try {
            if (list != null) {
                return list;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

}
