/*
 * Lists targets in a RecyclerView, binding each row's mobile, name, serial and id texts from the
 * target at that position. onCreateViewHolder inflates a target row using the parent's context.
 * onBindViewHolder fills the four texts through the holder's static getters. The caller's list is
 * held by reference, so item count and binding follow its current contents.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.SocketScreen;
import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

@SuppressWarnings("ALL")
public class ListAdapterTargetRecyler extends RecyclerView.Adapter<ListAdapterTargetRecyler.MyViewHolder> {

    public final ArrayList<ModelTarget> targets;
    public final ArrayList<ModelMonitor> monitors = new ArrayList<>();
    public final ArrayList<ModelPara> paras = new ArrayList<>();
    public final Context context;
    public final int firstType = 0;
    public final int secondType = 1;

    public ListAdapterTargetRecyler(Context context, ArrayList<ModelTarget> targets) {
        this.context = context;
        this.targets = targets;
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The static getters are called through the holder instance, and each returns the matching
        // field.
        holder.getMobText(holder).setText(targets.get(position).getMob());
        holder.getNameText(holder).setText(targets.get(position).getName());
        holder.getSerialText(holder).setText(targets.get(position).getSerial());
        holder.getIdText(holder).setText(targets.get(position).getId());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater comes from the parent's context, not the stored one. attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.target_list_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView mobText;
        public final TextView idText;
        public final TextView serialText;
        public final ImageView typeIcon;

        /**
         * Finds the four texts and the type icon once per created row, so binding only sets text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            mobText = itemView.findViewById(R.id.txt_mob);
            idText = itemView.findViewById(R.id.txt_id);
            serialText = itemView.findViewById(R.id.txt_serial);
            typeIcon = itemView.findViewById(R.id.img_type);
        }

        public static TextView getMobText(MyViewHolder viewHolder) {
            return viewHolder.mobText;
        }

        public static TextView getNameText(MyViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getSerialText(MyViewHolder viewHolder) {
            return viewHolder.serialText;
        }

        public static TextView getIdText(MyViewHolder viewHolder) {
            return viewHolder.idText;
        }

        public void socketData() {
            SocketScreen socketScreen = new SocketScreen();
        }
    }
}
