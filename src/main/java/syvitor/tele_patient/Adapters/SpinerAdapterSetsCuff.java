/*
 * Shows a list of ModelSets in a spinner using the spin_sets layout, with a name line and an
 * optional value line per row. ArrayAdapter holds the same list for its count; getCustomView reads
 * items from sets by position, and both the closed view and the drop-down rows are built by it, so
 * they match.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelSets;
import syvitor.tele_patient.R;

public class SpinerAdapterSetsCuff extends ArrayAdapter {

    public static String TAG = SpinerAdapterSetsCuff.class.getSimpleName();

    public ArrayList<ModelSets> sets;
    public LayoutInflater inflater;

    public Context context;

    public SpinerAdapterSetsCuff(Context context, int textViewResourceId,
                                    ArrayList<ModelSets> modelSets) {
        super(context, textViewResourceId, modelSets);
        this.context=context;
        this.sets = modelSets;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * No row is reused: each call inflates spin_sets again and fills it from the item at position,
     * with the name trimmed first, so it must not be null.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_sets, parent, false);

        TextView label=(TextView)row.findViewById(R.id.txt_name);
        TextView sub=(TextView)row.findViewById(R.id.txt_val);

        label.setText(sets.get(position).getName().trim());

        // A null or "" value leaves txt_val with its layout text; anything else is trimmed, so "
        // 80 " shows as "80".
        if(!TextUtils.isEmpty(sets.get(position).getValue()))    {
            sub.setText(sets.get(position).getValue().trim());
        }

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);

    }

}
