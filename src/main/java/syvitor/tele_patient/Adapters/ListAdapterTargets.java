/*
 * Shows targets as list rows with HSP name, name, serial, id, a type icon, and a notification bell
 * the user can toggle per target. The list of serial numbers with notifications off is loaded from
 * SessionManagement when the adapter is built. getView checks it to pick the bell image, and the
 * bell's click listener changes it. After every tap, the whole list is written back to the
 * session. Rows are recycled through a ViewHolder stored in the view tag.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

/**
 * ListAdapter to show the target details in List to user.
 * List item contains the HSP name, name, serial and ID, with a notification toggle.
 */
public class ListAdapterTargets extends BaseAdapter {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public final ArrayList<ModelTarget> targets;
    /**
     * These colours are static, so each new adapter reloads them from resources for all instances.
     */
    public static int colorRed;
    public static int colorBlack;
    public final Context context;
    public final int firstType = 0;
    public final int secondType = 1;
    /**
     * Holds the serial numbers with notifications turned off. It is read from the session and
     * written back through setNotificationsDisabledList on each toggle.
     */
    public ArrayList<Integer> disabledNotifications;
    public final LayoutInflater inflater;
    public SessionManagement session;

    public ListAdapterTargets(Context context, ArrayList<ModelTarget> targets, SessionManagement session) {
        this.context = context;
        this.targets = targets;
        this.session = session;
        inflater = LayoutInflater.from(context);
        colorRed = context.getResources().getColor(R.color.txt_red);
        colorBlack = context.getResources().getColor(R.color.txt_black);
        // This call must come after session is assigned, since it reads from it.
        setNotificationsDisabledList();
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int i) {
        return targets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets a fresh holder. Its tag is set further down, only when the target list is
        // not empty.
        if (view == null) {
            view = inflater.inflate(R.layout.target_list_item, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        if (targets.size() > 0) {
            // Type icon: "MC" or "I" gets the portrait icon, and "CMS" gets the computer icon,
            // matched ignoring case. Any other type leaves the icon as it was. An exception here,
            // such as from a null DType, is printed and binding continues.
            try {

                if (targets.get(i).getDType().equalsIgnoreCase("MC") || targets.get(i).getDType().equalsIgnoreCase("I")) {
                    ViewHolder.getTypeIcon(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));

                } else if (targets.get(i).getDType().equalsIgnoreCase("CMS")) {
                    ViewHolder.getTypeIcon(holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The serial must parse as an int, or NumberFormatException ends this bind. The parsed
            // value is the key used in the disabled list.
            final int serialNumber = Integer.parseInt(targets.get(i).getSerial());

            // The bell shows "on" unless this serial is in the disabled list.
            if (!disabledNotifications.contains(serialNumber)) {
                ViewHolder.getNotificationsIcon(holder).setImageResource(R.drawable.ic_notifications_on);
            } else {
                ViewHolder.getNotificationsIcon(holder).setImageResource(R.drawable.ic_notifications_off);
            }

            // This final copy lets the anonymous listener update this row's bell.
            final ViewHolder current = holder;

            // A fresh listener replaces the old one on every bind, so a recycled row toggles the
            // serial of the target it now shows.
            ViewHolder.getNotificationsIcon(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (disabledNotifications.contains(serialNumber)) {

                        // Turning any single target back on also sets the global notifications
                        // flag to enabled.
                        session.setGlobalNotificationsEnabled(true);
                        ViewHolder.getNotificationsIcon(current).setImageResource(R.drawable.ic_notifications_on);

                        // The cast selects remove(Object), which deletes the serial value.
                        // remove(int) would delete by index instead, so serial 5 would remove the
                        // sixth entry or throw.
                        disabledNotifications.remove((Integer) serialNumber);
                    } else {
                        disabledNotifications.add(serialNumber);
                        ViewHolder.getNotificationsIcon(current).setImageResource(R.drawable.ic_notifications_off);
                    }
                    // The whole list is saved after either branch, so the session sees every
                    // toggle.
                    session.setNotificationsDisabledList(disabledNotifications);
                }
            });

            ViewHolder.getHspNameText(holder).setText(targets.get(i).getHspName());
            ViewHolder.getNameText(holder).setText(targets.get(i).getName());
            ViewHolder.getSerialText(holder).setText(targets.get(i).getSerial());
            ViewHolder.getIdText(holder).setText(targets.get(i).getId());

            // The tag is set on each non-empty bind, and the recycle branch above reads it back.
            view.setTag(holder);
        }

        return view;
    }

    /**
     * Replaces the adapter's list with whatever the session currently returns. The constructor
     * calls this after assigning session.
     */
    public void setNotificationsDisabledList() {
        disabledNotifications = session.getNotificationsDisabledList();
    }

    public class ViewHolder {
        public final ImageView notificationsIcon;
        public final TextView nameText;
        public final TextView idText;
        public final TextView serialText;
        public final TextView hspNameText;
        public final ImageView typeIcon;
        public final CardView cardView;

        public ViewHolder(View view) {

            nameText = view.findViewById(R.id.txt_name);
            hspNameText = view.findViewById(R.id.txt_hsp_name);
            idText = view.findViewById(R.id.txt_id);
            serialText = view.findViewById(R.id.txt_serial);
            typeIcon = view.findViewById(R.id.img_type);
            cardView = view.findViewById(R.id.card1TargetList);
            notificationsIcon = view.findViewById(R.id.notifications_remote_sel);

        }

        public static ImageView getTypeIcon(ViewHolder viewHolder) {
            return viewHolder.typeIcon;
        }

        public static ImageView getNotificationsIcon(ViewHolder viewHolder) {
            return viewHolder.notificationsIcon;
        }

        public static TextView getHspNameText(ViewHolder viewHolder) {
            return viewHolder.hspNameText;
        }

        public static TextView getNameText(ViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getSerialText(ViewHolder viewHolder) {
            return viewHolder.serialText;
        }

        public static TextView getIdText(ViewHolder viewHolder) {
            return viewHolder.idText;
        }
    }
}
