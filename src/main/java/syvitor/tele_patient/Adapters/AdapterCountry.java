/*
 * Shows a list of countries in a RecyclerView, one text row per entry, and reports taps to a
 * CountryNameInterface listener. The adapter keeps a reference to the caller's list, not a copy.
 * updateList swaps in a new list and redraws every row. Each tap passes the country name, the row
 * position and the entry's domain name to the listener, so the caller decides what the choice
 * changes.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.CountryNameInterface;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.R;

public class AdapterCountry extends RecyclerView.Adapter<AdapterCountry.MyViewHolder> {

    private final Context context;
    private final CountryNameInterface countryNameListener;
    private SharePreferForDomainName domainPrefs;
    private ArrayList<ModelCountry> countries;

    public AdapterCountry(Context context, ArrayList<ModelCountry> countries, CountryNameInterface countryNameListener) {
        this.context = context;
        this.countryNameListener = countryNameListener;
        this.countries = countries;
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_country, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        ModelCountry model = countries.get(position);

        holder.countryNameText.setText(model.getCountryName());

        // The listener reads the list through the position captured at bind time, against
        // whichever list updateList installed last; this stays consistent because
        // notifyDataSetChanged rebinds every row after each swap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryNameListener.changeCountryName(countries.get(position).getCountryName(), position, countries.get(position).getDomainName());
            }
        });
    }

    /**
     * Replaces the whole list and redraws every row; no per-item change is signalled, so no item
     * animations run.
     */
    public void updateList(ArrayList<ModelCountry> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView countryNameText;
        LinearLayout countryLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            countryNameText = (TextView) itemView.findViewById(R.id.txt_country_recylerview);
            countryLayout = (LinearLayout) itemView.findViewById(R.id.lnrMainCountry);
        }
    }
}
