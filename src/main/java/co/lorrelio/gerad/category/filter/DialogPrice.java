/*
 * Shows a price range picker: a five-mark RangeSeekbar whose cursors map to prices spaced one
 * fifth of the range apart, with the chosen bounds shown as text. postMinPrice and postMaxPrice
 * hold the current choice. The cursor listener updates them, and pressing submit sends them to the
 * listener set by setOnSubmit, while cancelling sends the full minPrice and maxPrice instead. When
 * both earlier bounds are nonzero, they position the cursors and text during construction.
 */
package co.lorrelio.gerad.category.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.RangeSeekbar;

public class DialogPrice {

    interface OnSubmitClickedListener {
        void onSubmitClicked(double minPrice, double maxPrice);
    }

    private OnSubmitClickedListener onSubmitClicked;

    private TextView titleTextView;
    private TextView minPriceTextView;
    private TextView maxPriceTextView;
    private TextView submitTextView;
    private AlertDialog dialog;

    private RangeSeekbar rangeSeekBar;

    private double minPrice;
    private double maxPrice;
    /**
     * Bounds picked so far, starting at the full range; these are what submit reports.
     */
    private double postMinPrice;
    private double postMaxPrice;
    private double selectedMinPrice;
    private double selectedMaxPrice;
    private double priceDiffFactor;

    private MyClass mClass;


    DialogPrice(Context context, double minPrice, double maxPrice, double selectedMinPrice, double selectedMaxPrice) {

        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.postMinPrice = minPrice;
        this.postMaxPrice = maxPrice;
        this.selectedMinPrice = selectedMinPrice;
        this.selectedMaxPrice = selectedMaxPrice;
        // Step between marks. Example: a range of 100000 to 600000 gives 100000.
        this.priceDiffFactor = (maxPrice - minPrice) / 5;
        mClass = new MyClass();

        AppCompatActivity activity = (AppCompatActivity) context;

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_filter_price, null);

        titleTextView = dialogView.findViewById(R.id.titleTextView);
        minPriceTextView = dialogView.findViewById(R.id.minPriceTextView);
        maxPriceTextView = dialogView.findViewById(R.id.maxPriceTextView);
        submitTextView = dialogView.findViewById(R.id.submitTextView);

        rangeSeekBar = dialogView.findViewById(R.id.rangeSeekbar);
        // Seekbar marks show each price without its last four digits
        String min = String.valueOf((int)minPrice);
        // With that example the mark strings before formatting are 10, 20, 30, 40 and 60: the
        // fourth step is skipped, and the last mark stands for maxPrice.
        min = min.substring(0, min.length() - 4);

        String mid1 = String.valueOf((int)(minPrice + priceDiffFactor));
        mid1 = mid1.substring(0, mid1.length() - 4);

        String mid2 = String.valueOf((int)(minPrice + (priceDiffFactor * 2)));
        mid2 = mid2.substring(0, mid2.length() - 4);

        String mid3 = String.valueOf((int)(minPrice + (priceDiffFactor * 3)));
        mid3 = mid3.substring(0, mid3.length() - 4);

        String max = String.valueOf((int)maxPrice);
        max = max.substring(0, max.length() - 4);

        rangeSeekBar.setTextMarks(mClass.FormatNumber(min), mClass.FormatNumber(mid1),
                mClass.FormatNumber(mid2), mClass.FormatNumber(mid3), mClass.FormatNumber(max));

        // Shows the full range before any cursor moves.
        setPriceRangeText();

        submitTextView.setOnClickListener(view -> {
            dialog.hide();

            if (onSubmitClicked == null) return;

            onSubmitClicked.onSubmitClicked(postMinPrice, postMaxPrice);
        });

        dialog.setView(dialogView);
        setPosition(Gravity.CENTER);

        // Cancel ignores the cursor positions and reports the whole range.
        dialog.setOnCancelListener(dialogInterface -> onSubmitClicked.onSubmitClicked(this.minPrice, this.maxPrice));

        rangeSeekBar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int progress, String value) {
                // Left cursor index n gives minPrice plus n steps, so index 4 gives 500000 in the
                // example, not maxPrice.
                postMinPrice = minPrice + priceDiffFactor * progress;
                setPriceRangeText();
            }

            @Override
            public void onRightCursorChanged(int progress, String value) {
                // The last index maps to maxPrice, matching its mark. Smaller indexes use minPrice
                // plus n steps, so index 2 gives 300000 in the example.
                if (progress == 4) {
                    postMaxPrice = maxPrice;
                } else {
                    postMaxPrice = minPrice + priceDiffFactor * progress;
                }

                setPriceRangeText();
            }
        });

        // A zero bound means no earlier selection. Cursor indexes are truncated: 250000 gives
        // index 1, but the text shows the exact stored price. maxPrice, five steps up, sits on the
        // last mark, index 4.
        if (selectedMinPrice != 0 && selectedMaxPrice != 0) {
            rangeSeekBar.setLeftSelection((int) ((selectedMinPrice - minPrice) / priceDiffFactor));
            rangeSeekBar.setRightSelection(Math.min(4, (int) ((selectedMaxPrice - minPrice) / priceDiffFactor)));

            postMinPrice = selectedMinPrice;
            postMaxPrice = selectedMaxPrice;
            setPriceRangeText();
        }
    }

    /**
     * Builds both labels from fixed text placed around the formatted current bounds.
     */
    private void setPriceRangeText() {
        String minText = "\u0627\u0632 " + mClass.FormatNumber(postMinPrice) + " \u0631\u06cc\u0627\u0644";
        String maxText = "\u062a\u0627 " + mClass.FormatNumber(postMaxPrice) + " \u0631\u06cc\u0627\u0644";
        minPriceTextView.setText(minText);
        maxPriceTextView.setText(maxText);
    }

    public void setOnSubmit(OnSubmitClickedListener onSubmitClicked) {
        this.onSubmitClicked = onSubmitClicked;
    }

    public void setTitle(String txtTitle) {
        titleTextView.setText(txtTitle);
    }

    public void setTitle(int titleId) {
        titleTextView.setText(titleId);
    }

    public void setPosition(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    /**
     * Unlike DialogFilter, this opens whatever the range is.
     */
    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
