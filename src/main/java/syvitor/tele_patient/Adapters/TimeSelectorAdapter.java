/*
 * Feeds a RecyclerView with time ranges, one row per ModelTimeSelector, showing its lower and
 * upper limit in the trend_time_select layout. The constructor copies the values of a map into
 * items, which then sets both the item count and the data each holder is bound with.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.ModelPatterns.ModelTimeSelector;
import syvitor.tele_patient.R;

public class TimeSelectorAdapter extends RecyclerView.Adapter<TimeSelectorAdapter.MyViewHolder>
{

    public final Context context ;
    public final LayoutInflater inflater ;
    public final ArrayList<ModelTimeSelector> items =  new ArrayList<>() ;



    public TimeSelectorAdapter(Context context, HashMap<String, ModelTimeSelector> times)
    {
        this.context = context ;

        // Copied in HashMap iteration order, so rows need not follow the keys or the times.
        items.addAll(times.values());

        inflater = LayoutInflater.from(context) ;

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        ModelTimeSelector times = new ModelTimeSelector() ;

        // The lower limit goes into txt_time_ll and the upper into txt_time_ul, set anew on each
        // bind so a recycled holder shows only the current item.
        holder.lowerlimit.setText(items.get(position).getDateLL());
        holder.upperlimit.setText(items.get(position).getDateUL());

    }

    @Override
    @NonNull
    public TimeSelectorAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied; the next
        // lines set full width and wrap-content height in their place.
        View view = inflater.inflate(R.layout.trend_time_select, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return new MyViewHolder(view);
    }


    //Viewholder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView upperlimit, lowerlimit;

        public MyViewHolder(View itemView) {
            super(itemView);
            upperlimit = (TextView) itemView.findViewById(R.id.txt_time_ul) ;
            lowerlimit = (TextView) itemView.findViewById(R.id.txt_time_ll);
        }
    }
}
