/*
 * Shows one card per monitored patient target and tracks which cards the user has selected. Each
 * card shows the patient's identity and vital-sign readings, taken from the target's ModelPara.
 * Selection is stored as adapter positions, which are indices into the monitors list. Card taps in
 * onBindViewHolder add or remove positions and update the hosting TriageActivity's device counter.
 * The two setSelectedMonitors overloads select rows whose slot numbers match a given list, and
 * getSelectedMonitors turns the stored positions back into targets. Each view holder also runs a
 * one-second loop on its own Handler while attached to a window, which paints alarmed values red
 * on white.
 */
package syvitor.tele_patient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.TriageActivity;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

/**
 * Hidden targets stay in the list and are collapsed to zero size, so an adapter position always
 * equals the index of the same target in monitors.
 */
public class TriageSelectionAdapter extends RecyclerView.Adapter<TriageSelectionAdapter.MyViewHolder>{

    /**
     * Set by the constructor and then overwritten by every view holder's constructor with its item
     * view's context; the click handler casts it to TriageActivity.
     */
    private Context context;

    //class variable
    private static final int TYPE_HEADER=1,
            TYPE_ITEM = 2;
    private final int defaultType=0,altType=1,noneType=0;
    private final LayoutInflater headInflater, listInflater;

    /**
     * These are static, so every adapter instance shares one set; each constructor call overwrites
     * them with colors resolved from its own context.
     */
    private static int redColor,
            blackColor,
            yellowColor,
            greenColor,
            blueColor,
            skyBlueColor,
            magentaColor,
            pinkColor,
            skyGreenColor;
    //pojo List
     private final ArrayList<ModelTarget> monitors;
    // class hold selected position list
    private  ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * The list is stored by reference, not copied, so later changes made through the caller's
     * reference show up here and shift what stored positions point at.
     */
    public TriageSelectionAdapter(Context mContext, ArrayList<ModelTarget> monitors) {
        this.context = mContext;
        this.monitors = monitors;
        this.listInflater = LayoutInflater.from(mContext);

        // Colors are resolved once here so that binding a row does not repeat the resource lookups
        // for the HR text.
        this.redColor = mContext.getResources().getColor(R.color.txt_red);
        this.blackColor = mContext.getResources().getColor(R.color.txt_black);
        this.yellowColor = mContext.getResources().getColor(R.color.Yellow);
        this.greenColor =  mContext.getResources().getColor(R.color.Green);
        this.blueColor = mContext.getResources().getColor(R.color.Blue);
        this.skyBlueColor = mContext.getResources().getColor(R.color.SkyBlue);
        this.magentaColor = mContext.getResources().getColor(R.color.Magenta);
        this.pinkColor = mContext.getResources().getColor(R.color.Pink);
        this.skyGreenColor = mContext.getResources().getColor(R.color.SkyGreen);

        this.headInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Counts hidden targets too; onBindViewHolder collapses them instead of this count
        // filtering them, which keeps positions aligned with list indices.
        return monitors.size();
    }

    /**
     * Returns a new list in the order positions were added, not in list order. For example,
     * tapping rows 3 then 1 yields [monitors[3], monitors[1]]. Positions are read as indices at
     * call time.
     */
    public ArrayList<ModelTarget> getSelectedMonitors() {
        ArrayList<ModelTarget> temp_list = new ArrayList<>();
        for(int i=0; i < selectedPositions.size(); i++){
            int pos = selectedPositions.get(i);
            temp_list.add(monitors.get(pos));
        }
        return temp_list;
    }

