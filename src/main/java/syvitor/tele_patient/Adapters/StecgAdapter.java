/*
 * Shows a list of ModelStEcg in a spinner by each item's trimmed getStEcgLadName, inflating
 * stecg_spin for both the closed view and the drop-down rows. ArrayAdapter gets the same list for
 * its count; getCustomView reads by position and, unlike the other spinner adapters here, takes no
 * convertView. getView also fetches the SessionManagement singleton into the session field before
 * drawing.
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
import syvitor.tele_patient.ModelPatterns.ModelStEcg;
import syvitor.tele_patient.R;

public class StecgAdapter extends ArrayAdapter
{

    /* ---------------------------------------- R E F E R E N C E ---------------------------------------- */
    public ArrayList<ModelStEcg> stecgItems ;
    public SessionManagement session ;
    public LayoutInflater inflater ;

    public Context context ;
    /* ---------------------------------------- END  R E F E R E N C E ---------------------------------------- */

    public StecgAdapter(Context context, int resource, ArrayList<ModelStEcg> stEcgItems)
    {
        super(context, resource, stEcgItems);
        this.context=context;
        this.stecgItems = stEcgItems ;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates a new row into parent and trims the name, so " V5 " is shown as "V5"; the
     * name must not be null, since it is trimmed.
     */
    public View getCustomView(int position, ViewGroup parent)
    {
        View row=null;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.stecg_spin, parent, false);
        TextView tx=(TextView)row.findViewById(R.id.txt_stecg_value);

        tx.setText(stecgItems.get(position).getStEcgLadName().trim());


        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        session = SessionManagement.getInstance();

        return getCustomView(position, parent);

    }


}
