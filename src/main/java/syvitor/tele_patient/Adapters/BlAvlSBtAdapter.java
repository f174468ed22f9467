/*
 * Lists Bluetooth devices found by a scan, showing a name, an address and a phone icon per row,
 * and reports a tap to a BlInfoListener. The constructor copies the map's values into a private
 * list once, so later changes to the map don't reach the adapter. A tap sends the device's name,
 * address, position and type to the listener and stores name and address in the session. It also
 * stops discovery when the hosting context is the SelectBtDevice screen.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.Interfaces.BlInfoListener;
import syvitor.tele_patient.MainCode.SelectBtDevice;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelAvailable;
import syvitor.tele_patient.R;

public class BlAvlSBtAdapter extends RecyclerView.Adapter<BlAvlSBtAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private final BlInfoListener infoListener;
    /**
     * Filled once from the map's values; with a HashMap the row order follows the map's iteration
     * order, not discovery order.
     */
    private final ArrayList<ModelAvailable> devices = new ArrayList<>();

    public BlAvlSBtAdapter(Context context, HashMap<String, ModelAvailable> hashMap, BlInfoListener infoListener) {
        devices.addAll(hashMap.values());
        this.infoListener = infoListener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // BLE names get a fixed prefix plus the name without its first three characters, then the
        // full name in brackets. For example, "ABC123" becomes "<prefix> 123 (ABC123)". A missing
        // name or one shorter than three characters is shown as it is.
        if (devices.get(position).getDeviceType().equalsIgnoreCase(context.getString(R.string.ble))) {
            String name = devices.get(position).getDeviceName();
            String temp = (name != null && name.length() >= 3) ? "Recobro " + name.substring(3) + " (" + name + ")" : name;
            holder.nameText.setText(temp);
        } else {
            holder.nameText.setText(devices.get(position).getDeviceName());
        }

        holder.addressText.setText(devices.get(position).getOnyDevAddress());
        holder.connectionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.connectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_android_black_24dp));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time rather than captured at bind time, so it stays
                // correct if the holder has been rebound; it shadows the bind's parameter.
                final int position = holder.getAdapterPosition();

                String name = devices.get(position).getDeviceName();
                String address = devices.get(position).getOnyDevAddress();
                String type = devices.get(position).getDeviceType();
                infoListener.getBlAvInfo(name, address, position, type);

                // The session write follows the listener call, so the listener runs before the
                // stored device changes.
                holder.sessionManagement.setBlAvlInfor(name, address);

                // Discovery is stopped only when the adapter was built with that activity as its
                // context; with any other context, scanning continues.
                if (context instanceof SelectBtDevice) {
                    ((SelectBtDevice) context).stopDiscovery();
                }

            }
        });

    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.available_list_layout, parent, false);
        // Replaces the inflated view's layout params so each row spans the list's full width and
        // is as tall as its content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView nameText;
        final ImageView connectionIcon;
        final CardView cardView;
        SessionManagement sessionManagement;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every holder gets the shared session singleton; the click handler writes the chosen
            // device through it.
            sessionManagement = SessionManagement.getInstance();
            addressText = itemView.findViewById(R.id.txt_device_address);
            nameText = itemView.findViewById(R.id.txt_device_name_available);
            connectionIcon = itemView.findViewById(R.id.imv_connection_icon);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }


}