    /**
     * Adds this one position to the selection when its target's slot number is in slotList; it
     * never removes a selection. Only Resources.NotFoundException is caught, so an out-of-range
     * position still throws.
     */
    public void setSelectedMonitors(ArrayList<String> slotList, RecyclerView myRecyclerView, int position) {
        try{
            if((slotList.contains(monitors.get(position).getSlotNumber()))){
                // The contains check keeps a position from being stored twice, so the selected
                // count stays correct when this is called repeatedly for the same row.
                if(!selectedPositions.contains(position)){
                    selectedPositions.add(position);
                }
                TriageSelectionAdapter.MyViewHolder viewHolder =
                        (TriageSelectionAdapter.MyViewHolder) myRecyclerView.findViewHolderForAdapterPosition(position);
                if(viewHolder!= null){
                    viewHolder.getCard().setCardBackgroundColor(this.context.getResources().getColor(R.color.cardGrey));
                }
                notifyItemChanged(position);
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole selection: it starts from an empty list, so the result holds exactly the
     * positions whose slot numbers appear in slotList. For example, slotList ["3","7"] against
     * slot numbers ["7","1","3"] yields positions [0, 2].
     */
    public void setSelectedMonitors(ArrayList<String> slotList, RecyclerView myRecyclerView) {
        try{
            this.selectedPositions = new ArrayList<>();
            int position;
            for (position=0; position < this.monitors.size(); position++){
                if((slotList.contains(this.monitors.get(position).getSlotNumber()))){
                    if(!this.selectedPositions.contains(position)){
                        this.selectedPositions.add(position);
                    }
                    // Recolours visible cards at once; off-screen rows pick up the grey colour
                    // when they are rebound.
                    TriageSelectionAdapter.MyViewHolder viewHolder =
                            (TriageSelectionAdapter.MyViewHolder) myRecyclerView.findViewHolderForAdapterPosition(position);
                    if(viewHolder!= null){
                        viewHolder.getCard().setCardBackgroundColor(this.context.getResources().getColor(R.color.cardGrey));
                    }
                    notifyItemChanged(position);
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * GONE on its own does not make the row take no space, so the height and width are set to 0 as
     * well. The visible branch restores wrap-content height and full width. The cast expects the
     * layout params RecyclerView gives its item views.
     */
    public void setVisibility(View view , boolean isVisible) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        if(isVisible) {
            params.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        view.setLayoutParams(params);
    }

    // bind row with device item
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position passed in is replaced by the holder's current adapter position, which is
        // what the lint suppression on the parameter refers to.
        position = holder.getAdapterPosition();
        final ModelTarget currTarget = this.monitors.get(position);
        String msg;

        if(!TextUtils.isEmpty(currTarget.getHspName())) {
            String hspName = currTarget.getHspName();
        }
        // The row is collapsed or expanded before anything is filled in, so a hidden target
        // occupies no space even though it is bound.
        setVisibility(holder.itemView,currTarget.isVisible());

        if(currTarget.isVisible()) {

            // The device type "MC", in any case, is labelled with its serial alone. Any other type
            // shows serial and monitor number: serial 12 and monitor 3 give "CMS 12 M 3". The
            // label is then upper-cased.
            if(currTarget.getDType().equalsIgnoreCase("MC")){
                msg = "Recobro "+currTarget.getSerial();
            }else{
                msg = "CMS "+currTarget.getSerial() + " M " + currTarget.getMonitorNo();
            }

            holder.getMonitorText().setText(msg.toUpperCase());
            holder.getBedText().setText("ID : "+currTarget.getPatientId());
            holder.getNameText().setText(currTarget.getPatientName());
            holder.getAgeSexText().setText(currTarget.getAge()+"/"+currTarget.getSex());
            // Selection is reapplied on every bind because recycled views carry the previous row's
            // card colour and selected state.
            boolean isSelected = selectedPositions.contains(position);
            holder.getCard().setCardBackgroundColor(context.getResources().getColor(isSelected ? R.color.cardGrey : R.color.black));
            holder.getCard().setSelected(isSelected);
            ModelPara modelPara = currTarget.getModelPara();
            // Readings are filled in only when the parameter block is visible. Otherwise the else
            // branch clears them and removes the tap listener, so such rows cannot be toggled by a
            // tap.
            if(modelPara.isVisible()) {
                // The SpO2 value is cached on the holder and read back when the SPO2 text is
                // written further down.
                holder.setSpo2Value(modelPara.getSPO2());
                // The HR source code picks the HR text colour: 0 green, 1 red, 2 and 6 magenta, 5
                // yellow. Any other code leaves whatever colour the recycled view already had.
                int hr_val = modelPara.getHR_SOURCE();
                if (hr_val == 0) {
                    holder.getHrText().setTextColor(this.greenColor);
                }else if (hr_val == 1) {
                    holder.getHrText().setTextColor(this.redColor);
                }else if (hr_val == 2) {
                    holder.getHrText().setTextColor(this.magentaColor);
                }else if (hr_val == 5) {
                    holder.getHrText().setTextColor(this.yellowColor);
                } else if (hr_val == 6) {
                    holder.getHrText().setTextColor(this.magentaColor);
                }
                // The BIS/CO row appears when either value is positive. For example, BIS 0 and CO
                // 4 show "BIS: 0 " and "CO: 4 ". When both are 0 or below, the row is hidden.
                if (modelPara.getBIS_VAL() > 0 || modelPara.getCO_VAL() > 0) {
                    holder.getBisLayout().setVisibility(View.VISIBLE);
                    holder.getBisText().setText("BIS: "+modelPara.getBIS_VAL() + " ");
                    holder.getCoText().setText("CO: "+modelPara.getCO_VAL() + " ");
                }else{
                    holder.getBisLayout().setVisibility(View.GONE);
                }

                // The tap toggles the holder's position at click time rather than the bound
                // position, so the right entry is toggled even if the row has moved since binding.
                // Both branches push the new count to the activity's devCounter.
                holder.getCard().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedPositions.contains(holder.getAdapterPosition())) {
                            // Boxing with Integer.valueOf picks remove(Object), which removes the
                            // stored value; passing a plain int would remove by index instead.
                            selectedPositions.remove(Integer.valueOf(holder.getAdapterPosition()));

                            ((TriageActivity)context).devCounter.setText(String.valueOf(selectedPositions.size()));
                            holder.getCard().setCardBackgroundColor(context.getResources().getColor(R.color.black));
                            holder.getCard().setSelected(false);

                        } else {
                            selectedPositions.add(holder.getAdapterPosition());

                            ((TriageActivity)context).devCounter.setText(String.valueOf(selectedPositions.size()));
                            holder.getCard().setCardBackgroundColor(context.getResources().getColor(R.color.cardGrey));
                            holder.getCard().setSelected(true);

                        }
                    }
                });

                holder.getHrText().setText("HR : " + modelPara.getHR());
                holder.getSpo2Text().setText("SPO2 : " + holder.getSpo2Value());

                // With an NIBP error, the mean in parentheses is left out. Otherwise type "NIBP",
                // BP "120/80" and MAP 93 show "NIBP : 120/80(93)".
                if(modelPara.isNibpErr()) {
                    holder.getBpText().setText(modelPara.getBP_TYPE()+" : " + modelPara.getBP());
                }else {
                    holder.getBpText().setText(modelPara.getBP_TYPE()+" : " + modelPara.getBP() + "(" + modelPara.getMAP_NIBP() + ")");
                }

                // The IBP1 and IBP2 lines follow the same rule: an error flag drops the bracketed
                // mean value.
                if(modelPara.isIbp1Err()){
                    holder.getIbpText().setText("IBP1: "+modelPara.getIBP1());
                }else{
                    holder.getIbpText().setText("IBP1: "+modelPara.getIBP1()+"("+modelPara.getMAP_BP()+")");
                }

                if(modelPara.isIbp2Err()){
                    holder.getIbp2Text().setText("IBP2: "+modelPara.getIBP2());
                }else{
                    holder.getIbp2Text().setText("IBP2: "+modelPara.getIBP2()+"("+modelPara.getMAP_BP2()+")");
                }

                // With both CO2 sensors attached, the inspired and end-tidal texts and the BR line
                // are shown, and the ECG RESP line is hidden. A CO2 error switches both texts to
                // 10sp raw error strings instead of 14sp labelled values. Every branch sets the
                // text size because recycled views keep the last size.
                if(modelPara.isCo2Attached() && modelPara.isEtco2Attached()) {
                    holder.getItco2Text().setVisibility(View.VISIBLE);
                    holder.getEtco2Text().setVisibility(View.VISIBLE);
                    holder.getRespText().setVisibility(View.VISIBLE);
                    holder.getRespText().setText("BR: " + modelPara.getRESP_VAL());
                    holder.getBrText().setVisibility(View.GONE);
                    if (modelPara.isCo2Err()) {
                        holder.getItco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.0);
                        holder.getEtco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.0);
                        holder.getItco2Text().setText(modelPara.getITCO2_VAL());
                        holder.getEtco2Text().setText(modelPara.getETCO2_ERR_VAL());
                    }else{
                        holder.getItco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14.0);
                        holder.getEtco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14.0);
                        holder.getItco2Text().setText("i : " + modelPara.getITCO2_VAL());
                        holder.getEtco2Text().setText("ET : " + modelPara.getETCO2());
                    }
                }else{
                    // Without both CO2 sensors, the ECG-derived respiration is shown instead. The
                    // CO2 texts still get values here, but the visibility block below hides them.
                    holder.getItco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.0);
                    holder.getEtco2Text().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.0);
                    holder.getItco2Text().setText(modelPara.getITCO2_VAL());
                    holder.getEtco2Text().setText(modelPara.getETCO2_ERR_VAL());
                    holder.getRespText().setVisibility(View.GONE);
                    holder.getBrText().setVisibility(View.VISIBLE);
                    holder.getBrText().setText("RESP: " + modelPara.getECG_RESP());
                }

                holder.getT1Text().setText("T1℃ : " + modelPara.getTEMP());
                holder.getT2Text().setText("T2℃ : " + modelPara.getTEMP2());
                // The counter copied from the parameters drives the alternation below. Values 0–4
                // show the first reading of a pair, and 5–8 show the second. Any other value
                // leaves the visibility set by earlier steps.
                holder.setCounter(modelPara.getCounter());

                // For the three cases where at least one IBP value is invalid, BP stays visible
                // and IBP2N is hidden. Both invalid, or only IBP2 invalid, show the IBP1 line;
                // only IBP1 invalid shows the IBP2 line instead.
                if(modelPara.isIb1InvalidVal() && modelPara.isIb2InvalidVal()){
                    holder.getIbp2Text().setVisibility(View.GONE);
                    holder.getIbp2NText().setVisibility(View.GONE);
                    holder.getIbpText().setVisibility(View.VISIBLE);
                    holder.getBpText().setVisibility(View.VISIBLE);
                }else if(modelPara.isIb1InvalidVal() && modelPara.isIb2InvalidVal()==false){
                    holder.getIbp2Text().setVisibility(View.VISIBLE);
                    holder.getIbp2NText().setVisibility(View.GONE);
                    holder.getIbpText().setVisibility(View.GONE);
                    holder.getBpText().setVisibility(View.VISIBLE);
                }else if(modelPara.isIb1InvalidVal()==false && modelPara.isIb2InvalidVal()){
                    holder.getIbp2Text().setVisibility(View.GONE);
                    holder.getIbp2NText().setVisibility(View.GONE);
                    holder.getIbpText().setVisibility(View.VISIBLE);
                    holder.getBpText().setVisibility(View.VISIBLE);
                }
                // When both IBP values are valid, the IBP1 and IBP2 lines share one slot in turns
                // driven by the counter. For example, counter 6 shows IBP2 and hides IBP1.
                if(!modelPara.isIb1InvalidVal() && !modelPara.isIb2InvalidVal()){
                    if(holder.getCounter() >= 0 && holder.getCounter() <=4) {
                        holder.getIbp2Text().setVisibility(View.GONE);
                        holder.getIbpText().setVisibility(View.VISIBLE);
                        holder.getIbp2NText().setVisibility(View.GONE);
                    }else if(holder.getCounter() >= 5 && holder.getCounter() <=8) {
                        holder.getIbp2Text().setVisibility(View.VISIBLE);
                        holder.getIbpText().setVisibility(View.GONE);
                        holder.getIbp2NText().setVisibility(View.GONE);

                    }
                }

                // This overrides the CO2 visibility set earlier in the method. When both CO2
                // values are invalid, both texts are hidden. Otherwise the counter alternates
                // them: 0–4 shows ET and 5–8 shows the inspired value. Without both sensors, both
                // stay hidden.
                if(modelPara.isCo2Attached() && modelPara.isEtco2Attached()) {
                    if (modelPara.getEcotInVal() && modelPara.getItco2InVal()) {
                        holder.getEtco2Text().setVisibility(View.GONE);
                        holder.getItco2Text().setVisibility(View.GONE);
                    }else{
                        if(holder.getCounter() >= 0 && holder.getCounter() <=4) {
                            holder.getEtco2Text().setVisibility(View.VISIBLE);
                            holder.getItco2Text().setVisibility(View.GONE);
                        }else if(holder.getCounter() >= 5 && holder.getCounter() <=8) {
                            holder.getEtco2Text().setVisibility(View.GONE);
                            holder.getItco2Text().setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    holder.getEtco2Text().setVisibility(View.GONE);
                    holder.getItco2Text().setVisibility(View.GONE);
                }
            } else {
                // Removes the tap listener and blanks every reading, so a recycled view does not
                // keep showing another patient's values. The identity texts set above are left as
                // they are.
                holder.getCard().setOnClickListener(null);
                holder.setSpo2Value("");
                for (TextView text : new TextView[]{holder.getHrText(), holder.getSpo2Text(), holder.getBpText(), holder.getIbpText(), holder.getIbp2Text(), holder.getT1Text(), holder.getT2Text(), holder.getEtco2Text(), holder.getItco2Text(), holder.getBrText(), holder.getRespText(), holder.getBisText(), holder.getCoText()})
                    text.setText("");
            }
        }
    }

    // return Viewholder
    //viewHolder to hold all the reference of single row item
    @NonNull
    @Override
    public TriageSelectionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout. attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        View header;
        header = this.headInflater.inflate(R.layout.monitor_list_head,parent,false);
        return new TriageSelectionAdapter.MyViewHolder(header);
    }

    /**
     * An inner class, so the blink runnable can read the adapter's monitors list and the
     * constructor can reassign the adapter's context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView monitorText;
        private final TextView bedText;
        private final TextView nameText;
        private final TextView ageSexText;
        private final TextView hrText;
        private final TextView spo2Text;
        private final TextView bpText;
        private final TextView brText;
        private final TextView respText;
        private final TextView ibp2Text;
        private final TextView ibp2NText;
        private final TextView ibpText;
        private final TextView t1Text;
        private final TextView t2Text;
        private final TextView etco2Text;
        private final TextView itco2Text;
        private final CardView card;
        /**
         * Equals the -1 that getAdapterPosition returns when the holder is not bound to a
         * position; the blink runnable skips that case.
         */
        private final int invalidPosition = -1;
        private final TextView bisValText;
        private final TextView coValText;
        private final LinearLayout bisLayout;
        private Spannable blankSpannable;
        private final String emptyTextA = "";
        private final String emptyTextB = "";
        private final String emptyTextC = "";
        private final String emptyTextD = "";
        private final String emptyTextE = "";
        private final String emptyTextF = "";
        /**
         * A no-argument Handler binds to the looper of the thread that creates the holder. Each
         * holder has its own, so removeCallbacks here only stops this row's loop.
         */
        private final Handler fRefreshHandler = new Handler();
        /**
         * Written on each bind from the parameters; the alternation logic in onBindViewHolder
         * reads it back.
         */
        private int counter = 0;
        private boolean highlightOn = false;
        private final Handler fIdleHandler = new Handler();
        /**
         * Holds the SpO2 reading between setSpo2Value and the SPO2 text update; the
         * hidden-parameter branch resets it to an empty string.
         */
        private String spo2Value = "";

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Overwrites the adapter-wide context, so every later colour lookup and TriageActivity
            // cast uses the context of the most recently created item view.
            context = itemView.getContext();

            blankSpannable = new SpannableString(" ");
            this.monitorText = itemView.findViewById(R.id.txt_monitor);
            this.bedText = itemView.findViewById(R.id.txt_bed);
            this.nameText = itemView.findViewById(R.id.txt_name);
            this.ageSexText = itemView.findViewById(R.id.txt_age_sex);
            this.hrText = itemView.findViewById(R.id.txt_hr);
            this.spo2Text = itemView.findViewById(R.id.txt_spo2);
            this.bpText = itemView.findViewById(R.id.txt_bp);
            this.brText = itemView.findViewById(R.id.txt_br);
            this.respText = itemView.findViewById(R.id.txt_resp);
            this.ibp2Text = itemView.findViewById(R.id.txt_Ibp2);
            this.ibp2NText = itemView.findViewById(R.id.txt_Ibp2N);
            this.ibpText = itemView.findViewById(R.id.txt_Ibp);
            this.t1Text = itemView.findViewById(R.id.txt_t1);
            this.t2Text = itemView.findViewById(R.id.txt_t2);
            this.etco2Text = itemView.findViewById(R.id.txt_etcot);
            this.itco2Text = itemView.findViewById(R.id.txt_itco2);
            this.card = itemView.findViewById(R.id.card1);

            this.bisValText = itemView.findViewById(R.id.txt_bis_val);
            this.coValText = itemView.findViewById(R.id.txt_co_val);
            this.bisLayout = itemView.findViewById(R.id.lnr_bis);
            // Attaching the row starts the blink loop, and detaching it cancels any pending tick.
            // The callback is removed before the immediate run, so reattaching never leaves two
            // chains posting at once.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    getRefreshHandler().removeCallbacks(blinkRunnable);
                    blinkRunnable.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    getRefreshHandler().removeCallbacks(blinkRunnable);
                }
            });
        }

        // highlights alarmed values and reschedules itself every second while the row is attached to a window
        @SuppressLint("SetTextI18n")
        private Runnable blinkRunnable = new Runnable() {
            @Override
            public void run() {

                highlightOn = true;
                // While any of the three AppVars socket flags is set, nothing is highlighted on
                // this tick, but the rescheduling below still happens.
                if (!(AppVars.onBackSocket || AppVars.onErrorSocket || AppVars.onPauseSocket)) {
                    if (getAdapterPosition() != invalidPosition) {
                        // Reads the target at the holder's current position on each tick rather
                        // than a reference captured at bind time.
                        ModelPara modelPara = TriageSelectionAdapter.this.monitors.get(getAdapterPosition()).getModelPara();
                        if (modelPara.isVisible()) {

                            // Each alarm flag equal to 1 highlights that reading inside the text
                            // already shown. Each call has its own try, so a failure on one
                            // reading does not skip the rest. Spans stay until a later bind
                            // replaces the text.
                            if (modelPara.getSPO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getSpo2Text(), modelPara.getSPO2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getTEMP_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getT1Text(), modelPara.getTEMP());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getTEMP_AL2() == 1) {
                                try {
                                    TextViewAllHighLighted(getT2Text(), modelPara.getTEMP2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getHR_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getHrText(), modelPara.getHR());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getIBP1_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getIbpText(), modelPara.getIBP1());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getIBP2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getIbp2Text(), modelPara.getIBP2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getITCO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getItco2Text(), modelPara.getITCO2_VAL());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getETCO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(getEtco2Text(), modelPara.getETCO2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (modelPara.getNIBP_AL() == 1) {
                                try {
                                    // The NIBP highlight searches the BP text for the getNIBP
                                    // value.
                                    TextViewAllHighLighted(getBpText(), modelPara.getNIBP());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                    // The chain stops when the row leaves its window. The back, error and pause
                    // flags only skip highlighting, and the one-second ticks continue.
                    if(itemView.getWindowToken() == null) {
                        getRefreshHandler().removeCallbacks(blinkRunnable);
                    }else{
                        getRefreshHandler().postDelayed(blinkRunnable,1000);
                    }
                }
            };

        /**
         * Marks every occurrence of textToHighlight in the view's current text red on white. For
         * example, with "HR : 120" and "120" the first match is at index 5 and gets spans over
         * 5–8; the next search, from 6, finds nothing and the loop stops. A null argument makes
         * indexOf throw NullPointerException, which the callers in blinkRunnable catch.
         */
        public void TextViewAllHighLighted(TextView tv, String textToHighlight) {
            String tvt = tv.getText().toString();
            int ofe = tvt.indexOf(textToHighlight);
            // SpannableString copies the spans the current text already carries, so earlier
            // highlights are kept alongside the new ones.
            Spannable wordToSpan = new SpannableString(tv.getText());
            // The search restarts one character after each match, so overlapping occurrences are
            // found too.
            for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
                ofe = tvt.indexOf(textToHighlight, ofs);
                if (ofe == -1)
                    break;
                else {
                    wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), ofe, ofe + textToHighlight.length(), 0);
                    wordToSpan.setSpan(new BackgroundColorSpan(Color.WHITE), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The text is reset after each match; the last call carries every span added.
                    tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                }
            }
        }

        public TextView getMonitorText() {
            return monitorText;
        }

        public TextView getBedText() {
            return bedText;
        }

        public CardView getCard() {
            return card;
        }

        public TextView getSpo2Text() {
            return spo2Text;
        }

        public TextView getBpText() {
            return bpText;
        }

        public TextView getIbpText() {
            return ibpText;
        }

        public TextView getIbp2Text() {
            return ibp2Text;
        }

        public TextView getItco2Text() {
            return itco2Text;
        }

        public TextView getEtco2Text() {
            return etco2Text;
        }

        public TextView getRespText() {
            return respText;
        }

        public TextView getBrText() {
            return brText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getT1Text() {
            return t1Text;
        }

        public TextView getT2Text() {
            return t2Text;
        }

        /**
         * Read by the IBP and CO2 alternation checks in onBindViewHolder.
         */
        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public TextView getIbp2NText() {
            return ibp2NText;
        }

        /**
         * The Handler used by blinkRunnable and the attach listener to schedule and cancel ticks.
         */
        public Handler getRefreshHandler() {
            return fRefreshHandler;
        }

        public TextView getAgeSexText() {
            return ageSexText;
        }

        /**
         * Read when onBindViewHolder writes the "SPO2 : " text.
         */
        public String getSpo2Value() {
            return spo2Value;
        }

        public void setSpo2Value(String spo2Value) {
            this.spo2Value = spo2Value;
        }

        public TextView getHrText() {
            return hrText;
        }

        /**
         * The container for the BIS and CO texts, which are shown or hidden together.
         */
        public LinearLayout getBisLayout() {
            return bisLayout;
        }

        public TextView getBisText() {
            return bisValText;
        }

        public TextView getCoText() {
            return coValText;
        }
    }


}
