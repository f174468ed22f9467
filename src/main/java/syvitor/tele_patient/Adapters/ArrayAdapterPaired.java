/*
 * Renders paired devices for a spinner-style widget, showing each device's name and connection
 * status. getView and getDropDownView both delegate to getCustomView, so the closed view and the
 * dropdown rows share one layout.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelPaired;
import syvitor.tele_patient.R;

public class ArrayAdapterPaired extends ArrayAdapter {

    Context context;
    ArrayList<ModelPaired> pairedDevices;
    LayoutInflater inflater;

    public ArrayAdapterPaired(Context c, int resource, ArrayList<ModelPaired> objects) {
        super(c, resource, objects);
        this.context = c;
        this.pairedDevices = objects;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no row view is recycled; the
     * inflater is fetched again from the stored context each time.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View custView = inflater.inflate(R.layout.paired_list_layout, parent, false);
        TextView deviceName = custView.findViewById(R.id.txt_device_name_paired);
        TextView status = custView.findViewById(R.id.txt_connection_status);

        deviceName.setText(pairedDevices.get(position).getDeviceName());
        // String concatenation converts the status value to text, whatever type getStatus returns.
        status.setText(pairedDevices.get(position).getStatus() + "");

        return custView;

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
