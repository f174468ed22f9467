package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.R;

/**
 * Spinner adapter that shows getAllTime() of each ModelTimePdf taken from a map's values.
 */
public class SpinnerTimeAdapter extends ArrayAdapter
{
    public final Context context ;
    public final ArrayList<ModelTimePdf> times =  new ArrayList<>() ;
    public LayoutInflater inflater ;



    public SpinnerTimeAdapter(Context context, int resource, HashMap<String, ModelTimePdf> pdfs)
    {
        super(context, resource) ;
        this.context = context ;


        // The values are copied once, in HashMap iteration order, so they may not be sorted by key
        // or time. The base adapter holds the same items; rows are drawn from times.
        times.addAll(pdfs.values()) ;
        addAll(times) ;

        inflater = LayoutInflater.from(context) ;

    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;



        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_age, parent, false);
        TextView age = (TextView) row.findViewById(R.id.txt_age);

        age.setText(times.get(position).getAllTime());

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return  getCustomView(position, convertView, parent);
    }


    // Responsible for that selected items shows which item selected
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return  getCustomView(position, convertView, parent);
    }


}
