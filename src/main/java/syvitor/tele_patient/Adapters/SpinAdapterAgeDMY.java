/*
 * Spinner adapter over ModelAge entries that shows each entry's getAgeDMY() value, trimmed, in the
 * spin_age layout for both the closed spinner and its dropdown. getView and getDropDownView both
 * go through getCustomView, so both views render identically.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelAge;
import syvitor.tele_patient.R;

public class SpinAdapterAgeDMY extends ArrayAdapter {

    public Context context;
    public ArrayList<ModelAge> ages;

    public LayoutInflater inflater;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return getCustomView(position, convertView, parent);
    }


    public SpinAdapterAgeDMY(Context context, int txtAge, ArrayList<ModelAge> ages) {
        // ArrayAdapter receives the same list, so its count and getItem cover the ages shown here;
        // the resource id is used only by the superclass.
        super(context, txtAge, ages);
        this.context = context;
        this.ages = ages;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a fresh row on each call and ignores convertView; position must index into ages.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent){

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate a new layout from own spin_layout
        View mySpinner = inflater.inflate(R.layout.spin_age, parent, false);

        //Text
        TextView txtAge = (TextView) mySpinner.findViewById(R.id.txt_age);
        // Reads getAgeDMY rather than getAge, so " 3 M " appears as "3 M".
        txtAge.setText(ages.get(position).getAgeDMY().trim());


        //return cust view
        return mySpinner;

    }
}
