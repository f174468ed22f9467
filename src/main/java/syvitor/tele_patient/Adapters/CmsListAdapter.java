/*
 * Shows saved CMS entries in a RecyclerView, one row each with a name, an IPv4 address split into
 * four octet boxes and a port, and lets the user edit, delete or pick an entry. Binding fills each
 * row read-only and wires its buttons. Edit unlocks the row, and Done writes the row's text back
 * into the shared list and saves the whole list as JSON through the SessionManagement singleton.
 * Select stores the entry as the active CMS, sets result -1 (RESULT_OK) and finishes the hosting
 * activity. The invalidIp flag is one adapter-wide field: the octet watchers of every row set it,
 * and Select and Done read it.
 */
package syvitor.tele_patient.Adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;
import java.util.regex.Pattern;

import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SnackBarView;
import syvitor.tele_patient.ModelPatterns.ModelVPN;
import syvitor.tele_patient.R;

@SuppressWarnings("ConstantConditions")
public class CmsListAdapter extends RecyclerView.Adapter<CmsListAdapter.ViewHolder> {

    /**
     * Held by reference, so deletes and edits here change the caller's list in place; this same
     * list is what gets serialized back into the session.
     */
    public final List<ModelVPN> vpnList;
    public final AppCompatActivity activity;
    /**
     * One flag for the whole adapter, not one per row: an octet over 254 typed in any row blocks
     * Select, and the save in Done, for every row until a watcher clears it.
     */
    public boolean invalidIp = false;
    /**
     * Assigned in onBindViewHolder; the click handlers read it, and they can only fire after a
     * bind has attached them.
     */
    public SessionManagement sessionManagement;

