/*
 * Spinner adapter over ModelCity that renders both the closed spinner and its dropdown with the
 * spin_city layout. Each row shows the city's trimmed name and, in a second view, its trimmed id.
 * getView and getDropDownView both delegate to getCustomView; only getView also fetches the
 * SessionManagement singleton.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelCity;
import syvitor.tele_patient.R;

public class SpinAdapterCity extends ArrayAdapter {


    public SessionManagement sessionManagement;

    public Context context;
    public ArrayList<ModelCity> cities;

    public LayoutInflater inflater;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        // Only the closed-spinner path fetches the session instance; dropdown rows skip it.
        sessionManagement = SessionManagement.getInstance();

        return getCustomView(position, convertView, parent);
    }


    public SpinAdapterCity(Context context, int txtCity, ArrayList<ModelCity> cities) {
        // ArrayAdapter gets the same list, so its count and getItem follow cities.
        super(context, txtCity, cities);
        this.context = context;
        this.cities = cities;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new row on every call without reusing convertView; position must be within
     * cities.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent){

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate a new layout from own spin_layout
        View mySpinner = inflater.inflate(R.layout.spin_city, parent, false);

        //Text
        TextView txtCity = (TextView) mySpinner.findViewById(R.id.txt_city);
        // Each row carries the city id in its own view alongside the name.
        TextView txtId = (TextView) mySpinner.findViewById(R.id.txt_id);

        // Both values are trimmed, so " Pune " is shown as "Pune".
        txtCity.setText(cities.get(position).getCityName().trim());
        txtId.setText(cities.get(position).getCityId().trim());
        //return cust view
        return mySpinner;

    }
}
