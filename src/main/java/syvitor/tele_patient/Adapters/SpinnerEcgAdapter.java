/*
 * Shows a list of ModelEcgItemsPdf in a spinner by each item's wave name, inflating spin_age for
 * both the closed view and the drop-down rows. The same list backs ArrayAdapter's count and is
 * read by position in getCustomView, where getView and getDropDownView both end.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.R;

public class SpinnerEcgAdapter extends ArrayAdapter {


    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public LayoutInflater inflater;

    public Context context;

    public SpinnerEcgAdapter(Context context, int textViewResourceId,
                             ArrayList<ModelEcgItemsPdf> ecgItems) {
        super(context, textViewResourceId, ecgItems);
        this.context=context;
        this.ecgItems = ecgItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a new row each call with convertView unread; the wave name is set as returned,
     * without the trimming the other spinner adapters apply.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_age, parent, false);
        TextView age = (TextView) row.findViewById(R.id.txt_age);

        age.setText(ecgItems.get(position).getWaveName());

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
