/*
 * ListView adapter for discovered devices, built from a map whose values are copied into the
 * adapter's own list; the keys are dropped. Each row shows the device name and MAC text with the
 * same phone icon. The row order follows the HashMap's iteration order, which has no defined
 * order.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import syvitor.tele_patient.ModelPatterns.ModelAvailable;
import syvitor.tele_patient.R;

public class ListAdapterAvailableDevices extends BaseAdapter {
    public static final String TAG = ListAdapterAvailableDevices.class.getSimpleName();
    public final ArrayList<ModelAvailable> devices;
    public final LayoutInflater inflater;
    public final Context context;

    /**
     * The map must not be null, since its values are read right away.
     */
    public ListAdapterAvailableDevices(Context context, HashMap<String, ModelAvailable> list) {
        super();
        devices = new ArrayList<>();
        this.context = context;
        // Only the values present now are copied; entries added to the map later don't show up in
        // this list.
        this.devices.addAll(list.values());
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list without notifying, so the ListView keeps its old rows until the caller
     * calls notifyDataSetChanged.
     */
    public void clearAvailableList() {
        devices.clear();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.available_list_layout, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.imv_connection_icon);
            holder.nameView = convertView.findViewById(R.id.txt_device_name_available);
            holder.addressView = convertView.findViewById(R.id.txt_device_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(devices.get(position).getDeviceName());
        holder.addressView.setText(devices.get(position).getDeviceMac());
        // The scale type and icon are the same for every row, but they are set on each bind
        // anyway.
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_phone_android_black_24dp));
        return convertView;
    }


    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView addressView;
    }
}
