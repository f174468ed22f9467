/*
 * Spinner adapter over ModelCountry whose rows show a country's trimmed name and id in the
 * spin_country layout. Drawing the closed spinner through getView can, once, switch to a position
 * stored in the session, and it records that country's phone code in AppVars. getCount and getItem
 * read the countries field, so updateList can swap in a new list. Dropdown rows go straight to
 * getCustomView.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.R;

//Spinner Adapter for Country


public class SpinAdapterCountry extends ArrayAdapter {

    public Context context;
    public ArrayList<ModelCountry> countries;
    public SessionManagement sessionManagement;

    public boolean initialized = false;


    public LayoutInflater inflater;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        sessionManagement = SessionManagement.getInstance();

        // When the lat/long flag is set and RegAppUser is exactly 2, the counter moves to 3 and
        // the session's stored position replaces the requested one. Because the counter leaves 2,
        // this happens at most once until something sets it back. Example: RegAppUser 2, requested
        // 0, stored 5 draws row 5 and stores its code; the next call, with RegAppUser 3, uses 0.
        if(AppCons.CHECK_LATLONG_AVAILABLE == true){
            if(AppVars.RegAppUser == 2) {
                AppVars.RegAppUser += 1;
                position = sessionManagement.getPosition();
            }
        }

        // Only the closed spinner row writes its phone code into the shared
        // AppVars.PREF_USER_MOB_CC, so the value holds the code of the shown country.
        AppVars.PREF_USER_MOB_CC = countries.get(position).getPhone_code().trim();

        return getCustomView(position, convertView, parent);
    }


    @Override
    public int getCount() {
        // Counts the countries field rather than ArrayAdapter's own list, so a list passed to
        // updateList sets the row count.
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        // Also reads the field, so selections return items from the current list.
        return countries.get(position);
    }


    /**
     * Keeps the given list object itself, then notifies so the spinner redraws with its size and
     * contents.
     */
    public void updateList(final ArrayList<ModelCountry> list) {
        countries = list;
        notifyDataSetChanged();
    }


    public SpinAdapterCountry(Context context, int textViewResId, ArrayList<ModelCountry> countries) {
        // The initial list also goes to ArrayAdapter, though getCount and getItem here read the
        // field instead.
        super(context, textViewResId, countries);
        this.context = context;
        this.countries = countries;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh row on every call and ignores convertView; position must index into
     * countries.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sessionManagement = SessionManagement.getInstance();


        String countrys = null;

        ModelCountry model = countries.get(position);


        countrys = sessionManagement.getCountryName();

        //Inflate a new layout from own spin_layout
        View mySpinner = inflater.inflate(R.layout.spin_country, parent, false);


        //Display name of the country
        TextView txtCountry = (TextView) mySpinner.findViewById(R.id.txt_country);
        TextView txtId = (TextView) mySpinner.findViewById(R.id.txt_id);


        // Name and id are trimmed, so " India " is shown as "India".
        txtCountry.setText(countries.get(position).getCountryName().trim());
        txtId.setText(countries.get(position).getCountryId().trim());

        //return cust view
        return mySpinner;

    }

}
