/*
 * Feeds a spinner with the names of app users held in a list of PackageModel.AppUsersArrayBean.
 * getView and getDropDownView both delegate to getCustomView, so the selected item and every
 * drop-down entry use the same spin_app_user row.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import syvitor.tele_patient.R;

public class SpinUserAdapter extends ArrayAdapter {

    public Context context;
    public List<PackageModel.AppUsersArrayBean> items;
    public LayoutInflater inflater;

    public SpinUserAdapter(Context context, int resourceId, List<PackageModel.AppUsersArrayBean> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.items = objects;
        this.inflater = (LayoutInflater) this.context	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Inflates a new spin_app_user row on each call rather than reusing convertView. It sets the
     * row's txt_app_user text to the item's getApp_users() value with the surrounding spaces
     * trimmed, so " Guest 1 " shows as "Guest 1".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spin_app_user, parent, false);
        TextView textView = (TextView) row.findViewById(R.id.txt_app_user);
        textView.setText(items.get(position).getApp_users().trim());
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
