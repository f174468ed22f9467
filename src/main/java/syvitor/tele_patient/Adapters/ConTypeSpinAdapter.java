/*
 * Spinner adapter for connection types. The closed spinner and each drop-down row are both built
 * by getCustomView, which inflates spin_con_type on every call. It puts the type name in one
 * TextView and the id in a second one that is set but kept invisible. convertView is ignored, so
 * views are never reused.
 */
package syvitor.tele_patient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelConType;
import syvitor.tele_patient.R;

public class ConTypeSpinAdapter extends ArrayAdapter {

    public ArrayList<ModelConType> conTypes;
    public LayoutInflater inflater;
    public Context context;

    public ConTypeSpinAdapter(Context context, int txtViewResourceId, ArrayList<ModelConType> objects) {
        // The list also goes to ArrayAdapter, so the base count and getItem follow the same list
        // as conTypes.
        super(context, txtViewResourceId, objects);
        this.context = context;
        this.conTypes = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again from the context on every call, replacing the one set in
        // the constructor.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("ViewHolder")
        View mySpinner = inflater.inflate(R.layout.spin_con_type, parent, false);

        TextView service = mySpinner.findViewById(R.id.txt_con_type);
        TextView service_id = mySpinner.findViewById(R.id.txt_con_id);

        service.setText(conTypes.get(position).getConType());
        // The empty-string concatenation turns the id into text, so an id of 7 becomes "7";
        // setText is not handed a number that it would read as a resource id.
        service_id.setText("" + conTypes.get(position).getConId() + "");
        service_id.setVisibility(View.INVISIBLE);

        return mySpinner;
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
