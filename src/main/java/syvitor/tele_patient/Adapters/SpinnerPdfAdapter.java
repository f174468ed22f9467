package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.R;

/**
 * Spinner adapter that shows the time of each ModelPdf, with one spinpdfnae row per entry for both
 * the closed spinner and the dropdown.
 */
public class SpinnerPdfAdapter extends ArrayAdapter {

    /* ---------------------------------------- C O N S T A N T S ---------------------------------------- */
    public static String TAG = SpinnerPdfAdapter.class.getSimpleName() ;
    /* -------------------------------------- E N D   C O N S T A N T S ---------------------------------------- */

    /* ---------------------------------------- R E F E R E N C E ---------------------------------------- */
    public ArrayList<ModelPdf> pdfs = new ArrayList<>() ;
    public LayoutInflater inflater ;

    public Context context;
    /* ---------------------------------------- R E F E R E N C E ---------------------------------------- */


    /* ---------------------------------------- M E T H O D ---------------------------------------- */
    public SpinnerPdfAdapter(@NonNull Context context, int resource, ArrayList<ModelPdf> objects) {
        // The base ArrayAdapter gets the same list, so its count follows it; rows are read from pdfs, by position.
        super(context, resource, objects);

        this.context=context;

        // The caller's list itself replaces the empty list set at declaration, so the caller's
        // later changes show up here.
        pdfs = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row=null;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.spinpdfnae, parent, false);
        TextView textView = (TextView)row.findViewById(R.id.txt_pdf);
        // getPdfTime() is trimmed with no null check, so every entry must have a time.
        textView.setText(pdfs.get(position).getPdfTime().trim());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return  getCustomView(position, convertView, parent);
    }
    /* ---------------------------------------- M E T H O D ---------------------------------------- */
}
