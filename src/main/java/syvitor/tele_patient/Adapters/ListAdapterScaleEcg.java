/*
 * Shows the X-axis values for the magnifier as numbered list rows, each with its value and a
 * checkbox. The adapter holds the caller's list by reference, and getView reads the checked state
 * and value from it on every bind, so rows follow the list after a redraw. Row views are recycled
 * through a ViewHolderMag kept in the view tag.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelScaleEcg;
import syvitor.tele_patient.R;

/**
 * ListAdapter to show the X-axis values and their checkboxes to user, for the magnifier.
 * List item contains the serial index, the X-axis value and a checkbox.
 */
public class ListAdapterScaleEcg extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<ModelScaleEcg> items;

    public ListAdapterScaleEcg(Context context, ArrayList<ModelScaleEcg> data) {
        this.context = context;
        items = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderMag view1;
        // A row is inflated and tagged only when there is none to recycle. Otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.magnifier_list_data, null);
            view1 = new ViewHolderMag(convertView);
            convertView.setTag(view1);
        } else {
            view1 = (ViewHolderMag) convertView.getTag();
        }

        //check data setting
        view1.checkBox.setChecked(items.get(position).isGetCheckedMag());
        view1.valueText.setText(items.get(position).getXvlue());
        // Numbering is one-based, so position 2 shows "3.".
        view1.serialText.setText((position + 1) + ".");

        return convertView;
    }

    public static class ViewHolderMag {
        public CheckBox checkBox;
        public TextView valueText;
        public TextView serialText;

        /**
         * Looks up the checkbox and the two texts once per inflated row.
         */
        public ViewHolderMag(View view) {
            checkBox = view.findViewById(R.id.chckbox_mag);
            valueText = view.findViewById(R.id.txt_xvalue);
            serialText = view.findViewById(R.id.txt_srn);
        }
    }
}
