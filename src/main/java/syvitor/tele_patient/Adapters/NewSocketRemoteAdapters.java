/*
 * Binds a list of remote targets into RecyclerView rows showing device icon, mobile, name, serial
 * and id. A tap records the chosen target in the shared AppVars fields. Row positions alternate
 * between two view types by parity, and onCreateViewHolder maps both to the content layout.
 * Monitor and parameter lists are kept alongside and read at the same positions by the socket-row
 * branch. That branch shows hospital and patient details and vital signs, coloured by their alarm
 * flags.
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

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

public class NewSocketRemoteAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for even positions, and TYPE_ITEM for odd ones;
     * onCreateViewHolder treats both alike.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Text colours for alarmed and normal vitals, shared by every adapter instance; they hold
     * Java's default 0 until assigned.
     */
    static int alertColor;
    static int normalColor;
    /**
     * targets alone sets the item count; monitors and paras are read at the same positions.
     */
    private final ArrayList<ModelTarget> targets;
    private final ArrayList<ModelMonitor> monitors;
    private final ArrayList<ModelPara> paras;
    private final Context context;

    /**
     * Value 0 picks the selection layout in onCreateViewHolder.
     */
    private final int remoteSelectionType = 0;
    private final int remoteContentType = 1;

    private final int socketHeaderType = 0;
    private final int socketItemType = 1;

    public NewSocketRemoteAdapters(Context context, ArrayList<ModelTarget> targets, ArrayList<ModelMonitor> monitors, ArrayList<ModelPara> paras) {
        this.context = context;
        this.targets = targets;
        this.paras = paras;
        this.monitors = monitors;
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 2 and 4 get TYPE_HEADER, and 1, 3 and 5 get TYPE_ITEM.
        if (position % 2 == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RemoteViewHolder) {
            // icon based on device type
            if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
                ((RemoteViewHolder) holder).typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
            } else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
                ((RemoteViewHolder) holder).typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
            }

            ((RemoteViewHolder) holder).mobileView.setText(targets.get(position).getMob());
            ((RemoteViewHolder) holder).nameView.setText(targets.get(position).getName());
            ((RemoteViewHolder) holder).serialView.setText(targets.get(position).getSerial());
            ((RemoteViewHolder) holder).idView.setText(targets.get(position).getId());
        }

        // Indexes monitors by the same position as the target list, so it must be at least as long
        // wherever this branch binds a row.
        if (holder instanceof SocketViewHolder) {
            ((SocketViewHolder) holder).txtHsp_socket.setText(monitors.get(position).getHspName());
            ((SocketViewHolder) holder).txtMonitor_socket.setText("#" + monitors.get(position).getMonitorNo());
            ((SocketViewHolder) holder).txtBed_socket.setText("ID : " + monitors.get(position).getPtId());
            ((SocketViewHolder) holder).txtName_socket.setText(monitors.get(position).getName());
            ((SocketViewHolder) holder).txtAgeSex_socket.setText(monitors.get(position).getAge() + "/" + monitors.get(position).getSex());

            // Vitals are only coloured and filled when a parameter entry exists at this position;
            // otherwise the text views keep whatever they showed before.
            if (paras.size() > position) {
                // An alarm flag of 1 selects the alert colour; any other value, including 0,
                // selects the normal colour.
                if (paras.get(position).getHR_AL() == 1) {
                    ((SocketViewHolder) holder).txtHr_socket.setTextColor(alertColor);
                } else {
                    ((SocketViewHolder) holder).txtHr_socket.setTextColor(normalColor);
                }
                if (paras.get(position).getSPO2_AL() == 1) {
                    ((SocketViewHolder) holder).txtSpo2_socket.setTextColor(alertColor);
                } else {
                    ((SocketViewHolder) holder).txtSpo2_socket.setTextColor(normalColor);
                }

                // BP_TYPE picks which alarm flag colours the BP text, and a type other than IBP1,
                // IBP2 or NIBP leaves its colour unchanged. Example: type "nibp" matches NIBP
                // case-insensitively; with NIBP_AL 1 the text turns alertColor and reads "nibp : "
                // followed by the BP value.
                if (paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP1")) {
                    if (paras.get(position).getIBP1_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }
                } else if (paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP2")) {
                    if (paras.get(position).getIBP2_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }
                } else if (paras.get(position).getBP_TYPE().equalsIgnoreCase("NIBP")) {
                    if (paras.get(position).getNIBP_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }
                }

                // The CO2 alarm colours the view bound to the breathing-rate id, which shows BR.
                if (paras.get(position).getCO2_AL() == 1) {
                    ((SocketViewHolder) holder).txtC02_socket.setTextColor(alertColor);
                } else {
                    ((SocketViewHolder) holder).txtC02_socket.setTextColor(normalColor);
                }

                ((SocketViewHolder) holder).txtHr_socket.setText("HR : " + paras.get(position).getHR());
                ((SocketViewHolder) holder).txtSpo2_socket.setText("SPO2 : " + paras.get(position).getSPO2());
                ((SocketViewHolder) holder).txtBp_socket.setText(paras.get(position).getBP_TYPE() + " : " + paras.get(position).getBP());
                ((SocketViewHolder) holder).txtC02_socket.setText("BR : " + paras.get(position).getBR());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the selection layout. TYPE_HEADER and TYPE_ITEM inflate the content
        // layout, whose ids RemoteViewHolder reads. Both are bound as RemoteViewHolder.
        if (viewType == remoteSelectionType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_remote_selection, parent, false);
            return new RemoteViewHolder(view);
        } else if (viewType == TYPE_HEADER || viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_content_for_recylerview, parent, false);
            return new RemoteViewHolder(view);
        }

        // Reached for any view type other than 0, 1 and 2; getItemViewType only yields 1 and 2.
        return null;
    }

    public class RemoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView mobileView;
        private final TextView idView;
        private final TextView serialView;
        private final ImageView typeIcon;

        private RemoteViewHolder(View itemView) {
            super(itemView);
            // The same ids are looked up whichever layout was inflated, so both layouts must
            // contain them or the lookups return null and binding fails.
            nameView = (TextView) itemView.findViewById(R.id.txt_name_Recobro);
            mobileView = (TextView) itemView.findViewById(R.id.txt_mobRecobro);
            idView = (TextView) itemView.findViewById(R.id.txt_id_Recobro);
            serialView = (TextView) itemView.findViewById(R.id.txt_serial);
            typeIcon = (ImageView) itemView.findViewById(R.id.img_typeRecobro);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Writes the tapped target's id into both the selected-target and CMS id fields, and
            // its mobile number into the CMS mobile field.
            AppVars.SELECTED_TARGET_ID = targets.get(getAdapterPosition()).getId();
            AppVars.CMS_ID = targets.get(getAdapterPosition()).getId();
            AppVars.CMS_MOBILE = targets.get(getAdapterPosition()).getMob();
        }
    }

    public class SocketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final byte[] dataBuffer = new byte[7];
        private TextView txtMonitor_socket;
        private TextView txtBed_socket;
        private TextView txtHsp_socket;
        private TextView txtName_socket;
        private TextView txtAgeSex_socket;
        private TextView txtHr_socket;
        private TextView txtSpo2_socket;
        private TextView txtBp_socket;
        private TextView txtC02_socket;

        private SocketViewHolder(View itemView) {
            super(itemView);
            // The breathing-rate view id is held in txtC02_socket.
            this.txtMonitor_socket = (TextView) itemView.findViewById(R.id.txt_monitor_socket);
            this.txtBed_socket = (TextView) itemView.findViewById(R.id.txt_bed_socket);
            this.txtHsp_socket = (TextView) itemView.findViewById(R.id.txt_hsp_socket);
            this.txtName_socket = (TextView) itemView.findViewById(R.id.txt_name_socket);
            this.txtAgeSex_socket = (TextView) itemView.findViewById(R.id.txt_age_sex_socket);
            this.txtHr_socket = (TextView) itemView.findViewById(R.id.txt_hr_socket);
            this.txtSpo2_socket = (TextView) itemView.findViewById(R.id.txt_spo2_socket);
            this.txtBp_socket = (TextView) itemView.findViewById(R.id.txt_bp_socket);
            this.txtC02_socket = (TextView) itemView.findViewById(R.id.txt_br_socket);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            monitors.get(getAdapterPosition()).getMonitorNo().substring(1);
        }

    }
}
