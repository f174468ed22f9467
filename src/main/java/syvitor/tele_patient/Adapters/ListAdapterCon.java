/*
 * ListView adapter for saved connections. Each row shows the name, type, remote and local IPs and
 * ports, and an icon chosen by type. Two buttons report back through ConClickBack with a code and
 * the row's position. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.ConClickBack;
import syvitor.tele_patient.ModelPatterns.ModelCON;
import syvitor.tele_patient.R;

public class ListAdapterCon extends BaseAdapter {
    public static final String TAG = ListAdapterCon.class.getSimpleName();
    public final ArrayList<ModelCON> connections;
    public final ConClickBack clickListener;

    public final LayoutInflater inflater;
    public final Context context;
    /**
     * A field rather than a local, shared by all rows: it holds whichever row was bound last, and
     * getView reassigns it before every use.
     */
    public ViewHolder holder;

    public ListAdapterCon(Context context, ArrayList<ModelCON> list, ConClickBack listener) {
        super();
        this.context = context;
        // Held by reference; the caller's changes to this list appear after the adapter is
        // notified.
        this.connections = list;
        this.clickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return connections.size();
    }

    @Override
    public Object getItem(int i) {
        return connections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift when connections are removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.con_list_layout, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.imv_connection_icon);
            holder.conNameView = convertView.findViewById(R.id.txt_con_name);
            holder.conTypeView = convertView.findViewById(R.id.txt_con_type);
            holder.remoteIpView = convertView.findViewById(R.id.txt_remote_ip);
            holder.localIpView = convertView.findViewById(R.id.txt_local_ip);
            holder.localPortView = convertView.findViewById(R.id.txt_local_port);
            holder.remotePortView = convertView.findViewById(R.id.txt_remote_port);
            holder.selectButton = convertView.findViewById(R.id.btn_select_con);
            holder.editButton = convertView.findViewById(R.id.btn_edit_con);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every getter's value is trimmed, so all six must be non-null or binding throws a
        // NullPointerException.
        holder.conNameView.setText(connections.get(position).getConName().trim());
        holder.conTypeView.setText(connections.get(position).getConType().trim());
        holder.remoteIpView.setText(connections.get(position).getRip().trim());
        holder.localIpView.setText(connections.get(position).getLip().trim());
        holder.localPortView.setText(connections.get(position).getLPort().trim());
        holder.remotePortView.setText(connections.get(position).getRPort().trim());
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Types are compared ignoring case, so "wifi" and "WiFi" both match. Any other type
        // clears the drawable, so a recycled view drops the image it showed before.
        if (connections.get(position).getConType().equalsIgnoreCase("WIFI")) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_wifi_black_24dp));
        } else if (connections.get(position).getConType().equalsIgnoreCase("VPN")) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_vpn_lock_black_24dp));
        } else {
            holder.iconView.setImageDrawable(null);
        }

        // Listeners are replaced on every bind, so a recycled row's buttons report the position it
        // shows now, not the one it showed before.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select button sends code 1 and the edit button sends 0; the receiver tells
                // the two buttons apart only by this code.
                clickListener.clickedButton(1, position);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickedButton(0, position);
            }
        });


        return convertView;
    }

    public static class ViewHolder {
        public TextView conNameView;
        public TextView conTypeView;
        public TextView remoteIpView;
        public TextView localIpView;
        public TextView remotePortView;
        public TextView localPortView;
        public ImageView iconView;
        public Button selectButton;
        public Button editButton;
    }
}
