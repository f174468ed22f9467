/*
 * Lists attendants by name and mobile number and lets the user pick one by tapping a row. The pick
 * is stored in the SessionManagement singleton. That singleton also decides which row shows the
 * attended marker, so after a tap the adapter rebinds every row to move the marker. The list is
 * held by reference and has no update method.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelAttended;
import syvitor.tele_patient.R;

public class AttendedAdapter extends RecyclerView.Adapter<AttendedAdapter.MyViewHolder> {

    public boolean selectionEnabled = false;

    private Context context;
    private ArrayList<ModelAttended> attendedList;

    public AttendedAdapter(Context context, ArrayList<ModelAttended> attendedList) {
        this.context = context;
        this.attendedList = attendedList;
    }

    @Override
    public int getItemCount() {
        return attendedList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attended_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // The same singleton instance is used on every bind, so the click listener below writes to
        // the state that later binds read.
        final SessionManagement sessionManagement = SessionManagement.getInstance();
        ModelAttended modelAttended = attendedList.get(position);
        holder.nameText.setText(modelAttended.getName());
        holder.mobileText.setText(modelAttended.getMobileNumber());
        // The marker shows on the row whose mobile number the session holds.
        holder.attendedImage.setVisibility(sessionManagement.getAttendMob().equals(modelAttended.getMobileNumber()) ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads from the list at the position captured during this bind; the name, mobile
                // and image URL all come from that one entry.
                String attendName = attendedList.get(position).getName();
                String attendMobile = attendedList.get(position).getMobileNumber();
                String imageUrl = attendedList.get(position).getImage();
                // The name and mobile are stored together, then the image URL separately;
                // getAttendMob is what the marker check compares against.
                sessionManagement.setAttended(attendName, attendMobile);
                sessionManagement.setImageAttUrl(imageUrl);
                // Rebinding moves the marker to this row.
                notifyDataSetChanged();

            }
        });

        // Runs after the marker check, so the last row always shows the marker, whatever the
        // session holds, and its spacer is removed from the layout.
        if (position == attendedList.size() - 1) {
            holder.attendedImage.setVisibility(View.VISIBLE);
            holder.spacer.setVisibility(View.GONE);
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, mobileText;
        ImageView attendedImage;
        Space spacer;

        public MyViewHolder(View view) {

            super(view);

            nameText = (TextView) view.findViewById(R.id.txt_aname);
            mobileText = (TextView) view.findViewById(R.id.txt_amobile);
            attendedImage = (ImageView) view.findViewById(R.id.img_attend);
            spacer = view.findViewById(R.id.spacer);
        }

    }
}
