/*
 * RecyclerView version of the permitted-target list: it binds the same name, contact and id texts
 * and reports taps on a row's card to a listener. onCreateViewHolder inflates a row, and the
 * holder registers itself as the card's click listener. onBindViewHolder fills the texts by
 * position, and onClick passes the holder's adapter position to the callback. The callback is set
 * separately through ListDataCallBack and read on each tap, so it must be set before any card is
 * tapped.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

@SuppressWarnings("ALL")
public class ListAdapterPermittedNew extends RecyclerView.Adapter<ListAdapterPermittedNew.PermittedViewHolder> {

    public final ArrayList<ModelTarget> targets;
    public final Context context;
    public final int firstType = 0;
    public final int secondType = 1;
    public final LayoutInflater inflater;
    /**
     * This stays null until ListDataCallBack is called, and onClick calls it without a check.
     */
    public listManagerPos callback;

    public ListAdapterPermittedNew(Context context, ArrayList<ModelTarget> targets) {

        this.context = context;
        this.targets = targets;
        inflater = LayoutInflater.from(context);

    }


    /**
     * Replaces any listener set earlier, so only one listener is held at a time.
     */
    public void ListDataCallBack(final listManagerPos listManagerPos) {
        callback = listManagerPos;
    }

    @Override
    public int getItemCount() {
        return targets.size();

    }

    @Override
    public void onBindViewHolder(@NonNull PermittedViewHolder holder, int i) {

        // "M", in any case, marks a mobile number. Other types label the same getMob value as a
        // device serial.
        if (targets.get(i).getDType().equalsIgnoreCase("M")) {
            PermittedViewHolder.getMobText(holder).setText("Mob : " + targets.get(i).getMob());
        } else {
            PermittedViewHolder.getMobText(holder).setText("Device Serial : " + targets.get(i).getMob());
        }
        PermittedViewHolder.getNameText(holder).setText("Name : " + targets.get(i).getName());
        PermittedViewHolder.getIdText(holder).setText(targets.get(i).getId());

    }

    @NonNull
    @Override
    public PermittedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // parameters while leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.permitted_list_item, viewGroup, false);
        return new PermittedViewHolder(view);
    }

    public class PermittedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;
        public final TextView mobText;
        public final TextView idText;
        public final CardView cardView;


        public PermittedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            mobText = itemView.findViewById(R.id.txt_mob);
            idText = itemView.findViewById(R.id.txt_id);
            cardView = itemView.findViewById(R.id.card1);
            // The holder itself is the card's click listener, so one listener object serves the
            // row across every rebind.
            cardView.setOnClickListener(this);
        }

        public static TextView getMobText(PermittedViewHolder viewHolder) {
            return viewHolder.mobText;
        }

        public static TextView getNameText(PermittedViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getIdText(PermittedViewHolder viewHolder) {
            return viewHolder.idText;
        }

        @Override
        public void onClick(View view) {
            // Only the card is registered with this listener, so card1 is the one id expected
            // here.
            switch (view.getId()) {
                case R.id.card1:
                    // getAdapterPosition gives the row's position at tap time rather than the
                    // position it had when bound.
                    callback.userMangerPos(getAdapterPosition());
                    break;
            }
        }


    }

    public interface listManagerPos {
        void userMangerPos(int pos);
    }

    /**
     * Returns the listener currently set, or null if ListDataCallBack has not been called.
     */
    public static listManagerPos getCallback(ListAdapterPermittedNew listAdapterPermittedNew) {return listAdapterPermittedNew.callback;}
}
