/*
 * Renders each monitored patient in a shared ModelTarget list as a card showing identity and
 * vital-sign readings, and keeps alarmed readings highlighted while the card is on screen.
 * onBindViewHolder writes text, sizes and visibility from the target and its ModelPara, reports
 * the hospital name and position to the ListViewerData callback, and wires a card click that
 * reports the monitor number. Each MyViewHolder runs its own one-second refresher on a Handler,
 * which window attach starts and detach stops; it re-reads the list and paints matching values red
 * on white.
 */
package syvitor.tele_patient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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

import syvitor.tele_patient.Interfaces.ListViewerData;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;

/**
 * NewMonitor Adapter via RecyclerView
 */
public class ListAdapterNewMonRec extends RecyclerView.Adapter<ListAdapterNewMonRec.MyViewHolder> {

    /**
     * onCreateViewHolder inflates the same layout whatever view type is passed, and
     * getItemViewType is not overridden in this class.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public final int defaultMode = 0;
    public final int altMode = 1;
    public final int initialMode = defaultMode;
    public final LayoutInflater headerInflater;
    public final LayoutInflater layoutInflater;
    public final ListViewerData viewerMoni;

    public Context context;
    /**
     * Stored by reference; the refresher and click listener read it later by index, so entries the
     * caller changes show up on the next bind, tick or click.
     */
    public final ArrayList<ModelTarget> mTargets;
    //Colors
    public static int a_txtRed;
    public static int a_txtBlack;
    public static int a_yellow;
    public static int a_green;
    public static int a_blue;
    public static int a_SkyBlue;
    public static int a_Magenta;
    public static int a_Pink;
    public static int a_SkyGreen;


    //Constructor ---------------------------------------------------
    public ListAdapterNewMonRec(Context context, ArrayList<ModelTarget> mTargets, ListViewerData viewerMoni) {
        // Non-final field that each MyViewHolder constructor overwrites with its item view's
        // context.
        this.context = context;
        this.mTargets = mTargets;
        layoutInflater = LayoutInflater.from(this.context);

        //Colors
        a_txtRed = this.context.getResources().getColor(R.color.txt_red);
        // The colour fields are static, so each adapter construction overwrites the values every
        // instance reads.
        a_txtBlack = this.context.getResources().getColor(R.color.txt_black);
        a_yellow = this.context.getResources().getColor(R.color.Yellow);
        a_green = this.context.getResources().getColor(R.color.Green);
        a_blue = this.context.getResources().getColor(R.color.Blue);
        a_SkyBlue = this.context.getResources().getColor(R.color.SkyBlue);
        a_Magenta = this.context.getResources().getColor(R.color.Magenta);
        a_Pink = this.context.getResources().getColor(R.color.Pink);
        a_SkyGreen = this.context.getResources().getColor(R.color.SkyGreen);

        this.viewerMoni = viewerMoni;
        headerInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Hidden targets still count; they are bound and then collapsed to zero size.
        return mTargets.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the base adapter's value; stable ids are not enabled in this class.
        return super.getItemId(position);
    }

