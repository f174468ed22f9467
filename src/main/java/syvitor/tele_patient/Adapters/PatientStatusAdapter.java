/*
 * Renders each patient status with one layout in both the closed spinner and its drop-down. The
 * item's background colour resource fills the row, and getForegroundColor picks black or white
 * text against it. Rows are recycled through a holder stored as the view tag, so views are looked
 * up only when a row is first inflated.
 */
package syvitor.tele_patient.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import syvitor.tele_patient.ModelPatterns.PatientStatusModel;
import syvitor.tele_patient.R;

/**
 * Spinner adapter showing patient status items in their triage colours
 */
public class PatientStatusAdapter extends ArrayAdapter<PatientStatusModel> {
    private LayoutInflater inflater;
    private Context context;

    /**
     * The layout ids go to the ArrayAdapter base, but rows are drawn by bindItemView with its own
     * layout.
     */
    public PatientStatusAdapter(Activity context, int regualrSpinItemId, int dropDownItemId, List<PatientStatusModel> userList) {
        super(context, regualrSpinItemId, dropDownItemId, userList);
        this.context = context;
    }

    /**
     * Takes a resolved colour value, not a resource id, and returns a resolved colour. Example:
     * the resolved triage red yields white, while any colour outside the three listed, such as
     * triage black, yields black.
     */
    public static int getForegroundColor(Context context, int color) {
        int clr = R.color.triage_black;
        if (color == context.getResources().getColor(R.color.triage_black_grey) || color == context.getResources().getColor(R.color.triage_red) || color == context.getResources().getColor(R.color.triage_blue)) {
            clr = R.color.triage_white;
        }
        return context.getResources().getColor(clr);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindItemView(convertView, position);
    }

    private View bindItemView(View convertView, int position) {
        StatusViewHolder patientStatus;
        View view;
        PatientStatusModel item = getItem(position);
        // A fresh row is inflated and its holder stored as the tag; a recycled row reuses the
        // holder from its tag, so convertView must come from this adapter.
        if (convertView == null) {
            patientStatus = new StatusViewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_patient_status, null, false);
            patientStatus.titleView = view.findViewById(R.id.ptStText);
            patientStatus.backgroundLayout = view.findViewById(R.id.ptstBackground);
            view.setTag(patientStatus);
        } else {
            patientStatus = (StatusViewHolder) convertView.getTag();
            view = convertView;
        }
        // getBackgroundColor is a colour resource id, resolved here and again to choose the text
        // colour.
        patientStatus.backgroundLayout.setBackgroundColor(context.getResources().getColor(item.getBackgroundColor()));
        patientStatus.titleView.setText(item.getTitle());
        int fgColor = getForegroundColor(context, context.getResources().getColor(item.getBackgroundColor()));
        patientStatus.titleView.setTextColor(fgColor);
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindItemView(convertView, position);
    }

    private class StatusViewHolder {
        TextView titleView;
        ConstraintLayout backgroundLayout;
    }
}
