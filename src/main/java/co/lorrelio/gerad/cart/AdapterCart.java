/*
 * Drives a RecyclerView of cart lines, where each row shows one CartProductAppModel with its
 * prices, quantity and stock error, and its buttons change the shared list in place. After every
 * change the whole list is written as JSON to SharedPreferences under "cartProductsList" and the
 * activity's basket badge is refreshed. updateFinalPrice then recomputes the cart total into the
 * given TextView and into totalPro. Raising a quantity first asks the server for the product's
 * stock, while lowering it from one goes through the remove confirmation dialog. The
 * OnEmptyListListener is told whenever a saved change leaves the list empty.
 */
package co.lorrelio.gerad.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterCart extends
        RecyclerView.Adapter<AdapterCart.MyViewHolder> {
    /**
     * Cart total from the last updateFinalPrice call, held as a whole number; it is zero until the
     * first bind or change.
     */
    private double totalPro;
    /**
     * Backing list, mutated in place by remove, insert and quantity changes; saveListOnDisk
     * serialises exactly this list.
     */
    private List<CartProductAppModel> list;
    private SharedPreferences sharedPreferences;
    /**
     * Total label outside the rows, rewritten by every updateFinalPrice call.
     */
    private TextView finalPriceTextView;
    private final OnEmptyListListener onEmptyListListener;
    private final OnItemClickListener onItemClickListener;
    Gson gson;
    MyClass mClass;
    /**
     * Must be an ActivityMain, because saveListOnDisk casts it to one to update the basket badge.
     */
    Activity activity;

    public double getTotalPro() {
        return totalPro;
    }

    /**
     * Keeps the given list object itself. Nothing is saved or totalled until a row is bound or
     * changed.
     */
    public AdapterCart(List<CartProductAppModel> list, Activity activity,
                       SharedPreferences sharedPreferences, TextView finalPriceTextView,
                       OnEmptyListListener onEmptyListListener,
                       OnItemClickListener onItemClickListener) {
        this.list = list;
        this.sharedPreferences = sharedPreferences;
        this.finalPriceTextView = finalPriceTextView;
        this.onEmptyListListener = onEmptyListListener;
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
        mClass = new MyClass();
        gson = new Gson();
    }

    /**
     * ذخیره آخرین لیست در حافظه گوشی ، بروزرسانی نماد سبد خرید و در نهایت هدایت کاربر در صورت خالی شدن لیست
     */
    final void saveListOnDisk() {
        // commit writes synchronously, and each change rewrites every item in the list, not only
        // the one that changed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cartProductsList", gson.toJson(list));
        editor.commit();

        ((ActivityMain) activity).updateBasketBadge(false);
        // Checked after saving, so the stored list is already empty when the listener runs.
        if (list.size() == 0) onEmptyListListener.onEmptyList();
    }

    /**
     * Holds one row's views; bind wires its buttons to whichever item the row currently shows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, btnRemove;
        TextView txtProDes, txtSize, txtColor, txtBasePrice, txtDiscount, txtFinalPrice,
                btnAddQty, btnSubQty, txtQty, txtError;
        TableRow discountRow;
        CardView cv;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            btnRemove = view.findViewById(R.id.imgRemove);
            txtProDes = view.findViewById(R.id.txtProDes);
            txtSize = view.findViewById(R.id.txtSizeValue);
            txtColor = view.findViewById(R.id.txtColorValue);
            txtBasePrice = view.findViewById(R.id.txtBasePriceVal);
            txtDiscount = view.findViewById(R.id.txtDiscountValue);
            txtFinalPrice = view.findViewById(R.id.txtFinalPriceVal);
            discountRow = view.findViewById(R.id.discountRow);
            btnAddQty = view.findViewById(R.id.btnAddQty);
            btnSubQty = view.findViewById(R.id.btnSubQty);
            txtQty = view.findViewById(R.id.txtQtyValue);
            txtError = view.findViewById(R.id.txtInventoryError);
            cv = view.findViewById(R.id.cv);

        }

        /**
         * Each setOnClickListener replaces the listener left by the item this holder showed
         * before, so a recycled holder acts only on its current model. The lambdas capture this
         * holder's views and update them directly, without notifying the adapter.
         */
        private void bind(final CartProductAppModel cartAppModel) {
            /**
             * رخداد مربوط به کلیک بر روی ایتم(محصول) خاص
             */
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(cartAppModel));

            /**
             * رخداد مربوط به کلیک بر روی دکمه حذف محصول
             */
            btnRemove.setOnClickListener(v -> {
                // Serves both dialog buttons, but only the positive one acts; the negative button
                // just lets the dialog close.
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // remove runs first so that saveListOnDisk stores the list without
                            // this item and can fire onEmptyList. The total is then recomputed
                            // over the remaining items.
                            remove(cartAppModel);/** ایتم مورد نظر از داخل لیست حذف می شود*/
                            saveListOnDisk();
                            updateFinalPrice(); /** حذف مبلغ محصول مورد نظر از کل لیست*/
                            break;
                    }
                };

                new AlertDialog.Builder(activity).setMessage("آیا مایلید محصول مورد نظر حذف شود؟")
                        .setPositiveButton("بله", listener).setNegativeButton("خیر", listener).show();
            });

            /**
             * رخداد مربوط به کلیک بر روی دکمه افزایش تعداد محصول
             */
            btnAddQty.setOnClickListener(v -> {
                // Stock is requested on every tap. The quantity rises only inside the success
                // branch of the reply, so it stays unchanged if the request fails.
                VolleyHelper volleyHelper = new VolleyHelper();
                Map<String, String> par = new HashMap<>();
                par.put("Procode", cartAppModel.product.productCode+"");
                par.put("SelectedSiteId", "2");
                volleyHelper.GetByToken(TyamApp.BaseUri+"v1.0/product/getMojodi"
                        , TyamApp.JWT_Token, par
                        , activity.getBaseContext(), new VolleyResponseListener() {
                            @Override
                            public void onResponse(Object response) {
                                Type type = new TypeToken<Result<Integer>>() {
                                }.getType();
                                // The response text is parsed as a Result wrapping an Integer,
                                // which is compared with qty below as the available stock.
                                Result<Integer> result=gson.fromJson(response.toString(),type);
                                if (result.getIs_success()) {
                                    // Stock must be strictly greater than the current quantity.
                                    // With stock 5 and qty 4 the difference is 1 and qty becomes
                                    // 5; with qty 5 the difference is 0 and the toast is shown
                                    // instead.
                                    if (result.getResult() - cartAppModel.qty > 0) {
                                        // A passed stock check also clears any stock error styling
                                        // on this row.
                                        cv.setCardBackgroundColor(Color.parseColor("#ffffff"));
                                        txtError.setVisibility(View.GONE);
                                        txtQty.setText((++cartAppModel.qty) + "");
                                        calculatePrice(cartAppModel, txtBasePrice, txtFinalPrice, discountRow, txtDiscount);
                                        saveListOnDisk();
                                        updateFinalPrice();
                                    } else {
                                        mClass.toast(activity, "تعداد بیشتری از این محصول موجود نمی باشد.");
                                    }
                                } else {
                                    // On a failed result, the server's item errors are joined by
                                    // Helper.breakLineStrings into one toast.
                                    mClass.toast(activity, Helper.breakLineStrings(result.getItems_errors()));
                                }
                            }

                            @Override
                            public void onError(String error) {
                                mClass.toast(activity, error);
                            }
                        });
            });

            /**
             * رخداد مربوط به کلیک بر روی دکمه کاهش تعداد محصول
             */
            btnSubQty.setOnClickListener(v -> {
                // The quantity never goes below one here. At qty 1 the remove dialog opens through
                // btnRemove, and the quantity stays 1 if the user declines.
                if (cartAppModel.qty == 1) {
                    btnRemove.callOnClick(); /** کلیک بر روی دکمه حذف محصول جاری در صورت این که برابر با یک باشد*/
                } else {
                    // Lowered locally, with no stock request.
                    txtQty.setText((--cartAppModel.qty) + "");
                    /**بروزرسانی متن موجودی محصول در صورتی که تعداد مورد درخواست بیشتر از موجودی نباشد*/
                    if (cartAppModel.error != null && cartAppModel.mojodi >= cartAppModel.qty) {
                        // Error styling is cleared once the lowered quantity fits the stored
                        // mojodi. For example, mojodi 2 with qty going from 3 to 2 passes the test
                        // 2 >= 2.
                        txtError.setVisibility(View.GONE);
                        cv.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    // Row prices are redrawn before saving and the cart total after it, so both
                    // reflect the new quantity.
                    calculatePrice(cartAppModel, txtBasePrice, txtFinalPrice, discountRow, txtDiscount);
                    /**ذخیره آخرین لیست در حافظه گوشی ، بروزرسانی نماد سبد خرید و در نهایت هدایت کاربر در صورت خالی شدن لیست */
                    saveListOnDisk();
                    /** بروزرسانی مبلغ کل محصولات موجود در لیست پس از شناسایی هر گونه تغییر */
                    updateFinalPrice();
                }
            });
        }
    }

    /**
     * تخفیف ، مصرف و نهایی سازی مبلغ هر محصول
     *
     * @param cartAppModel مدل مربوط به محصولات
     */
    final void calculatePrice(CartProductAppModel cartAppModel, TextView txtBasePrice,
                              TextView txtFinalPrice, TableRow discountRow, TextView txtDiscount) {
        // The base price shows the unit original price, while the final price and the discount are
        // multiplied by qty. With orginalPrice 120000, salePrice 100000 and qty 3, the row shows
        // base 120000, final 300000 and discount 60000, with the discount row visible.
        txtBasePrice.setText(mClass.FormatNumber(cartAppModel.product.orginalPrice + "") + " ریال");
        txtFinalPrice.setText(mClass.FormatNumber((cartAppModel.product.isSale
                ? cartAppModel.product.salePrice : cartAppModel.product.orginalPrice) * cartAppModel.qty + "") + " ریال");
        // Hiding the row for items not on sale also resets a discount row that a recycled holder
        // left visible.
        if (cartAppModel.product.isSale) {
            discountRow.setVisibility(View.VISIBLE);
            txtDiscount.setText(mClass.FormatNumber((cartAppModel.product.orginalPrice - cartAppModel.product.salePrice)
                    * cartAppModel.qty + "") + " ریال");
        } else
            discountRow.setVisibility(View.GONE);
    }

    /**
     * بروزرسانی مبلغ کل سبد خرید
     */
    final void updateFinalPrice() {
        // Adds up every line at its sale price when isSale is set and at its original price
        // otherwise. It reads only the list, never the row views.
        long finalPriceLong = 0;
        for (CartProductAppModel p : list) {
            double lineTotal = p.product.orginalPrice * p.qty;
            lineTotal = p.product.isSale ? p.product.salePrice * p.qty : lineTotal;
            // += into a long casts the sum back to long, so any fraction of the double lineTotal
            // is dropped.
            finalPriceLong += lineTotal;
        }

        String finalPriceString = mClass.FormatNumber(finalPriceLong + "") + " ریال";
        // totalPro keeps the same whole-number total that the label shows, for getTotalPro.
        totalPro=finalPriceLong;

        finalPriceTextView.setText(finalPriceString);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart,
                parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        CartProductAppModel cartAppModel = list.get(position);
        holder.txtProDes.setText(cartAppModel.product.productDes);
        // A missing or empty colour or size shows "..", so a recycled row never keeps the previous
        // item's text.
        if (cartAppModel.color != null && !cartAppModel.color.isEmpty())
            holder.txtColor.setText(cartAppModel.color);
        else holder.txtColor.setText("..");
        if (cartAppModel.size != null && !cartAppModel.size.isEmpty())
            holder.txtSize.setText(cartAppModel.size);
        else holder.txtSize.setText("..");
        holder.txtQty.setText(cartAppModel.qty + "");
        // Error styling is applied or cleared on every bind, so a recycled holder keeps none from
        // the item it showed before.
        if (cartAppModel.error != null) {
            holder.txtError.setText(cartAppModel.error);
            holder.txtError.setVisibility(View.VISIBLE);
            holder.cv.setCardBackgroundColor(Color.parseColor("#ffebeb"));
        } else {
            holder.txtError.setVisibility(View.GONE);
            holder.cv.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The cart total is recomputed over the whole list on every bind, not only for this row.
        calculatePrice(cartAppModel, holder.txtBasePrice, holder.txtFinalPrice, holder.discountRow, holder.txtDiscount);
        updateFinalPrice();
        // Picasso shows ic_loader while loading and ic_camera_no if the load fails. The URL is
        // BaseWebSiteUri followed by the product's productImages value.
        Picasso.with(activity).load(TyamApp.BaseWebSiteUri + cartAppModel.product.productImages).
                error(R.drawable.ic_camera_no).placeholder(R.drawable.ic_loader).into(holder.image);
        // bind gets the same model that was read above, so the row's listeners and texts describe
        // one item.
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row layout serves every position.
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * افزودن به لیست
     * @param position موقعیت
     * @param data داده
     */
    public void insert(int position, CartProductAppModel data) {
        // list.add throws IndexOutOfBoundsException unless position lies between 0 and the list
        // size. Inserting does not save the list to disk or update the total.
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * حذف از لیست
     * @param model مدل
     */
    public void remove(CartProductAppModel model) {
        // indexOf matches by equals and finds the first equal item. A model no longer in the list
        // (a second confirmed dialog for the same row) gives -1 and is left alone.
        int position = list.indexOf(model);
        if (position < 0) return;
        list.remove(position);
        // The row is removed from the list before notifyItemRemoved, so later rows that are
        // rebound read their new positions from the shortened list.
        notifyItemRemoved(position);
    }

    /**
     * برگشت لیست
     *
     * @return لیست
     */
    public List<CartProductAppModel> getList() {
        // Returns the adapter's own list object, and returns null only when the list field is
        // null.
        List<CartProductAppModel> mList = null;
        try {
            if (this.list != null) {
                mList = this.list;
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Receives the model of the row whose itemView was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CartProductAppModel cartAppModel);
    }

    /**
     * Called from saveListOnDisk each time a saved change leaves the list empty.
     */
    public interface OnEmptyListListener {
        void onEmptyList();
    }
}
