/*
 * Supplies spinner rows from a list of ModelUType, writing each item's trimmed name and id into
 * the spin_utype layout. The list goes to ArrayAdapter for the count and is read by position in
 * getCustomView, which both getView and getDropDownView call, so the closed spinner and its
 * drop-down look alike.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelUType;
import syvitor.tele_patient.R;

public class SpinAdapterUType extends ArrayAdapter {

    public ArrayList<ModelUType> userTypes;
    public LayoutInflater inflater;


    public Context context;

    public SpinAdapterUType(Context context, int textViewResourceId,
                                    ArrayList<ModelUType> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        this.userTypes = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a new row every call with convertView unread; name and id are trimmed, so neither
     * may be null, and " Doctor " becomes "Doctor".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_utype, parent, false);
        TextView label=(TextView)row.findViewById(R.id.txt_name);
        TextView id = (TextView) row.findViewById(R.id.txt_id);

        label.setText(userTypes.get(position).getName().trim());
        id.setText(userTypes.get(position).getId().trim());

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