    /**
     * Hides a row by making it GONE and shrinking its params to 0 by 0, and shows it as full width
     * and content height; the params must be set back for the size change to reach layout. The
     * cast expects the RecyclerView.LayoutParams that onCreateViewHolder gets by inflating against
     * the parent.
     */
    public void setVisibility(View itemView, boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.width = 0;
            param.height = 0;
        }
        itemView.setLayoutParams(param);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder mViewHolder, @SuppressLint("RecyclerView") final int position) {
        // Uses the holder's current adapter position rather than the bound parameter; the click
        // listener captures this index and reads the list again when clicked.
        int pos = mViewHolder.getAdapterPosition();
        ModelTarget mTargetsPos = mTargets.get(pos);
        String hsp;
        // A null or empty hospital name falls back to the text "N/A Hospital Name".
        if (TextUtils.isEmpty(mTargetsPos.getHspName())) {
            hsp = "N/A" + " Hospital Name";
        } else {
            hsp = mTargetsPos.getHspName();
        }
        // A hidden target only collapses the row; texts, listener and colours stay as the recycled
        // view had them, unseen while collapsed.
        if (!mTargetsPos.isVisible()) {
            setVisibility(mViewHolder.itemView, false);
        } else {
            setVisibility(mViewHolder.itemView, true);
            // Called on every bind of a visible row, so the callback may fire many times as rows
            // scroll or refresh.
            viewerMoni.ViewerInfo(hsp, pos);
            mViewHolder.monitorText.setText("#" + mTargetsPos.getMonitorNo());  //"#0003"
            mViewHolder.bedText.setText("ID : " + mTargetsPos.getPatientId());
            mViewHolder.nameText.setText(mTargetsPos.getName());
            mViewHolder.ageSexText.setText(mTargetsPos.getAge() + "/" + mTargetsPos.getSex()); // 70/F
            //Data Part
            ModelPara mPara = mTargetsPos.getModelPara();
            // Without parameter data the card is not clickable and every reading is blanked, while
            // the identity lines above stay filled.
            if (!mPara.isVisible()) {
                mViewHolder.cardView.setOnClickListener(null);
                mViewHolder.spo2Value = "";
                for (TextView text : new TextView[]{mViewHolder.hrText, mViewHolder.spo2Text, mViewHolder.bpText, mViewHolder.ibp1Text, mViewHolder.ibp2Text, mViewHolder.t1Text, mViewHolder.t2Text, mViewHolder.etco2Text, mViewHolder.itco2Text, mViewHolder.brText, mViewHolder.respText, mViewHolder.bisText, mViewHolder.coText})
                    text.setText("");
            } else {
                mViewHolder.spo2Value = mPara.getSPO2();
                // The HR source code picks the HR colour: 0 green, 1 red, 2 and 6 magenta, 5
                // yellow; any other code keeps the colour the recycled view already had.
                int code = mPara.getHR_SOURCE();
                if (code == 0) {
                    mViewHolder.hrText.setTextColor(a_green);
                } else if (code == 1) {
                    mViewHolder.hrText.setTextColor(a_txtRed);
                } else if (code == 2) {
                    mViewHolder.hrText.setTextColor(a_Magenta);
                } else if (code == 5) {
                    mViewHolder.hrText.setTextColor(a_yellow);
                } else if (code == 6) {
                    mViewHolder.hrText.setTextColor(a_Magenta);
                }
                // The BIS/CO strip is hidden only when BIS is at most zero and CO is not above
                // zero; for example BIS 0 with CO 4 shows "BIS: 0 " and "CO: 4 ".
                if (mPara.getBIS_VAL() <= 0 && !(mPara.getCO_VAL() > 0)) {
                    mViewHolder.bisLayout.setVisibility(View.GONE);
                } else {
                    mViewHolder.bisLayout.setVisibility(View.VISIBLE);
                    mViewHolder.bisText.setText("BIS: " + mPara.getBIS_VAL() + " ");
                    mViewHolder.coText.setText("CO: " + mPara.getCO_VAL() + " ");
                }
                //Monitor Click Listener
                mViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the list at the index captured during bind and passes the
                        // "#"-prefixed monitor number with the current AppVars.UI_TYPE.
                        viewerMoni.ViewerMonitoNumber("#" + mTargets.get(pos).getMonitorNo(), AppVars.UI_TYPE);
                    }
                });

                mViewHolder.hrText.setText("HR : " + mPara.getHR());
                mViewHolder.spo2Text.setText("SPO2 : " + mViewHolder.spo2Value);
                // With the NIBP error flag set only type and value show; otherwise the mean
                // follows in brackets, for example type T, value 120/80 and MAP 93 give "T :
                // 120/80(93)". Each invasive channel below follows the same rule with its own
                // flag.
                if (mPara.isNibpErr()) {
                    mViewHolder.bpText.setText(mPara.getBP_TYPE() + " : " + mPara.getBP());
                } else {
                    mViewHolder.bpText.setText(mPara.getBP_TYPE() + " : " + mPara.getBP() + "(" + mPara.getMAP_NIBP() + ")");
                }

                if (mPara.isIbp1Err()) {
                    mViewHolder.ibp1Text.setText("IBP1: " + mPara.getIBP1());
                } else {
                    mViewHolder.ibp1Text.setText("IBP1: " + mPara.getIBP1() + "(" + mPara.getMAP_BP() + ")");
                }

                if (mPara.isIbp2Err()) {
                    mViewHolder.ibp2Text.setText("IBP2: " + mPara.getIBP2());
                } else {
                    mViewHolder.ibp2Text.setText("IBP2: " + mPara.getIBP2() + "(" + mPara.getMAP_BP2() + ")");
                }
                // With both CO2 flags attached, respText shows the respiration value under "BR:"
                // and brText is hidden; otherwise brText shows ECG respiration under "RESP:".
                // Error and detached cases write the raw inspired and error values at 10 sp
                // without labels; the normal case uses labels at 14 sp.
                if (mPara.isCo2Attached() && mPara.isEtco2Attached()) {
                    mViewHolder.itco2Text.setVisibility(View.VISIBLE);
                    mViewHolder.etco2Text.setVisibility(View.VISIBLE);
                    mViewHolder.respText.setVisibility(View.VISIBLE);
                    mViewHolder.respText.setText("BR: " + mPara.getRESP_VAL());

                    mViewHolder.brText.setVisibility(View.GONE);

                    if (mPara.isCo2Err()) {
                        mViewHolder.itco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        mViewHolder.etco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        mViewHolder.itco2Text.setText(mPara.getITCO2_VAL());
                        mViewHolder.etco2Text.setText(mPara.getETCO2_ERR_VAL());
                    } else {
                        mViewHolder.itco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        mViewHolder.etco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        mViewHolder.itco2Text.setText("i : " + mPara.getITCO2_VAL());
                        mViewHolder.etco2Text.setText("ET : " + mPara.getETCO2());
                    }
                } else {
                    // Text is written here even though the CO2 block further down hides both views
                    // in this case.
                    mViewHolder.itco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    mViewHolder.etco2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    mViewHolder.itco2Text.setText(mPara.getITCO2_VAL());
                    mViewHolder.etco2Text.setText(mPara.getETCO2_ERR_VAL());

                    mViewHolder.respText.setVisibility(View.GONE);
                    mViewHolder.brText.setVisibility(View.VISIBLE);
                    mViewHolder.brText.setText("RESP: " + mPara.getECG_RESP());
                }

                mViewHolder.t1Text.setText("T1℃ : " + mPara.getTEMP());
                mViewHolder.t2Text.setText("T2℃ : " + mPara.getTEMP2());

                // Copied per bind; 0 to 4 selects the first view of a pair below, 5 to 8 the
                // second, and any other value leaves that visibility as the previous bind set it.
                mViewHolder.counter = mPara.getCounter();
                // Invalid flags decide which invasive channels may appear; the IBP2 N view is
                // hidden in each branch and NIBP stays visible.
                if (mPara.isIb1InvalidVal() && mPara.isIb2InvalidVal()) {
                    mViewHolder.ibp2Text.setVisibility(View.GONE);
                    mViewHolder.ibp2NText.setVisibility(View.GONE);
                    mViewHolder.ibp1Text.setVisibility(View.VISIBLE);
                    mViewHolder.bpText.setVisibility(View.VISIBLE);
                } else if (mPara.isIb1InvalidVal() && !mPara.isIb2InvalidVal()) {
                    mViewHolder.ibp2Text.setVisibility(View.VISIBLE);
                    mViewHolder.ibp2NText.setVisibility(View.GONE);
                    mViewHolder.ibp1Text.setVisibility(View.GONE);
                    mViewHolder.bpText.setVisibility(View.VISIBLE);
                } else if (!mPara.isIb1InvalidVal() && mPara.isIb2InvalidVal()) {
                    mViewHolder.ibp2Text.setVisibility(View.GONE);
                    mViewHolder.ibp2NText.setVisibility(View.GONE);
                    mViewHolder.ibp1Text.setVisibility(View.VISIBLE);
                    mViewHolder.bpText.setVisibility(View.VISIBLE);
                }

                // Only when both channels are valid do they share one slot by counter: for example
                // counter 3 shows IBP1 and counter 6 shows IBP2.
                if (!mPara.isIb1InvalidVal() && !mPara.isIb2InvalidVal()) {
                    if (mViewHolder.counter >= 0 && mViewHolder.counter <= 4) {
                        mViewHolder.ibp2Text.setVisibility(View.GONE);
                        mViewHolder.ibp1Text.setVisibility(View.VISIBLE);
                        mViewHolder.ibp2NText.setVisibility(View.GONE);
                    } else if (mViewHolder.counter >= 5 && mViewHolder.counter <= 8) {
                        mViewHolder.ibp2Text.setVisibility(View.VISIBLE);
                        mViewHolder.ibp1Text.setVisibility(View.GONE);
                        mViewHolder.ibp2NText.setVisibility(View.GONE);
                    }
                }


                // Must run after the earlier CO2 block, which made both views visible: here both
                // hide when both values are invalid, the counter narrows them to one, a counter
                // outside 0 to 8 leaves both visible, and both hide when CO2 is not attached.
                if (mPara.isCo2Attached() && mPara.isEtco2Attached()) {
                    if ((mPara.getEcotInVal() && mPara.getItco2InVal())) {
                        mViewHolder.etco2Text.setVisibility(View.GONE);
                        mViewHolder.itco2Text.setVisibility(View.GONE);

                    } else if ((mViewHolder.counter >= 0 && mViewHolder.counter <= 4)) {
                        mViewHolder.etco2Text.setVisibility(View.VISIBLE);
                        mViewHolder.itco2Text.setVisibility(View.GONE);

                    } else if ((mViewHolder.counter >= 5 && mViewHolder.counter <= 8)) {

                        mViewHolder.etco2Text.setVisibility(View.GONE);
                        mViewHolder.itco2Text.setVisibility(View.VISIBLE);
                    }
                } else {
                    mViewHolder.etco2Text.setVisibility(View.GONE);
                    mViewHolder.itco2Text.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView;
        // Inflating against the parent without attaching gives the item the
        // RecyclerView.LayoutParams that setVisibility casts.
        convertView = headerInflater.inflate(R.layout.monitor_list_head, parent, false);
        return new MyViewHolder(convertView);
    }

    /**
     * Inner class, so each holder reads the adapter's mTargets directly and owns its own refresh
     * loop.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final int noPosition = RecyclerView.NO_POSITION;
        public final String temp2Value = "", temp1Value = "", hrValue = "", bpValue = "", ibp2Value = "", ibp1Value = "";
        /**
         * Set from ModelPara on each bind and read only by onBindViewHolder's visibility choices.
         */
        public int counter = 0;
        public boolean running = false;
        public String spo2Value = "";
        public final TextView monitorText, bedText, nameText, ageSexText, hrText, spo2Text, bpText, brText, respText, ibp2Text, ibp2NText, ibp1Text, t1Text, t2Text, etco2Text, itco2Text;
        public final CardView cardView;
        public final TextView bisText, coText;
        public final LinearLayout bisLayout;
        public final Spannable spannable;
        /**
         * Built with the no-argument constructor, so ticks run on the looper of the thread that
         * creates the holder.
         */
        public final Handler refreshHandler;
        public final Handler handler;

        // Highlights alarmed values once a second while the row is attached to a window
        public final Runnable refresher = new Runnable() {
            @SuppressLint("SetTextI18n")

            @Override
            public void run() {
                running = true;
                if (!AppVars.onBackSocket && !AppVars.onErrorSocket && !AppVars.onPauseSocket) {
                    // A holder not bound to a position reports NO_POSITION, which cannot index the
                    // list, so that tick highlights nothing.
                    if (getAdapterPosition() != noPosition) {
                        ModelPara tempPara = mTargets.get(getAdapterPosition()).getModelPara();
                        if (!tempPara.isVisible()) {

                        } else {
                            // A flag of 1 marks a value to highlight; each call has its own try,
                            // so an exception in one is printed and the remaining fields are still
                            // processed. A value absent from the text written at bind leaves that
                            // view unchanged.
                            if (tempPara.getSPO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(spo2Text, tempPara.getSPO2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getTEMP_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(t1Text, tempPara.getTEMP());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getTEMP_AL2() == 1) {
                                try {
                                    TextViewAllHighLighted(t2Text, tempPara.getTEMP2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getHR_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(hrText, tempPara.getHR());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getIBP1_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(ibp1Text, tempPara.getIBP1());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getIBP2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(ibp2Text, tempPara.getIBP2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getITCO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(itco2Text, tempPara.getITCO2_VAL());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getETCO2_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(etco2Text, tempPara.getETCO2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tempPara.getNIBP_AL() == 1) {
                                try {
                                    TextViewAllHighLighted(bpText, tempPara.getNIBP());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The loop ends when the row leaves its window. Back, error and pause states keep
                // polling every 1000 ms without highlighting. Attaching the row to a window
                // starts the loop again.
                if (itemView.getWindowToken() == null) {
                    refreshHandler.removeCallbacks(refresher);
                } else {
                    refreshHandler.postDelayed(refresher, 1_000);
                }
            }
        };

        /**
         * Also assigns the adapter's context field, so it ends up holding the context of the most
         * recently created row.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            spannable = new SpannableString(" ");
            monitorText = itemView.findViewById(R.id.txt_monitor);
            bedText = itemView.findViewById(R.id.txt_bed);
            nameText = itemView.findViewById(R.id.txt_name);
            ageSexText = itemView.findViewById(R.id.txt_age_sex);
            hrText = itemView.findViewById(R.id.txt_hr);
            spo2Text = itemView.findViewById(R.id.txt_spo2);
            bpText = itemView.findViewById(R.id.txt_bp);
            brText = itemView.findViewById(R.id.txt_br);
            respText = itemView.findViewById(R.id.txt_resp);
            ibp2Text = itemView.findViewById(R.id.txt_Ibp2);
            ibp2NText = itemView.findViewById(R.id.txt_Ibp2N);
            ibp1Text = itemView.findViewById(R.id.txt_Ibp);
            t1Text = itemView.findViewById(R.id.txt_t1);
            t2Text = itemView.findViewById(R.id.txt_t2);
            etco2Text = itemView.findViewById(R.id.txt_etcot);
            itco2Text = itemView.findViewById(R.id.txt_itco2);

            cardView = itemView.findViewById(R.id.card1);
            bisText = itemView.findViewById(R.id.txt_bis_val);
            coText = itemView.findViewById(R.id.txt_co_val);
            bisLayout = itemView.findViewById(R.id.lnr_bis);
            refreshHandler = new Handler();
            handler = new Handler();
            // Removing pending callbacks before running keeps a single pending tick per holder
            // even if attach repeats; detaching cancels the pending tick.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    refreshHandler.removeCallbacks(refresher);
                    refresher.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    refreshHandler.removeCallbacks(refresher);
                }
            });
            // The holder is not attached yet, so this pass schedules nothing; the loop starts
            // when the row is attached to a window.
            refresher.run();
        }

        /**
         * Marks each occurrence of ch in the view's current text red on white, resuming one past
         * each match so overlapping matches count. Spans go onto a copy of the current text, so
         * earlier ones stay until a bind sets plain text. Example: text "IBP1: 120/80(93)" with ch
         * "120/80" gives one span from 6 to 12, then the search from 7 finds nothing.
         */
        @SuppressLint("SetTextI18n")
        public void TextViewAllHighLighted(TextView v, String ch) {
            String mMonitoViewText = v.getText().toString();
            int start = mMonitoViewText.indexOf(ch);
            Spannable mSpannable = new SpannableString(v.getText());
            int i = 0;
            // If ch is absent the first search returns -1, the loop never runs and the text is not
            // reset.
            while ((i < mMonitoViewText.length()) && (start != -1)) {
                start = mMonitoViewText.indexOf(ch, i);

                if (start == -1) {
                    break;
                }
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                BackgroundColorSpan bcs = new BackgroundColorSpan(Color.WHITE);
                mSpannable.setSpan(fcs, start, start + ch.length(), 0);
                mSpannable.setSpan(bcs, start, start + ch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Reset after each match so the view shows every span added so far.
                v.setText(mSpannable, TextView.BufferType.SPANNABLE);

                i = start + 1;
            }
        }
    }
}
