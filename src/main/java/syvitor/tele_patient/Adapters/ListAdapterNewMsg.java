/*
 * Binds a list of ModelMsg entries to rows of msg_list_layout, showing sender, id, parameter with
 * content, and time. getView inflates a row and tags it with a ViewHolder only when no recycled
 * view is given, otherwise it takes the holder from the tag.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelMsg;
import syvitor.tele_patient.R;

/**
 * to show Messages list
 */
public class ListAdapterNewMsg extends BaseAdapter {

    public static final String TAG = ListAdapterNewMsg.class.getSimpleName();
    public final Context context;
    public final ArrayList<ModelMsg> messages;
    public final LayoutInflater inflater;

    public ListAdapterNewMsg(Context context, ArrayList<ModelMsg> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as id, so ids shift when messages are inserted or removed before an
        // entry.
        return i;
    }

    //time constants in milliseconds
    public final int MS_PER_SECOND = 1000;
    /**
     * Worked values: a minute is 60000, an hour 3600000 and a day 86400000 milliseconds, all
     * within int range.
     */
    public final int MS_PER_MINUTE = 60 * MS_PER_SECOND;
    public final int MS_PER_HOUR = 60 * MS_PER_MINUTE;
    public final int MS_PER_DAY = 24 * MS_PER_HOUR;
    public final int NO_VALUE = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row to reuse; a reused row must carry the holder tag for the
        // cast below to work.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.senderText.setText(messages.get(position).getMsgSender());
        // Para and content are trimmed and joined, for example para "HR " and content " high" give
        // " HR :- high".
        holder.contentText.setText(" " + messages.get(position).getPara().trim() + " :- " + messages.get(position).getMsgContent().trim());
        holder.idText.setText(messages.get(position).getMsgId());
        String time = messages.get(position).getTime();

        holder.timeText.setText(messages.get(position).getTime());
        return convertView;
    }

    /**
     * Caches the views looked up once per inflated row, so reuse skips repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        public TextView senderText, idText, contentText, timeText;
        public CardView cardView;

        public ViewHolder(View v) {
            senderText = v.findViewById(R.id.txt_msg_sender);
            idText = v.findViewById(R.id.txt_msg_id);
            contentText = v.findViewById(R.id.txt_msg_content);
            timeText = v.findViewById(R.id.txt_msg_time);
            cardView = v.findViewById(R.id.card1);
        }
    }
}
