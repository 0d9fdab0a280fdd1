/*
 * Adapter behind MySpinner that treats position 0 as a header row. That row is drawn grey and
 * reported as disabled, and every other row is drawn black. Both the closed spinner view and the
 * dropdown rows come from the dropdown layout and are recoloured on each call.
 */
package co.lorrelio.gerad.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class MySpinnerAdapter extends ArrayAdapter<String> {
    private Context context;

    public MySpinnerAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        TextView textView = (TextView) view;

        // Both branches set a colour because a recycled view keeps the colour it had at its
        // previous position.
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        TextView textView = (TextView) view;

        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled row cannot be picked in the dropdown, so the header is shown only as the
        // initial selection.
        return position != 0;
    }

}
