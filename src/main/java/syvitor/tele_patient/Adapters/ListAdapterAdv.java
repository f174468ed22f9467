/*
 * ListView adapter that shows ModelAdv entries as numbered rows with message and time text. It
 * keeps a ViewHolder in each row's tag, so recycled rows skip the findViewById lookups.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelAdv;
import syvitor.tele_patient.R;

@SuppressWarnings("unchecked")
public class ListAdapterAdv extends BaseAdapter {
    public final Context context;
    public final ArrayList<ModelAdv> advList;
    public final LayoutInflater inflater;

    public final int selectedPosition = -1;

    public ListAdapterAdv(Context context, ArrayList<ModelAdv> list) {
        this.context = context;
        this.advList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return advList.size();
    }

    @Override
    public Object getItem(int position) {
        return advList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // With a null root, the layout's own root params aren't resolved against the ListView.
            convertView = inflater.inflate(R.layout.adv_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // The tag is set only when this adapter inflates a row, so every convertView it gets
            // back carries a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // Numbering starts at 1: position 0 shows "1." and position 9 shows "10.".
        holder.serialView.setText((position + 1) + ".");
        holder.messageView.setText(advList.get(position).getMsg());
        holder.timeView.setText(advList.get(position).getTime_msg());

        return convertView;
    }

    public static class ViewHolder {
        public TextView serialView;
        public TextView messageView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            serialView = itemView.findViewById(R.id.txt_adv_sn);
            messageView = itemView.findViewById(R.id.txt_adv_msg);
            timeView = itemView.findViewById(R.id.txt_time_msg);
        }
    }
}
