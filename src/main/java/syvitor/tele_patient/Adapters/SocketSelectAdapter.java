/*
 * Adapter that sizes itself by a list of ModelMonitor and inflates new_content_for_recylerview
 * rows. Each row's holder looks up nine patient and vitals text views (hospital, monitor, bed,
 * name, age/sex, heart rate, SpO2, blood pressure and the txt_br_socket view). onBindViewHolder
 * writes nothing into them, so every row shows what the layout itself defines. The constructor
 * stores both lists and loads the shared colors.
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

import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.R;

public class SocketSelectAdapter extends RecyclerView.Adapter<SocketSelectAdapter.SocketViewHolder> {

    public final LayoutInflater inflater;
    public final int noneType = 0;
    public final int headerType = 1;
    public final Context context;
    /**
     * Static, so every instance shares these and each constructor overwrites them.
     */
    public static int colorRed, colorBlack;
    public final ArrayList<ModelMonitor> monitors;
    public final ArrayList<ModelPara> paras;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    //public constructor
    public SocketSelectAdapter(Context context, ArrayList<ModelMonitor> monitors, ArrayList<ModelPara> paras) {
        this.context = context;
        this.monitors = monitors;
        this.paras = paras;
        inflater = LayoutInflater.from(context);
        colorRed = context.getResources().getColor(R.color.txt_red);
        colorBlack = context.getResources().getColor(R.color.txt_black);

    }

    //ViewHolder for Socket
    public class SocketViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per row in the constructor so later binds would not repeat the lookups.
         */
        public TextView txtHsp_socket, txtMonitor_socket, txtBed_socket, txtName_socket, txtAgeSex_socket, txtHr_socket, txtSpo2_socket, txtBp_socket, txtC02_socket;

        public SocketViewHolder(@NonNull View itemView) {
            super(itemView);

            txtMonitor_socket = itemView.findViewById(R.id.txt_monitor_socket);
            txtBed_socket = itemView.findViewById(R.id.txt_bed_socket);
            txtHsp_socket = itemView.findViewById(R.id.txt_hsp_socket);
            txtName_socket = itemView.findViewById(R.id.txt_name_socket);
            txtAgeSex_socket = itemView.findViewById(R.id.txt_age_sex_socket);
            txtHr_socket = itemView.findViewById(R.id.txt_hr_socket);
            txtSpo2_socket = itemView.findViewById(R.id.txt_spo2_socket);
            txtBp_socket = itemView.findViewById(R.id.txt_bp_socket);
            txtC02_socket = itemView.findViewById(R.id.txt_br_socket);

        }
    }

    @NonNull
    @Override
    public SocketViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Rows are inflated with the parent's context and not attached, since RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_content_for_recylerview, viewGroup, false);
        SocketViewHolder socketViewHolder = new SocketViewHolder(view);
        return socketViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SocketViewHolder socketViewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        // Row count comes from monitors only; the size of paras does not change it.
        return monitors.size();
    }
}
