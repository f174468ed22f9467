/*
 * Supplies spinner rows from a list of ModelState, each showing a state name and its id through
 * the spin_state layout. Drop-down rows always match their own position, but getView reads the
 * shared AppVars.RegAppUser counter and the SessionManagement singleton and, once, may draw the
 * closed spinner from a stored position instead.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelState;
import syvitor.tele_patient.R;

public class SpinAdapterState extends ArrayAdapter {

    public SessionManagement session;
    public ArrayList<ModelState> states;
    public LayoutInflater inflater;
    public boolean stateSelected = false;


    public Context context;

    public SpinAdapterState(Context context, int textViewResourceId,
                                    ArrayList<ModelState> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        this.states = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Builds a new row on each call and trims both strings, so name " Kerala " and id "12" fill
     * txt_state and txt_id as "Kerala" and "12"; neither value may be null.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spin_state, parent, false);
        TextView label=(TextView)row.findViewById(R.id.txt_state);
        TextView id = (TextView) row.findViewById(R.id.txt_id);

        label.setText(states.get(position).getStateName().trim());
        id.setText(states.get(position).getStateId().trim());

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        session = SessionManagement.getInstance();

        // Only while RegAppUser is exactly 5 is the row replaced by session.getStatePosition(),
        // and the counter then moves to 6, so later calls draw the position they are given. For
        // example, position 0 with a stored position of 3 draws the fourth state once.
        if(AppVars.RegAppUser == 5)  {
            position = session.getStatePosition();
            AppVars.RegAppUser++;
        }

        return getCustomView(position, convertView, parent);

    }

}
