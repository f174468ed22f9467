/*
 * Shows paired Bluetooth devices as list rows. Each row has a name line above the device address,
 * plus a connected-Bluetooth icon. The constructor copies the values of the given map into the
 * adapter's own list, so row order follows the map's iteration order. getCount, getItem and
 * getView all read that list. getView recycles row views through a ViewHolder kept in the view
 * tag, and takes the name format from the hosting BTScreen's deviceType.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelPaired;
import syvitor.tele_patient.R;

/**
 * ListAdapter to show the paired device details to user.
 * List item contains the device name & address.
 */
public class ListAdapterPairedDevices extends BaseAdapter {

    public final Context context;
    /**
     * This is the adapter's own copy of the map values, so later changes to the map are not seen
     * here.
     */
    public final ArrayList<ModelPaired> pairedDevices;
    public final LayoutInflater inflater;
    public final SessionManagement sessionManagement;

    public ListAdapterPairedDevices(Context context, HashMap<String, ModelPaired> data) {
        this.context = context;
        pairedDevices = new ArrayList<>();
        this.pairedDevices.addAll(data.values());
        inflater = LayoutInflater.from(context);
        sessionManagement = SessionManagement.getInstance();
    }

    //clear List items
    public void clearData() {
        // Only the adapter's own list is emptied; the map given to the constructor is left as it
        // was.
        pairedDevices.clear();
    }

    @Override
    public int getCount() {
        return pairedDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return pairedDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle. A fresh row is inflated, its child views
        // are looked up once, and the holder is kept in the tag so later reuse skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.paired_list_layout, null);
            holder = new ViewHolder();
            holder.iconView = view.findViewById(R.id.imv_connection_icon);
            holder.nameText = view.findViewById(R.id.txt_device_name_paired);
            holder.mainLayout = view.findViewById(R.id.mainLinearPaired);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        pairedDevices.get(position).getDeviceName().trim();
        String name2;
        // The context must be a BTScreen or this cast throws. When its deviceType matches the ble
        // string, ignoring case, the BLE label format is used.
        if (((BTScreen) context).deviceType.equalsIgnoreCase(this.context.getString(R.string.ble))) {
            //for BLE
            String name = pairedDevices.get(position).getDeviceName();
            // substring(3) drops the first three characters and throws if the name is shorter than
            // three. For example, a name ABC123 becomes "Vitasense 123 (ABC123)" on the first
            // line.
            name2 = "Vitasense " + name.substring(3) + " (" + name + ")";
            holder.nameText.setText(String.format("%s\n%s", name2, pairedDevices.get(position).getDeviceAddress()));
        } else {
            //other device types
            holder.nameText.setText(String.format("%s\n%s", pairedDevices.get(position).getDeviceName().trim(), pairedDevices.get(position).getDeviceAddress()));
        }
        //Icon set
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is set on every bind, so every row, recycled or new, shows the same connected
        // icon whatever the device.
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_connected_black_24dp));

        return view;
    }

    public static class ViewHolder {
        public TextView nameText;
        public ImageView iconView;
        public LinearLayout mainLayout;

    }
}
