/*
 * Shows permitted targets as list rows with a contact line, a name line and an id. The contact
 * line's label depends on the target's DType: "M" labels the value as a mobile number and anything
 * else as a device serial, while getMob fills both. Rows are recycled through a ViewHolder stored
 * in the view tag, and getView reaches each text view through the holder's static getters.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

public class ListAdapterPermitted extends BaseAdapter {

    public final ArrayList<ModelTarget> targets;

    public final Context context;
    public final int firstType = 0;
    public final int secondType = 1;
    public final LayoutInflater inflater;

    public ListAdapterPermitted(Context context, ArrayList<ModelTarget> targets) {
        this.context = context;
        this.targets = targets;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int i) {
        return targets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and tagged only when none is offered for reuse. A recycled row brings
        // its holder back through getTag.
        if (view == null) {

            view = inflater.inflate(R.layout.permitted_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The match ignores case, so "m" also counts as a mobile entry. DType must not be null,
        // since equalsIgnoreCase is called on it.
        if (targets.get(i).getDType().equalsIgnoreCase("M")) {
            ViewHolder.getMobText(holder).setText("Mob : " + targets.get(i).getMob());
        } else {
            ViewHolder.getMobText(holder).setText("Device Serial : " + targets.get(i).getMob());
        }
        ViewHolder.getNameText(holder).setText("Name : " + targets.get(i).getName());
        ViewHolder.getIdText(holder).setText(targets.get(i).getId());
        return view;

    }

    public class ViewHolder {
        public final TextView nameText;
        public final TextView mobText;
        public final TextView idText;


        /**
         * Finds the three text views once per inflated row.
         */
        public ViewHolder(View view) {
            nameText = view.findViewById(R.id.txt_name);
            mobText = view.findViewById(R.id.txt_mob);
            idText = view.findViewById(R.id.txt_id);

        }

        /**
         * Each static getter takes the holder explicitly and returns the matching field as it is.
         */
        public static TextView getMobText(ViewHolder viewHolder) {
            return viewHolder.mobText;
        }

        public static TextView getNameText(ViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getIdText(ViewHolder viewHolder) {
            return viewHolder.idText;
        }
    }
}
