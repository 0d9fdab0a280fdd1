/*
 * Spinner whose first row is a header: feed writes the header into index 0 of the caller's list,
 * editing that list in place, then wraps the list in MySpinnerAdapter. getSelectedItem returns an
 * empty string while the header row is selected.
 */
package co.lorrelio.gerad.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class MySpinner extends AppCompatSpinner {


    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void feed(Context context, List<String> options, String header) {


        if (options != null && !options.isEmpty()) {
            // A blank first entry or the fixed placeholder text is replaced by the header. Any
            // other first entry that differs from the header gets the header inserted before it,
            // so the list grows by one.
            if (options.get(0).equals(" ") || options.get(0).equals("انتخاب نمایید")) {
                options.set(0, header);
            } else if (!options.get(0).equals(header)) {
                options.add(0, header);
            }

        }

        setAdapter(new MySpinnerAdapter(context, options));
    }

    @Override
    public Object getSelectedItem() {
        // ArrayAdapter uses the position as the item id, so id 0 is the header row.
        if (getSelectedItemId() == 0) {
            return "";
        } else {
            return super.getSelectedItem();
        }
    }

}
