/*
 * Supplies the rows of a spinner from a list of ModelSets, drawing both the closed view and each
 * drop-down row with the same spin_sets layout. The constructor hands the list to ArrayAdapter,
 * which takes its count from it, while getCustomView reads the item at each position from the sets
 * field; getView and getDropDownView both route there, so the two views always match.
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

public class SpinAdapterSets extends ArrayAdapter {

    public static String TAG = SpinAdapterSets.class.getSimpleName();

    public ArrayList<ModelSets> sets;
    public LayoutInflater inflater;

    public Context context;

    public SpinAdapterSets(Context context, int textViewResourceId,
                                    ArrayList<ModelSets> modelSets) {
        super(context, textViewResourceId, modelSets);
        this.context=context;
        this.sets = modelSets;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh row on each call and leaves convertView unread, then writes the trimmed
     * name, so " Cuff A " is shown as "Cuff A".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_sets, parent, false);

        TextView label=(TextView)row.findViewById(R.id.txt_name);
        TextView sub=(TextView)row.findViewById(R.id.txt_val);

        label.setText(sets.get(position).getName().trim());

        // TextUtils.isEmpty is true for both null and "", so only a non-empty value is written;
        // otherwise txt_val keeps the text it has in the layout.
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
