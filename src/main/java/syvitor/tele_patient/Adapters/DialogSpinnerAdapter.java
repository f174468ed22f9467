/*
 * RecyclerView adapter that shows ModelSets items as name and value pairs, inflating whatever
 * layout id the caller passes. Every row uses that one layout, and the ViewHolder finds its two
 * TextViews by the ids txt_name and txt_val, so the layout must contain both.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelSets;
import syvitor.tele_patient.R;

public class DialogSpinnerAdapter extends RecyclerView.Adapter<DialogSpinnerAdapter.ViewHolder> {
    public static String TAG="DialogSpinnerAdapter";
    public final Context context;
    /**
     * Held by reference; changes the caller makes to this list appear only after a notify call on
     * the adapter.
     */
    public ArrayList<ModelSets> items;
    /**
     * viewType is ignored, so every row is inflated from this one layout.
     */
    public int layoutResId;

    public DialogSpinnerAdapter(Context context, int layoutResId, ArrayList<ModelSets> items) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The name is trimmed unchecked, so it must not be null. TextUtils.isEmpty also covers
        // null, so a missing value is never trimmed and the value view is cleared.
        holder.nameView.setText(items.get(i).getName().trim());
        if (!TextUtils.isEmpty(items.get(i).getValue()))
            holder.valueView.setText(items.get(i).getValue().trim());
        else
            holder.valueView.setText("");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row RecyclerView layout params without
        // attaching it; RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            // If the passed layout lacks these ids, findViewById returns null and binding throws a
            // NullPointerException.
            nameView = itemView.findViewById(R.id.txt_name);
            valueView = itemView.findViewById(R.id.txt_val);
        }
    }
}
