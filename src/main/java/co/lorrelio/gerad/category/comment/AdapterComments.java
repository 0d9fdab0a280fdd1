/*
 * RecyclerView adapter for customer comments. Each row shows the customer name and date, with the
 * first ref3 entry as the visible comment, and a collapsible TableLayout rebuilt on every bind.
 * That layout holds the remaining ref3 replies, the ref2 answers grouped under question headers,
 * and one ref1 line per scored item with a read-only ScoreRangeView limited to the range passed in
 * the constructor. The btnMore button expands or collapses the section and turns its arrow. The
 * item list is shared with callers through getList, and insert and remove change it and notify the
 * RecyclerView.
 */
package co.lorrelio.gerad.category.comment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.components.ScoreRangeView;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CustomerCommentRef1ViewModel;
import co.lorrelio.gerad.model.CustomerCommentRef2ViewModel;
import co.lorrelio.gerad.model.CustomerCommentRef3ViewModel;
import co.lorrelio.gerad.model.CustomerCommentViewModel;

import java.util.List;

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.MyViewHolder> {
    private List<CustomerCommentViewModel> list;
    /**
     * Passed unchanged to every ScoreRangeView as the lower and upper bounds of its scale.
     */
    private int startRange, endRange;
    private final OnItemClickListener listener;
    private Typeface tf;
    private Activity activity;

    public AdapterComments(List<CustomerCommentViewModel> list, int startRange, int endRange, Activity activity, OnItemClickListener listener) {
        this.list = list;
        this.startRange = startRange;
        this.endRange = endRange;
        this.listener = listener;
        this.activity = activity;
        // One typeface loaded from the app assets is shared by all TextViews created in
        // onBindViewHolder.
        tf = Typeface.createFromAsset(activity.getAssets(), "iran_sans_fa_num.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_comment, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CustomerCommentViewModel item = list.get(position);
        holder.txtCusName.setText(item.cusName);
        holder.txtDate.setText(item.docDate);
        // With ref3 null or empty the main comment line is hidden; otherwise entry 0 supplies its
        // text.
        if (item.ref3 != null && item.ref3.size() != 0) {
            holder.txtComment.setText(item.ref3.get(0).replyDes);
            holder.txtComment.setVisibility(View.VISIBLE);

        } else {
            holder.txtComment.setVisibility(View.GONE);
        }
        // Each bind starts collapsed, with the arrow turned back and an empty detail section that
        // is filled below. The toggle reads this visibility rather than keeping its own state.
        holder.tLMoreSection.setVisibility(View.GONE);
        holder.btnMore.setRotation(0);
        holder.tLMoreSection.removeAllViews();
        // the first ref3 entry is the main comment; the rest are replies
        for (int i = 1; item.ref3 != null && i < item.ref3.size(); i++) {
            CustomerCommentRef3ViewModel ref3Item = item.ref3.get(i);
            {

                // Each reply adds two views, a title in the accent colour with a 10dp top margin
                // and then the reply text, so a ref3 list of size 3 adds four views and a list of
                // size 1 adds none.
                TextView txt = new TextView(activity);
                txt.setText(ref3Item.title);
                txt.setTypeface(tf);
                txt.setTextColor(Color.parseColor("#f7ac18"));
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Helper.dpToPx(10), 0, 0);
                txt.setLayoutParams(params);
                holder.tLMoreSection.addView(txt);

                txt = new TextView(activity);
                txt.setText(ref3Item.replyDes);
                txt.setTypeface(tf);
                params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                txt.setLayoutParams(params);
                holder.tLMoreSection.addView(txt);
            }
        }
        // Unlike ref3, ref2 and ref1 are read without a null check, so both lists must be non-null
        // for every item.
        for (int i = 0; i < item.ref2.size(); i++) {
            CustomerCommentRef2ViewModel ref2Item = item.ref2.get(i);
            TextView txt;
            TableLayout.LayoutParams paramsDes;
            // show the question header only when a new planning row starts
            if (i == 0 || ref2Item.userIdeaPlanningRadif != item.ref2.get(i - 1).userIdeaPlanningRadif) {
                txt = new TextView(activity);
                txt.setText(ref2Item.description);
                txt.setTypeface(tf);
                txt.setTextColor(Color.parseColor("#f7ac18"));
                paramsDes = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                paramsDes.setMargins(0, Helper.dpToPx(10), 0, 0);
                txt.setLayoutParams(paramsDes);
                holder.tLMoreSection.addView(txt);
            }
            txt = new TextView(activity);
            txt.setText(ref2Item.replyDes);
            txt.setTypeface(tf);
            paramsDes = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            // Only the last ref2 reply gets a 10dp bottom margin, which separates the answer block
            // from the ref1 score rows that follow.
            if (i == item.ref2.size() - 1)
                paramsDes.setMargins(0, 0, 0, Helper.dpToPx(10));
            txt.setLayoutParams(paramsDes);
            holder.tLMoreSection.addView(txt);
        }
        for (int i = 0; i < item.ref1.size(); i++) {
            CustomerCommentRef1ViewModel ref1Item = item.ref1.get(i);
            {
                TextView txt = new TextView(activity);
                txt.setText(ref1Item.subBody);
                txt.setTypeface(tf);
                txt.setTextSize(14);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.weight = 1;
                txt.setLayoutParams(params);

                ScoreRangeView scoreRangeView = new ScoreRangeView(activity);
                scoreRangeView.setScoreRange(startRange, endRange);
                // The bar only displays the stored point value and can't be changed from the list.
                scoreRangeView.enableChangeScore(false);
                scoreRangeView.setScore((int) ref1Item.point);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Helper.dpToPx(105), Helper.dpToPx(17));
                lparams.gravity = Gravity.CENTER_VERTICAL;
                scoreRangeView.setLayoutParams(lparams);

                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(txt);
                linearLayout.addView(scoreRangeView);

                holder.tLMoreSection.addView(linearLayout);
            }
        }
        // The listener is set again on every bind and reads the section's current visibility, so a
        // recycled holder toggles correctly from the collapsed state set above.
        holder.btnMore.setOnClickListener((View v) -> {
            if (holder.tLMoreSection.getVisibility() == View.GONE) {
                holder.tLMoreSection.setVisibility(View.VISIBLE);
                holder.btnMore.animate().rotation(180);
            } else {
                holder.tLMoreSection.setVisibility(View.GONE);
                holder.btnMore.animate().rotation(0);
            }
        });
        // Clicking the whole row performs a btnMore click and so toggles the section as well.
        holder.itemView.setOnClickListener((View v) -> {
            holder.btnMore.callOnClick();
        });
        // When a listener is given, bind replaces the row click handler set just above, so the row
        // click goes to onItemClick and only btnMore still toggles the section.
        holder.bind(list.get(position), listener);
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
     * position must be from 0 to the list size inclusive, as List.add requires.
     */
    public void insert(int position, CustomerCommentViewModel data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(CustomerCommentViewModel data) {
        // data must be in the list: indexOf matches with equals and returns -1 when nothing
        // matches, and list.remove(-1) then throws.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the adapter's own list object, or null when the field is null, so changes made
     * through it are not reported to the RecyclerView unless the caller notifies.
     */
    public List<CustomerCommentViewModel> getList() {
        {
            List<CustomerCommentViewModel> list = null;
            try {
                if (this.list != null) {
                    list = this.list;
                }
            } catch (Exception e) {
            }
            return list;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single row_comment layout, so all positions share view type 0.
        return 0;
    }

    /**
     * Looks up the fixed views of row_comment once per holder; the detail section's children are
     * created in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCusName;
        TextView txtComment;
        TextView txtDate;
        Button btnMore;
        TableLayout tLMoreSection;

        MyViewHolder(View itemView) {
            super(itemView);
            txtCusName = itemView.findViewById(R.id.txtCusName);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtDate = itemView.findViewById(R.id.txtDate);
            tLMoreSection = itemView.findViewById(R.id.TLMoreSection);
            btnMore = itemView.findViewById(R.id.btnMore);
        }

        /**
         * With a null listener nothing is set here, and a row click keeps toggling the detail
         * section.
         */
        private void bind(final CustomerCommentViewModel item, final OnItemClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener((View view) -> {
                    listener.onItemClick(item);
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CustomerCommentViewModel item);
    }
}
