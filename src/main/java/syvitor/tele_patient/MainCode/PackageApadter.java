/*
 * Lists package duration options as checkboxes, each with a days label, and keeps at most one
 * option selected. Each check change clears is_selected on every item, sets it on the tapped one,
 * and hands the whole list to the RefreshListener, which is the Context passed in.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import syvitor.tele_patient.MainCode.PackageModel.TimeArrayBean;
import syvitor.tele_patient.R;

public class PackageApadter extends RecyclerView.Adapter<PackageApadter.ViewHolder> {
    public final List<TimeArrayBean> items;
    public RefreshListener listener;
    public final Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;

        public ViewHolder(final View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public PackageApadter(final Context context, final List<TimeArrayBean> items) {
        this.context = context;
        this.items = items;
        // The context must implement RefreshListener, or this cast throws ClassCastException at
        // construction.
        this.listener = (RefreshListener)context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.checkBox.setText(items.get(position).getTime_string());
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not fire the previous row's callback and reset the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        // is_selected is a Boolean unboxed here, so each item needs it set before binding.
        holder.checkBox.setChecked(items.get(position).getIs_selected());
        // Example: a time_value of 30 is shown as 30 Days.
        holder.nameView.setText(items.get(position).getTime_value() + " Days");
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for(int i = 0; i < items.size(); i++){
                    items.get(i).setIs_selected(false);
                }
                // Uses the holder's current adapter position, since the bound position can be
                // stale. Unchecking sets the tapped item to false and leaves no item selected.
                items.get(holder.getAdapterPosition()).setIs_selected(b);
                listener.refreshData(items);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface RefreshListener{
        public void refreshData(List<TimeArrayBean> items);
    }
}
