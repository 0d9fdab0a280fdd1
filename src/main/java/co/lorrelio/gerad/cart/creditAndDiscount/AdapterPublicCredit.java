/*
 * Shows the credits chosen for use, each with a remove button behind a confirmation dialog, and
 * accepts new ones through insert(CreditViewModel). insert checks a candidate against this list
 * and the caller's privateList. It rejects a repeated serial and code pair, a second card of the
 * same code 3 or 4, and a mix of codes 3 and 4. Otherwise it appends the candidate and hides the
 * empty label, and remove shows the label again once the list is empty. Both lists are the
 * caller's own objects, so additions and removals are visible to the caller.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CreditViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterPublicCredit extends RecyclerView.Adapter<AdapterPublicCredit.MyViewHolder> {

    /**
     * Only read, so that a new public credit is checked against these credits under the card rule.
     */
    private List<CreditViewModel> privateList;
    private MyClass mClass;
    private List<CreditViewModel> list;
    /**
     * A label for the empty list: insert hides it and remove shows it again.
     */
    private TextView txtEmptyList;
    Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CreditViewModel creditViewModel);
    }

    /**
     * The checks run in order (duplicate, same card code, mixed card codes), and the first match
     * decides the message. Example: with a code 4 card of serial 10 listed, adding serial 10 code
     * 4 is a duplicate, serial 11 code 4 is the same-code case, and any code 3 card is the mixed
     * case. A code 1 or 2 card with a new serial is added.
     */
    public void insert(CreditViewModel creditViewModel) {

        List<CreditViewModel> commonList = new ArrayList<>();
        commonList.addAll(list);
        commonList.addAll(privateList);

        boolean itemAlreadyAdded = false;
        boolean cardVoucherIsChecked = false;
        boolean willCheckCardVoucher = false;
        for (CreditViewModel chosen : commonList) {
            // Both serial and code must match, so the same serial under a different code counts as
            // a new credit.
            if (chosen.etebarSerial == creditViewModel.etebarSerial && chosen.etebarCode == creditViewModel.etebarCode) {
                itemAlreadyAdded = true;
            }

            if (chosen.etebarCode == 3 || chosen.etebarCode == 4) {

                if (chosen.etebarCode == creditViewModel.etebarCode) {
                    cardVoucherIsChecked = true;
                }


                if (creditViewModel.etebarCode == 3 || creditViewModel.etebarCode == 4) {
                    willCheckCardVoucher = true;
                }
            }
        }

        if (itemAlreadyAdded) {
            mClass.toast(context, "اعتبار مورد نظر قبلا به لیست اضافه شده است.");
        } else if (cardVoucherIsChecked) {
            mClass.toast(context, "تنها می توانید از یک کارت نقدی یا کارت اعتباری استفاده کنید.");
        } else if (willCheckCardVoucher) {
            mClass.toast(context, "استفاده از کارت نقدی و کارت اعتباری به طور هم زمان مجاز نمی باشد.");
        } else {
            list.add(creditViewModel);
            // Always true right after the add, so the label is hidden on every accepted insert.
            if (!list.isEmpty()) {
                txtEmptyList.setVisibility(View.GONE);
            }
            // indexOf finds the first equal element, which is the new item as long as nothing
            // equal was listed before.
            notifyItemInserted(list.indexOf(creditViewModel));
            mClass.toast(context, "با موفقیت به لیست اضافه شد.");
        }
    }

    /**
     * Stores the caller's lists and label without copying them.
     */
    public AdapterPublicCredit(List<CreditViewModel> _list, List<CreditViewModel> _privateList, Context context, TextView txtEmptyList, OnItemClickListener listener) {
        this.privateList = _privateList;
        mClass = new MyClass();
        list = _list;
        this.txtEmptyList = txtEmptyList;
        this.listener = listener;
        this.context = context;

    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_public_credit, viewGroup, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Binds the same fields and icons as the checkable credit rows, with a remove button in place
     * of a checkbox. Codes 1 and 2 add a currency suffix to the price, and codes 3 and 4 a percent
     * sign.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            holder.txtTitle.setText(list.get(position).etebarTypeDes);
            holder.txtSerial.setText("سریال  : ");
            holder.txtSerialValue.setText(String.valueOf(list.get(position).etebarSerial));
            holder.txtDate.setText("تاریخ انقضا  : ");
            holder.txtDateValue.setText(list.get(position).expireDate);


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


            // A placeholder; bind sets the row's real click listener.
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
        ImageView btnRemove;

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
            btnRemove = _itemView.findViewById(R.id.btnRemoveImageView);

        }


        /**
         * Tapping the row reports the item; tapping remove asks first and removes the item only on
         * the positive button. Each bind sets fresh listeners, so a recycled row acts on the item
         * it now shows.
         */
        private void bind(final CreditViewModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(view -> listener.onItemClick(item));

            btnRemove.setOnClickListener(view -> {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // remove looks the item up by equality when the button is tapped, so
                            // the row's position at bind time does not matter.
                            remove(item);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("آیا مایلید اعتبار مورد نظر حذف شود؟")
                        .setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();


            });

        }
    }


    /**
     * Adds at the given index without the duplicate and card checks of insert(CreditViewModel),
     * and leaves the empty label as it is.
     */
    public void insert(int _position, CreditViewModel creditViewModel) {
        list.add(_position, creditViewModel);
        notifyItemInserted(_position);
    }

    /**
     * An item no longer listed (a second confirmed dialog for the same row) is left alone. The
     * empty label is shown once the last item is gone.
     */
    public void remove(CreditViewModel creditViewModel) {
        int _position = list.indexOf(creditViewModel);
        if (_position < 0) return;
        list.remove(_position);
        if (list.isEmpty()) {
            txtEmptyList.setVisibility(View.VISIBLE);
        }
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
