/*
 * Lists ModelTimePdf entries in a spinner by their getAllDate text, using the spin_age layout for
 * both the closed view and the drop-down rows. The constructor copies the values of a map into the
 * dates field and keeps that copy apart from the base ArrayAdapter, so the count and each row come
 * from dates alone.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.R;

public class SpinnerDateAdapter extends ArrayAdapter {

    /* -------------------------------- R E F E R E N C E S ------------------------------- */
    public final Context context ;
    /**
     * Filled once in the constructor, in HashMap iteration order, so the order need not follow the
     * keys or the dates.
     */
    public ArrayList<ModelTimePdf> dates =  new ArrayList<>() ;
    public LayoutInflater mInflater ;
    /* ------------------------------ E N D   R E F E R E N C E ---------------------------- */

    public SpinnerDateAdapter(@NonNull Context context, int resource,
                              HashMap<String, ModelTimePdf> time)

    {
        // No list is passed here, so the base adapter's own list stays empty.
        super(context, resource);

        this.context = context ;

        dates.addAll(time.values());


        mInflater = LayoutInflater.from(context) ;

    }

    /**
     * Needed because the base list is empty: without this override the spinner would report zero
     * rows. A map of 4 entries gives 4.
     */
    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;



        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = mInflater.inflate(R.layout.spin_age, parent, false);
        TextView age = (TextView) row.findViewById(R.id.txt_age);

        age.setText(dates.get(position).getAllDate());

        return row;
    }


    // Responsible for that selected items shows which item selected
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
