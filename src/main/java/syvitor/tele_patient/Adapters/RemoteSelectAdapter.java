/*
 * Shows a list of ModelTarget entries in new_remote_selection rows, each combining device details
 * (type icon, mobile, name, serial, id) with patient details (hospital, monitor number, patient
 * id, name, age and sex). onBindViewHolder fills both groups, reports the row to the
 * RemoteSocketLis callback and sets a click handler that opens SocketScreen. The holder finds all
 * of its views once in its constructor.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.RemoteSocketLis;
import syvitor.tele_patient.MainCode.SocketScreen;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

public class RemoteSelectAdapter extends RecyclerView.Adapter<RemoteSelectAdapter.MyViewHolder> {

    public final int noneType = 0;
    public final int headerType = 1;
    public final Context context;
    /**
     * Static, so these colors are shared by all instances and reset by each new adapter from its
     * context.
     */
    public static int colorRed, colorBlack;
    public final ArrayList<ModelTarget> targets;
    public final RemoteSocketLis listener;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    //activity constructor
    public RemoteSelectAdapter(Context context, ArrayList<ModelTarget> targets, RemoteSocketLis listener) {
        this.context = context;
        this.targets = targets;
        this.listener = listener;
        colorRed = context.getResources().getColor(R.color.txt_red);
        colorBlack = context.getResources().getColor(R.color.txt_black);
    }

    /**
     * Lets the anonymous click listener reach the adapter's context through the enclosing
     * instance.
     */
    public static Context getContext(RemoteSelectAdapter adapter) {
        return (adapter.context);
    }

    @Override
    public int getItemCount() {
        // One row per target; an empty list shows nothing and triggers no callbacks.
        return targets.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_remote_selection, viewGroup, false);
        MyViewHolder socketViewHolder = new MyViewHolder(view);
        return socketViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Case-insensitive match: "MC" or "I" selects the phone icon and "CMS" the computer icon;
        // other types leave whatever drawable the recycled holder already had.
        if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
            MyViewHolder.getImgType(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
        }
        else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
            MyViewHolder.getImgType(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
        }

        MyViewHolder.getMob3(holder).setText(targets.get(position).getMob());
        MyViewHolder.getName3(holder).setText(targets.get(position).getName());
        MyViewHolder.getSerial3(holder).setText(targets.get(position).getSerial());
        MyViewHolder.getId3(holder).setText(targets.get(position).getId());

        // Called on each bind, not once per row, with the row view, its position and the list
        // size.
        listener.getRemoteSocket(holder.itemView, position, targets.size());
        // A new listener is set on every bind and replaces the old one, so a recycled row never
        // keeps a handler from an earlier position. The intent carries no extras, so SocketScreen
        // opens the same way whichever row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(RemoteSelectAdapter.this), SocketScreen.class);
                // The context should be an Activity, since starting an activity from a
                // non-Activity context without FLAG_ACTIVITY_NEW_TASK fails.
                getContext(RemoteSelectAdapter.this).startActivity(intent);
            }
        });

        holder.txtHsp.setText(targets.get(position).getHspName());
        // Monitor number 3 is shown as "#3".
        holder.txtMonitor.setText("#"+targets.get(position).getMonitorNo());
        // A patient id of 12 is shown as "ID : 12".
        holder.txtBed.setText("ID : " + targets.get(position).getPatientId());
        // Writes the same getName() value as the device name, but into the view with id txt_name
        // rather than txt_name_Recobro.
        holder.txtName_socket.setText(targets.get(position).getName());
        // Joined with a slash, so age 34 and sex "M" give "34/M"; string concatenation turns a
        // null value into the text "null".
        holder.txtAgeSex.setText(targets.get(position).getAge() + "/" + targets.get(position).getSex());

    }

    /**
     * Holds both view groups: device views use ids with the Recobro suffix, and patient and vitals
     * views use plain ids such as txt_monitor and txt_br.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtName;
        public final TextView txtMob;
        public final TextView txtId;
        public final TextView txtSerial;
        public final ImageView imgType;
        public TextView txtMonitor, txtBed, txtName_socket, txtAgeSex, txtHr, txtSpo2, txtBp, txtC02, txtHsp;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name_Recobro);
            txtMob = itemView.findViewById(R.id.txt_mobRecobro);
            txtId = itemView.findViewById(R.id.txt_id_Recobro);
            txtSerial = itemView.findViewById(R.id.txt_serialRecobro);
            imgType = itemView.findViewById(R.id.img_typeRecobro);
            txtMonitor = itemView.findViewById(R.id.txt_monitor);
            txtBed = itemView.findViewById(R.id.txt_bed);
            txtHsp = itemView.findViewById(R.id.txt_hsp);
            txtName_socket = itemView.findViewById(R.id.txt_name);
            txtAgeSex = itemView.findViewById(R.id.txt_age_sex);
            txtHr = itemView.findViewById(R.id.txt_hr);
            txtSpo2 = itemView.findViewById(R.id.txt_spo2);
            txtBp = itemView.findViewById(R.id.txt_bp);
            txtC02 = itemView.findViewById(R.id.txt_br);
        }

        public static ImageView getImgType(MyViewHolder holder) {
            return (holder.imgType);
        }

        public static TextView getMob3(MyViewHolder holder) {
            return (holder.txtMob);
        }

        public static TextView getName3(MyViewHolder holder) {
            return (holder.txtName);
        }

        public static TextView getSerial3(MyViewHolder holder) {
            return (holder.txtSerial);
        }

        public static TextView getId3(MyViewHolder holder) {
            return (holder.txtId);
        }

    }

}
