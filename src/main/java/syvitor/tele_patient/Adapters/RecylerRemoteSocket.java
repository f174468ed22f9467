/*
 * Binds a list of ModelTarget devices into rows of the target_list_item layout, one row per entry.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its name, mobile, id, serial and
 * type-icon views once. onBindViewHolder fills those views from the target at that position
 * through the holder's static accessors, then hands the bound row to the RemoteSocketLis callback.
 * The adapter keeps the caller's list object itself rather than a copy.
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

import syvitor.tele_patient.Interfaces.RemoteSocketLis;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

public class RecylerRemoteSocket extends RecyclerView.Adapter<RecylerRemoteSocket.MyViewHolder> {

    public final LayoutInflater inflater;
    public final int noneType = 0;
    public final int headerType = 1;
    public final Context context;
    /**
     * Static, so every instance of this adapter shares one pair of colors, and each constructor
     * call reloads them from the given context's resources.
     */
    public static int colorRed, colorBlack;
    public ArrayList<ModelPara> paras;
    public ArrayList<ModelTarget> targets;
    public RemoteSocketLis listener;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    //activity constructor
    public RecylerRemoteSocket(Context context, ArrayList<ModelTarget> targets, RemoteSocketLis listener) {
        this.context = context;
        this.targets = targets;
        this.paras = paras;
        inflater = LayoutInflater.from(context);
        colorRed = context.getResources().getColor(R.color.txt_red);
        colorBlack = context.getResources().getColor(R.color.txt_black);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of targets; an empty list gives no rows and so no listener
        // callbacks.
        return targets.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still applies its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.target_list_item, viewGroup, false);
        MyViewHolder socketViewHolder = new MyViewHolder(view);
        return socketViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Type codes are compared ignoring case: "MC" or "I" gives the portrait phone icon and
        // "CMS" gives the computer icon. Any other value leaves the ImageView untouched, so a
        // recycled holder keeps the icon from the row it showed before.
        if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
            MyViewHolder.getImgType(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
        }
        else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
            MyViewHolder.getImgType(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
        }


        MyViewHolder.getMob2(holder).setText(targets.get(position).getMob());
        MyViewHolder.getName2(holder).setText(targets.get(position).getName());
        MyViewHolder.getSerial2(holder).setText(targets.get(position).getSerial());
        MyViewHolder.getId2(holder).setText(targets.get(position).getId());
        String did = targets.get(position).getId();

        // Runs on every bind, including rebinds while scrolling, so the listener can receive the
        // same position many times; it gets the row view, its position and the total count.
        listener.getRemoteSocket(holder.itemView, position, targets.size());

    }

    /**
     * Looks up the row's views once at creation so each bind only sets text and images; the second
     * group of TextView fields is never assigned here and stays null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtName;
        public final TextView txtMob;
        public final TextView txtId;
        public final TextView txtSerial;
        public final ImageView imgType;
        public TextView txtHsp, txtMonitor, txtBed, txtName_targer, txtAgeSex, txtHr, txtSpo2, txtBp, txtC02;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtMob = itemView.findViewById(R.id.txt_mob);
            txtId = itemView.findViewById(R.id.txt_id);
            txtSerial = itemView.findViewById(R.id.txt_serial);
            imgType = itemView.findViewById(R.id.img_type);


        }

        /**
         * Static accessors take the holder as an argument; the adapter reaches every bound view
         * through them.
         */
        public static ImageView getImgType(MyViewHolder holder) {
            return (holder.imgType);
        }

        public static TextView getMob2(MyViewHolder holder) {
            return (holder.txtMob);
        }

        public static TextView getName2(MyViewHolder holder) {
            return (holder.txtName);
        }

        public static TextView getSerial2(MyViewHolder holder) {
            return (holder.txtSerial);
        }

        public static TextView getId2(MyViewHolder holder) {
            return (holder.txtId);
        }


    }


}
