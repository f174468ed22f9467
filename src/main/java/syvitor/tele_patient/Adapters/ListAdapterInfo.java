/*
 * Binds a list of message records to RecyclerView rows, showing the recipient with its monitor
 * tag, the parameter and content text, the message id and one status line. onCreateViewHolder
 * inflates a row whose holder caches its text views once, and onBindViewHolder fills them from the
 * message at that position. The status is picked by priority, and tintDrawables greys the status
 * icon for the seen and delivered states.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import syvitor.tele_patient.ModelPatterns.ModelMsg;
import syvitor.tele_patient.R;

//StatusType Msg Icons
// ic_done_black_24dp = delivered 1 tick
// ic_done_all_black_24dp = seen / acknowledged two tick

public class ListAdapterInfo extends RecyclerView.Adapter<ListAdapterInfo.MyViewHolderinfo>
{
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Held by reference, not copied; getItemCount reads its size, so the caller must notify the
     * adapter after changing this list.
     */
    public final ArrayList<ModelMsg> messages;
    public final int selectedPosition = -1;
    public ListAdapterInfo(Context context, ArrayList<ModelMsg> modelMsg)
    {
        this.context = context;
        this.messages = modelMsg;
        // Built once from the context and reused for every row inflated by onCreateViewHolder.
        inflater = LayoutInflater.from(this.context);
    }


    /**
     * Context.getColor needs API 23, hence the annotation. Each non-null compound drawable (left,
     * top, right, bottom) gets an SRC_IN filter, which keeps the icon's shape but replaces its
     * colour with the given colour resource.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void tintDrawables(TextView view,int colors) {
        Drawable[] drawables = view.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(colors), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @NonNull
    @Override
    public ListAdapterInfo.MyViewHolderinfo onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params resolve.
        View view = inflater.inflate(R.layout.info_list_layout, parent, false);
        MyViewHolderinfo holder = new MyViewHolderinfo(view);
        return holder;
    }

    /**
     * Needs API 23 only because it calls tintDrawables.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull ListAdapterInfo.MyViewHolderinfo holder, final int position)
    {
        String rec_name,msg_id;;
        rec_name = this.messages.get(position).getMsgReceiver();
        // For receiver "Ward" and monitor 3 the line reads "Ward (#M-3)".
        String rec_id_msg_temp = "#M-"+ this.messages.get(position).getMonitor();

        msg_id = rec_name + " (" + rec_id_msg_temp + ")";
        holder.recipientText.setText(msg_id);

        String pat_para = "";
        String para = this.messages.get(position).getPara();
        // Both parts are trimmed, so para " HR " and content "High " give "[ HR ] - High".
        pat_para = "[ "+para.trim()+" ] - "+this.messages.get(position).getMsgContent().trim();
        holder.contentText.setText(pat_para);
        holder.msgIdText.setText(this.messages.get(position).getMsgId());
        // Priority is acknowledged, then seen, then delivered, else hidden. Every branch sets
        // visibility because a recycled holder may still show the previous row's status.
        if (this.messages.get(position).getAck() > 0){
            long difference = -1;
            long currentMillis = System.currentTimeMillis();
            String timeStr = this.messages.get(position).getTime();
            // Parsed in the device's default time zone; a parse failure leaves difference at -1,
            // which keeps the label empty.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                Date friDate = dataFormat.parse(timeStr);
                difference = currentMillis - friDate.getTime();
            } catch (ParseException e) {
                difference = -1;
            }
            // For example, 150 minutes goes to the hour branch as 150/60 = "2 hour ago", and 3000
            // minutes becomes 3000/1440 = "2 day ago". Exactly 60 still shows "60 min ago".
            long timeDiferenceMin = difference / (60 * 1000);
            String timeDisplay = "";

            if (difference != -1) {
                if (timeDiferenceMin <= 60) {
                    //min
                    timeDisplay = timeDiferenceMin + " min ago";

                } else if ((timeDiferenceMin > 60) & (timeDiferenceMin < (1440))) {
                    //hour
                    timeDisplay = timeDiferenceMin / 60 + " hour ago";

                } else if (timeDiferenceMin >= (1440)) {
                    //day
                    timeDisplay = timeDiferenceMin / (1440) + " day ago";

                }
            }
            holder.statusText.setVisibility(View.VISIBLE);
            // Acknowledged rows show the double tick with the elapsed-time label instead of a
            // status word.
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_all_black_24dp, 0, 0, 0);
            holder.statusText.setText(""+timeDisplay);
        } else if (this.messages.get(position).getSeen() > 0){
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_all_black_24dp, 0, 0, 0);
            tintDrawables(holder.statusText,R.color.grey_color);
            holder.statusText.setText("Seen");
        } else if (this.messages.get(position).getDelivered() > 0){
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("Delivered");
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_black_24dp, 0, 0, 0);
            tintDrawables(holder.statusText,R.color.grey_color);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The lookups run once per inflated row, so binding does not search the view tree again.
     * statusText is the view with id txt_msg_time.
     */
    public class MyViewHolderinfo extends  RecyclerView.ViewHolder
    {
        public TextView recipientText,contentText,statusText,msgIdText;
        public MyViewHolderinfo(@NonNull View itemView)
        {
            super(itemView);
            recipientText = itemView.findViewById(R.id.txt_msg_rec);
            msgIdText = itemView.findViewById(R.id.txt_msg_id);
            contentText = itemView.findViewById(R.id.txt_msg_content);
            statusText = itemView.findViewById(R.id.txt_msg_time);
        }
    }

}
