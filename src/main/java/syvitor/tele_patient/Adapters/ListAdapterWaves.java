/*
 * Binds a list of waves into checkbox rows. The row whose wave value equals its active index is
 * highlighted with a white box, and other rows get a white background with a green box when
 * checked and a black one otherwise. In 3-lead ECG mode, once the active index passes the
 * threshold, the lead rows other than the lead found among the first four waves are greyed and
 * locked. In IBP auto mode with the ST index connected, the IBP row is locked. A tap hands the
 * row's position, name and locked flag to the callback.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.ListWaveCallBack;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelWaves;
import syvitor.tele_patient.R;

public class ListAdapterWaves extends RecyclerView.Adapter<ListAdapterWaves.MyViewHolderWave> {
    private final LayoutInflater inflater;
    private final Context context;
    private final int noIndex = -1;
    private final ArrayList<ModelWaves> waves;
    private final ListWaveCallBack callback;
    SessionManagement sessionManagement;
    /**
     * Paired index by index with a tint array. ColorStateList uses the first state set that
     * matches, so entry 0 applies when checked and the empty set gives entry 1 for every other
     * state.
     */
    int stateList[][] = {{android.R.attr.state_checked}, {}};
    /**
     * The active index must exceed this for the 3-lead locking to apply; with 2, an active index
     * of 3 or more locks.
     */
    int threshold = 2;
    /**
     * Rewritten on every bind, so it holds the colours of whichever row was bound last.
     */
    int[] tintColors = {Color.WHITE, Color.WHITE};
    String leadName = "";    // last L1/L2/L3 lead found among the first four waves
    String waveName = "";
    int activeIndex = -1;

    public ListAdapterWaves(Context cxt, ArrayList<ModelWaves> waves, ListWaveCallBack callback) {
        context = cxt;
        this.waves = waves;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    /**
     * Unchecks and disables the row, greys its text, tints both checkbox states gray, and marks
     * the holder locked so the click callback receives true.
     */
    public void applyDisabledTint(MyViewHolderWave holder, int[] tintColors, int[][] stateList) {
        holder.locked = true;
        holder.checkBox.setEnabled(false);
        holder.checkBox.setChecked(false);
        holder.checkBox.setTextColor(Color.GRAY);
        CompoundButtonCompat.setButtonTintList(holder.checkBox, new ColorStateList(stateList, new int[]{Color.GRAY, Color.GRAY}));
    }

    @Override
    public int getItemCount() {
        return waves.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderWave holder, final int position) {
        final ModelWaves wave = waves.get(position);
        sessionManagement = SessionManagement.getInstance();
        holder.checkBox.setChecked(wave.getChecked());
        holder.checkBox.setText(wave.getWaveName());
        // Reset before the rules below run, because a recycled holder may still carry the locked,
        // disabled look of a row bound earlier.
        holder.locked = false;
        holder.checkBox.setEnabled(true);
        // Example: a wave whose value is 3 and whose active index is 3 gets the highlight colour
        // with a white box in both states.
        if (wave.getWaveValue() == wave.getActiveIndex()) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_color));
            holder.checkBox.setTextColor(Color.WHITE);
            tintColors = new int[]{Color.WHITE, Color.WHITE};
            CompoundButtonCompat.setButtonTintList(holder.checkBox, new ColorStateList(stateList, tintColors));
        } else {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.White));
            holder.checkBox.setEnabled(true);
            holder.checkBox.setTextColor(Color.BLACK);
            tintColors = new int[]{Color.GREEN, Color.BLACK};
            CompoundButtonCompat.setButtonTintList(holder.checkBox, new ColorStateList(stateList, tintColors));
        }
        // Only the first four rows show their saved active colour on the icon; rows from index 4
        // on get grey.
        if (position > 3) {
            holder.activeIcon.setColorFilter(ContextCompat.getColor(context, R.color.Grey));
        } else {
            holder.activeIcon.setColorFilter(waves.get(position).getSaveActiveColor());
        }
        // 3-lead ECG type
        if (sessionManagement.getEcgLead3LType()) {
            // Reads waves 0 to 3 whatever row is being bound, so this mode needs at least four
            // waves in the list. leadName is only overwritten when one of them is L1, L2 or L3;
            // otherwise it keeps the value from an earlier bind. activeIndex ends up as the bound
            // row's own active index.
            for (int i = 0; i < 4; i++) {
                waveName = waves.get(i).getWaveName();
                if (waveName.equals("L1") || waveName.equals("L2") || waveName.equals("L3")) {
                    leadName = waveName;    // remember the last lead found
                }
                activeIndex = wave.getActiveIndex();
            }
            // Enable/Disable checkboxes based on the activeIndex value and the selected lead
            if (activeIndex > threshold) {
                // First wave (L1)
                if (leadName.equals("L1")) {
                    if (wave.getWaveName().equals("L2") || wave.getWaveName().equals("L3")) {
                        applyDisabledTint(holder, tintColors, stateList);
                    }
                } else {
                    holder.locked = false;
                }
                // Second wave (L2)
                if (leadName.equals("L2")) {
                    // Trace: with activeIndex 3 and leadName L2, the L1 block only clears locked.
                    // This block then greys the L1 and L3 rows, while the L2 row and non-lead rows
                    // stay enabled.
                    if (wave.getWaveName().equals("L1") || wave.getWaveName().equals("L3")) {
                        applyDisabledTint(holder, tintColors, stateList);
                    }
                } else if (!leadName.equals("L1")) {
                    // Skipped when leadName is L1, so clearing here cannot undo a lock set by the
                    // L1 block above.
                    holder.locked = false;
                }
                // Third wave (L3)
                if (leadName.equals("L3")) {
                    if (wave.getWaveName().equals("L1") || wave.getWaveName().equals("L2")) {
                        applyDisabledTint(holder, tintColors, stateList);
                    } else {
                        holder.locked = false;
                    }
                }
            } else {
                holder.locked = false;
            }
        }
        // IBP in auto mode with ST index connected: lock the IBP wave
        if (sessionManagement.getIbpWaveAutoMode() && sessionManagement.getStIndexConnected()) {
            // Runs after the lead rules, so it can lock the IBP row whatever the 3-lead outcome
            // was.
            if ((wave.getWaveName()).equals("IBP")) {
                holder.locked = true;
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(false);
                tintColors = new int[]{Color.GRAY, Color.GRAY};
                holder.checkBox.setTextColor(Color.GRAY);
                CompoundButtonCompat.setButtonTintList(holder.checkBox, new ColorStateList(stateList, tintColors));
            }
        }
        // position is captured at bind time, while holder.locked is read when the tap happens.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getWaveCheckedPos(position, (waves.get(position).getWaveName()), holder.locked);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolderWave onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.wave_list_layout, parent, false);
        return new MyViewHolderWave(view);
    }

    public class MyViewHolderWave extends RecyclerView.ViewHolder {
        private final RelativeLayout rowLayout;
        private final ImageView activeIcon;
        private final CardView cardView;
        private final CheckBox checkBox;
        private boolean locked = false;

        private MyViewHolderWave(@NonNull final View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.lnr_wave_main);
            checkBox = itemView.findViewById(R.id.chk_wave);
            cardView = itemView.findViewById(R.id.card1);
            activeIcon = itemView.findViewById(R.id.img_active);
        }
    }
}
