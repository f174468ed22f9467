/*
 * Shows a tappable, searchable country list. countries is the list on screen, and filtering
 * rewrites its contents in place. The first getFilter call copies countries into countryCopy and
 * builds a CountryFilter over that snapshot. Each search matches against the snapshot off the UI
 * thread and then, on the UI thread, replaces the contents of countries and refreshes the rows.
 * Tapping a row shows a toast with that country's name.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.R;

public class SearchCountryAdapter extends RecyclerView.Adapter<SearchCountryAdapter.MyviewHolder> implements Filterable {

    /**
     * countries is both what is displayed and what publishResults overwrites; countryCopy keeps
     * the full list once getFilter has first run.
     */
    public final ArrayList<ModelCountry> countries, countryCopy;
    public final Context context;
    public CountryFilter filter;


    //Public constructor
    public SearchCountryAdapter(Context context, ArrayList<ModelCountry> countries) {
        this.context = context;
        this.countries = countries;

        //Instantiate countryCopy array
        this.countryCopy = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_dialog_list, viewGroup, false);
        MyviewHolder myviewHolder = new MyviewHolder(view);
        return myviewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder myviewHolder, int i) {
        //Set the country name
        myviewHolder.txtCountry.setText(countries.get(i).getCountryName());

    }


    @Override
    public int getItemCount() {
        // Reflects the current filtered size, not the full list.
        return countries.size();
    }

    @Override
    public Filter getFilter() {

        // The snapshot is taken only once. For example, with 200 countries the copy holds 200;
        // searching shrinks countries, but countryCopy keeps all 200, so an empty query restores
        // every entry. Later outside changes to countries do not reach the cached filter.
        if (filter == null) {
            //Clear copy
            this.countryCopy.clear();
            this.countryCopy.addAll(this.countries);
            filter = new CountryFilter(this, this.countryCopy);
        }
        return filter;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //RecylerView item listeners
        public TextView txtCountry;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id._country_list);
            // The holder is its own click listener, set once when the row is created rather than
            // on each bind.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition indexes the current filtered list, so the toast names the country
            // in the tapped row. The cast is needed because getCountries returns a raw ArrayList.
            final ModelCountry countrySelected = (ModelCountry) getCountries(SearchCountryAdapter.this).get(getAdapterPosition());
            Toast.makeText(getContext(SearchCountryAdapter.this), "" + countrySelected.getCountryName(), Toast.LENGTH_LONG).show();
        }
    }


    //Filter Class
    public static class CountryFilter extends Filter {

        public SearchCountryAdapter adapter;
        /**
         * source is the shared countryCopy snapshot and never changes here; result is rebuilt on
         * each run.
         */
        public ArrayList<ModelCountry> source, result;

        public CountryFilter(SearchCountryAdapter adapter, ArrayList<ModelCountry> source) {
            this.adapter = adapter;
            this.source = source;
            this.result = new ArrayList<>();
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {

            // result is a fresh list on each run and is the very list handed out in values.
            // publishResults copies it into countries, so the two lists never share storage.
            this.result = new ArrayList<>();

            final FilterResults filterResults = new FilterResults();

            // An empty query yields every country in the snapshot.
            if (charSequence.length() == 0) {
                this.result.addAll(this.source);
            } else {

                // The query is lowercased and trimmed, then matched anywhere in the lowercased
                // name, not only as a prefix: "  In " becomes "in", which matches both "India" and
                // "Spain".
                final String filterPattern = charSequence.toString().toLowerCase().trim();

                //Loop through the source
                for (ModelCountry filters : this.source) {
                    if (filters.getCountryName().toLowerCase().contains(filterPattern)) {
                        this.result.add(filters);
                    }
                }

            }

            filterResults.values = result;
            filterResults.count = result.size();

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It refills the same list object that getItemCount and
            // onBindViewHolder read, and notifyDataSetChanged then redraws all rows.
            getCountries(adapter).clear();
            getCountries(adapter).addAll((ArrayList<ModelCountry>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    //Public static method to get the countries
    public static ArrayList getCountries(SearchCountryAdapter mainAdapter) {
        return (mainAdapter.countries);
    }

    public static Context getContext(SearchCountryAdapter mainAdapter) {
        return (mainAdapter.context);
    }
}