    public CmsListAdapter(List<ModelVPN> list, AppCompatActivity activity) {
        this.vpnList = list;
        this.activity = activity;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.vpn_list_layout, parent, false));
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        sessionManagement = SessionManagement.getInstance();

        holder.vpnNameView.setText(vpnList.get(position).getVpnName());
        String ipAddress = vpnList.get(position).getIpAddress();
        // A recycled holder may still be in edit mode from another position, so the row is reset
        // to read-only before it is filled.
        disableEditing(holder);
        // split takes a regex, so the dot is quoted; a bare "." would match every character. Limit
        // -1 keeps trailing empty parts, so "10..0." gives "10", "", "0", "". The stored address
        // needs at least three dots, or the indexing below throws ArrayIndexOutOfBoundsException.
        String[] ipParts = ipAddress.split(Pattern.quote("."), -1);
        holder.ipPart1View.setText(ipParts[0]);
        holder.ipPart2View.setText(ipParts[1]);
        holder.ipPart3View.setText(ipParts[2]);
        holder.ipPart4View.setText(ipParts[3]);
        holder.vpnPortView.setText(vpnList.get(position).getVpnPort());

        holder.editButton.setOnClickListener(view -> onEditClicked(holder, view));

        // position is captured at bind time and only drives notifyItemChanged; the list writes in
        // the handler use getAdapterPosition.
        holder.doneButton.setOnClickListener(view -> onDoneClicked(holder, position, view));

        holder.selectButton.setOnClickListener(view -> onSelectClicked(holder, view));

        // With a single entry and no active CMS, select it automatically and close
        if (!sessionManagement.isLocalCmsActive() && vpnList.size() <= 1) {
            sessionManagement.setIsLocalCmsActive(true);
            sessionManagement.setCmsName(vpnList.get(holder.getAdapterPosition()).getVpnName());
            sessionManagement.setPort(vpnList.get(holder.getAdapterPosition()).getVpnPort());
            sessionManagement.setReceiverIp(vpnList.get(holder.getAdapterPosition()).getIpAddress()
            );
            // The empty intent carries no data; the chosen entry reaches the caller only through
            // the session values set above.
            Intent data = new Intent();
            activity.setResult(-1, data);
            activity.finish();
        }

        // The position is captured at bind; after a delete, notifyItemRangeChanged rebinds the
        // rows that moved up, so their listeners capture their new index.
        holder.deleteButton.setOnClickListener(view -> onDeleteClicked(position, view));
    }

    /**
     * Removes the entry at the bind-time position, tells the RecyclerView what changed, and
     * re-saves the full list. For example, deleting index 1 of 3 removes row 1 and then rebinds
     * from index 1 over the 2 remaining items, so the row that slid up gets fresh listeners.
     */
    private void onDeleteClicked(int position, View view) {
        vpnList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, vpnList.size());
        notifyItemChanged(position);
        sessionManagement.setCmsList(new Gson().toJson(vpnList));

        // Once the last entry is gone, the local CMS is switched off and the stored name, list,
        // address and port keys are removed, so no stale entry stays selected.
        if (vpnList.size() == 0) {
            sessionManagement.setIsLocalCmsActive(false);
            activity.sendBroadcast(new Intent("hide-stream-mode-menu"));
            sessionManagement.setDefaultStreamMode("Live");
            sessionManagement.setRemoveEdittor("pref_cms_name");
            sessionManagement.setRemoveEdittor("pref_list_cms");
            sessionManagement.setRemoveEdittor("pref_receiver_ip");
            sessionManagement.setRemoveEdittor("pref_port");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onSelectClicked(ViewHolder holder, View view) {

        if (!invalidIp) {
            sessionManagement.setIsLocalCmsActive(true);
            sessionManagement.setCmsName(vpnList.get(holder.getAdapterPosition()).getVpnName());
            sessionManagement.setPort(vpnList.get(holder.getAdapterPosition()).getVpnPort());
            sessionManagement.setReceiverIp(vpnList.get(holder.getAdapterPosition()).getIpAddress()
            );
            Intent data = new Intent();
            activity.setResult(-1, data);
            activity.finish();
        } else {
            SnackBarView.snackBarView(holder.doneButton, "Invalid IP Address.");
        }
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void onDoneClicked(ViewHolder holder, int position, View view) {
        if (!invalidIp) {
            disableEditing(holder);
            // These lookups use the same ids as the ViewHolder constructor, so they return the
            // views the holder already holds.
            EditText vpnNameView = holder.itemView.findViewById(R.id.txt_name);
            vpnList.get(holder.getAdapterPosition()).setVpnName(vpnNameView.getText().toString());

            EditText ipPart1View = holder.itemView.findViewById(R.id.et_ip_1);
            EditText ipPart2View = holder.itemView.findViewById(R.id.et_ip_2);
            EditText ipPart3View = holder.itemView.findViewById(R.id.et_ip_3);
            EditText ipPart4View = holder.itemView.findViewById(R.id.et_ip_4);

            // The four boxes are joined with dots, and empty boxes stay empty. For example, "10",
            // "", "0", "1" gives "10..0.1", which the limit -1 split at bind turns back into four
            // parts.
            @SuppressLint("HardwareIds") String ipAddress = ipPart1View.getText().toString() +
                    "." + ipPart2View.getText().toString() + "." + ipPart3View.getText().toString() + "." +
                    ipPart4View.getText().toString();
            vpnList.get(holder.getAdapterPosition()).setIpAddress(ipAddress);

            EditText vpnPortView = holder.itemView.findViewById(R.id.txt_port);
            vpnList.get(holder.getAdapterPosition()).setVpnPort(vpnPortView.getText().toString());

            // Rebinding calls disableEditing again and refills the row from the updated entry.
            notifyItemChanged(position);
            sessionManagement.setCmsList(new Gson().toJson(vpnList));
        } else {
            SnackBarView.snackBarView(holder.doneButton, "Invalid IP Address.");
        }

        // Runs in both branches. When the IP is invalid the list was not updated, so the session
        // gets the entry's previous values.
        sessionManagement.setIsLocalCmsActive(true);
        sessionManagement.setCmsName(vpnList.get(holder.getAdapterPosition()).getVpnName());
        sessionManagement.setPort(vpnList.get(holder.getAdapterPosition()).getVpnPort());
        sessionManagement.setReceiverIp(vpnList.get(holder.getAdapterPosition()).getIpAddress()
        );
    }

    /**
     * Only the view changes here; no data is written until Done.
     */
    private void onEditClicked(ViewHolder holder, View view) {
        enableEditing(holder);
    }

    @Override
    public int getItemCount() {
        return vpnList.size();
    }

    /**
     * Read-only look: background 0 removes the edit frame. selectButton is shown again here after
     * enableEditing hides it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void disableEditing(ViewHolder holder) {
        holder.vpnNameView.setEnabled(false);
        holder.vpnNameView.setBackgroundResource(0);
        holder.ipPart1View.setEnabled(false);
        holder.ipPart2View.setEnabled(false);
        holder.ipPart3View.setEnabled(false);
        holder.ipPart4View.setEnabled(false);
        holder.ipPart1View.setBackgroundResource(0);
        holder.ipPart2View.setBackgroundResource(0);
        holder.ipPart3View.setBackgroundResource(0);
        holder.ipPart4View.setBackgroundResource(0);
        holder.vpnPortView.setEnabled(false);
        holder.vpnPortView.setBackgroundResource(0);
        holder.doneButton.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.selectButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlocks all six fields with the edit frame and leaves only Done visible, so a row being
     * edited can't be picked or deleted until Done is pressed.
     */
    public final void enableEditing(ViewHolder holder) {
        holder.vpnNameView.setEnabled(true);
        holder.vpnNameView.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipPart1View.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipPart2View.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipPart3View.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipPart4View.setBackgroundResource(R.drawable.et_otp_rectangle);

        holder.ipPart1View.setEnabled(true);
        holder.ipPart2View.setEnabled(true);
        holder.ipPart3View.setEnabled(true);
        holder.ipPart4View.setEnabled(true);
        holder.vpnPortView.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.vpnPortView.setEnabled(true);
        holder.doneButton.setVisibility(View.VISIBLE);
        holder.editButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.selectButton.setVisibility(View.GONE);
    }

    /**
     * An inner class, so its watchers can write the adapter's invalidIp field; the view references
     * are looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public EditText vpnNameView;
        public Button editButton;
        public Button deleteButton;
        public Button doneButton;
        public Button selectButton;
        public EditText ipPart1View;
        public EditText ipPart2View;
        public EditText ipPart3View;
        public EditText ipPart4View;
        public EditText vpnPortView;

        /**
         * Rechecks all four boxes of this row and returns true if any three-digit box holds more
         * than 254. Shorter text is never parsed and counts as in range. For example, "192",
         * "300", "1", "" gives true.
         */
        private boolean anyOctetOutOfRange() {
            for (EditText part : new EditText[]{ipPart1View, ipPart2View, ipPart3View, ipPart4View}) {
                String text = part.getText().toString();
                // The test is > 254, so 254 passes and 255 is rejected.
                if (text.length() == 3 && Integer.parseInt(text) > 254) return true;
            }
            return false;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            vpnNameView = itemView.findViewById(R.id.txt_name);
            vpnPortView = itemView.findViewById(R.id.txt_port);
            editButton = itemView.findViewById(R.id.btn_edit);
            doneButton = itemView.findViewById(R.id.btn_done);
            selectButton = itemView.findViewById(R.id.btn_select);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            ipPart1View = itemView.findViewById(R.id.et_ip_1);
            ipPart2View = itemView.findViewById(R.id.et_ip_2);
            ipPart3View = itemView.findViewById(R.id.et_ip_3);
            ipPart4View = itemView.findViewById(R.id.et_ip_4);

            ipPart1View.addTextChangedListener(new TextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // i1 is the number of characters about to be replaced, so 1 covers a single
                    // backspace. Clearing the flag here lets the user go on after fixing a digit,
                    // until the next three-digit check sets the flag again.
                    if (i1 == 1)
                        invalidIp= false;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Checks only run once the box holds three digits; one- and two-digit values
                    // are never range-checked here.
                    if ((editable.toString().length() == 3)) {
                        ipPart1View.setTextColor(Color.BLACK);
                        if (Integer.parseInt(editable.toString()) > 254) {
                            ipPart1View.setTextColor(Color.RED);
                            invalidIp = true;
                            SnackBarView.snackBarView(ipPart1View, "Invalid IP Format");
                        } else {
                            // This box is in range, but another box may still hold a value over
                            // 254, so the flag is recomputed across the row rather than cleared.
                            invalidIp = anyOctetOutOfRange();
                            // A complete, valid octet moves focus to the next box, so typing flows
                            // from box to box.
                            ipPart2View.requestFocus(0);
                        }
                    }
                }
            });

            ipPart2View.addTextChangedListener(new TextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (i1 == 1) {
                        // charSequence is the text before the change, so length 1 means this
                        // deletion empties the box. Focus then steps back to the previous box, so
                        // repeated backspaces walk left through the boxes.
                        if (charSequence.length() == 1) {
                            ipPart1View.requestFocus(0);
                        }
                        invalidIp = false;
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if ((editable.toString().length() == 3)) {

                        ipPart2View.setTextColor(Color.BLACK);
                        if (Integer.parseInt(editable.toString()) > 254) {
                            ipPart2View.setTextColor(Color.RED);
                            invalidIp = true;
                            SnackBarView.snackBarView(ipPart1View, "Invalid IP Format");
                        } else {
                            invalidIp = anyOctetOutOfRange();
                            ipPart3View.requestFocus(0);
                        }
                    }
                }
            });

            ipPart3View.addTextChangedListener(new TextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (i1 == 1) {
                        if (charSequence.length() == 1) {
                            ipPart2View.requestFocus(0);
                        }
                        invalidIp = false;
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if ((editable.toString().length() == 3)) {
                        ipPart3View.setTextColor(Color.BLACK);
                        if (Integer.parseInt(editable.toString()) > 254) {
                            ipPart3View.setTextColor(Color.RED);
                            invalidIp = true;
                            SnackBarView.snackBarView(ipPart1View, "Invalid IP Format");
                        } else {
                            invalidIp = anyOctetOutOfRange();
                            ipPart4View.requestFocus(0);
                        }
                    }
                }
            });

            ipPart4View.addTextChangedListener(new TextWatcher() {
                @SuppressLint("SetTextI18n")
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (i1 == 1) {
                        if (charSequence.length() == 1) {
                            ipPart3View.requestFocus(0);
                        }
                        invalidIp = false;
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Unlike the first three boxes, the colour is reset on every edit, so the red
                    // clears as soon as a digit is removed.
                    ipPart4View.setTextColor(Color.BLACK);
                    if ((editable.toString().length() == 3)) {
                        if (Integer.parseInt(editable.toString()) > 254) {
                            ipPart4View.setTextColor(Color.RED);
                            invalidIp = true;
                            SnackBarView.snackBarView(ipPart1View, "Invalid IP Format");
                        } else {
                            invalidIp = anyOctetOutOfRange();
                            // The last octet hands focus on to the port field.
                            vpnPortView.requestFocus(0);
                        }
                    }
                }
            });
        }
    }
}
