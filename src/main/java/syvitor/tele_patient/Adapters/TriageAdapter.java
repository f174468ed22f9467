/*
 * Binds a grid of device cells and group headers to a RecyclerView, colouring each vital-sign
 * indicator from packed status values. Each bind maps the adapter position to a model index with
 * getRealPosition, then reads that model's device and its row in values. Colours come from the
 * status bits via getColorIndex, or from the device's alarm flags when the row is all zeros. In
 * portrait the view type comes from each model; in landscape it comes from the position alone, and
 * the position scans keep headers and devices lined up with the models list. Holders size
 * themselves from the static activity dimensions the constructor stores and from TriageActivity's
 * shared grid settings, so the adapter must be built before any holder is created.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syvitor.tele_patient.Interfaces.TriageListener;
import syvitor.tele_patient.MainCode.SnackBarView;
import syvitor.tele_patient.MainCode.TriageActivity;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.ModelPatterns.TriageModel;
import syvitor.tele_patient.R;

/**
 * Holds the models, one value row per model and the listener; context stays null until the first
 * onCreateViewHolder call.
 */
public class TriageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for device cells in landscape; equal to TYPE_REGULAR.
     */
    public final int defaultViewType = 1;
    public TriageListener listener;
    public ArrayList<TriageModel> models;
    public Context context;
    /**
     * Static so the nested holders can read them; each constructor call overwrites them, so the
     * latest adapter's sizes apply to every holder created afterwards.
     */
    public static int activityHeight;
    public static int activityWidth;
    /**
     * Indexed by model index as values[modelIndex]; a non-null row is read at every *_INDEX slot,
     * so it needs at least OVERALL_INDEX + 1 entries.
     */
    public int[][] values;
    /**
     * Refreshed from the listener on each device bind; only MODE_UNIPOLAR changes the mapping in
     * getColorIndex.
     */
    public int colorMode;
    /**
     * The position in this list is the colour index: 0 grey, 1 blue, 2 cyan, 3 green, 4 yellow, 5
     * red, 6 black, 7 white. Statuses are 4 bits wide, but only 0 to 7 have an entry here.
     */
    public List<Integer> colorResIds = Arrays.asList(R.color.triage_grey, R.color.triage_blue, R.color.triage_cyan,
            R.color.triage_green, R.color.triage_yellow, R.color.triage_red, R.color.triage_black,
            R.color.triage_white);

    /**
     * Slots in each values row; OVERALL_INDEX holds the summary status shown on the overall
     * indicator.
     */
    public static final int HR_INDEX = 0;
    public static final int SPO2_INDEX = 1;
    public static final int BP_INDEX = 2;
    public static final int RESP_INDEX = 3;
    public static final int TEMP_INDEX = 4;
    public static final int CO2_INDEX = 5;
    public static final int BIS_INDEX = 6;
    public static final int ST_INDEX = 7;
    public static final int OVERALL_INDEX = 8;
    /**
     * TYPE_HEADER matches the model type 0 that the position scans test for, and 1 marks a device.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_REGULAR = 1;

    public TriageAdapter(ArrayList<TriageModel> models, int activityHeight, int activityWidth, int[][] values, TriageListener listener) {
        this.models = models;
        this.activityHeight = activityHeight;
        this.activityWidth = activityWidth;
        this.values = values;
        this.listener = listener;
    }

    /**
     * The width specifier left-pads with spaces, which are then turned into zeros, so (5, 4) gives
     * "0101". A binary string that is already longer than pad comes back whole and is not cut.
     */
    public static String toPaddedBinary(int i, int pad) {
        return String.format("%" + pad + "s", Integer.toBinaryString(i)).replace(' ', '0');
    }

    // Color index is the status TriageActivity.packTriageBits stores in bits 4-1 of the value
    public static int getColorIndex(int param) {
        // Only for 0..511 are characters 4..7 of the 9-digit form bits 4-1. Example: 75 is
        // "001001011" (index 2, status 5, flag 1), giving "0101" = 5. Larger or negative values
        // yield other bits.
        String binary = toPaddedBinary(param, 9);
        return Integer.parseInt(binary.substring(4, 8), 2);
    }

    /**
     * Unipolar mode moves the two low statuses onto the high ones: 2 (cyan) becomes 4 (yellow) and
     * 1 (blue) becomes 5 (red). Every other index, and every index in any other mode, passes
     * through unchanged.
     */
    public static int getColorIndex(int param, int mode) {
        int colorIndex = getColorIndex(param);
        if (mode == TriageActivity.MODE_UNIPOLAR) {
            if (colorIndex == 2) {
                return 4;
            } else if (colorIndex == 1) {
                return 5;
            }
        }
        return colorIndex;
    }

    /**
     * Maps an alarm flag to a colour index: exactly 1 gives 5 (red), and any other value gives 3
     * (green).
     */
    public final int getAlarmColorIndex(int param) {
        if (param == 1)
            return 5;
        else
            return 3;
    }

    /**
     * Device cell holder; its size is fixed once, at creation, from the static activity dimensions
     * and TriageActivity's grid counts.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout, innerLayout;
        public View heartIndicator, spo2Indicator, bpIndicator, respIndicator, tempIndicator, co2Indicator, stIndicator, overallIndicator;
        public TextView heartValue, spo2Value, bpValue, respValue, tempValue, co2Value, stValue, patientName, hospitalName, deviceName, noConnectionText;
        public ImageView heartArrow, spo2Arrow, bpArrow, respArrow, tempArrow, co2Arrow, stArrow;
        public View leftBorder, rightBorder, bottomBorder;

        public DeviceViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootT);
            innerLayout = view.findViewById(R.id.rootTInner);
            heartIndicator = view.findViewById(R.id.heartTriage);
            noConnectionText = view.findViewById(R.id.ncT);
            spo2Indicator = view.findViewById(R.id.spo2Triage);
            bpIndicator = view.findViewById(R.id.bpTriage);
            respIndicator = view.findViewById(R.id.respTriage);
            tempIndicator = view.findViewById(R.id.tempTriage);
            co2Indicator = view.findViewById(R.id.co2Triage);
            stIndicator = view.findViewById(R.id.stTriage);
            overallIndicator = view.findViewById(R.id.overallTriage);
            patientName = view.findViewById(R.id.patientNTriage);
            hospitalName = view.findViewById(R.id.icuTriage);
            deviceName = view.findViewById(R.id.devNameTriage);
            spo2Value = view.findViewById(R.id.spo2NT);
            bpValue = view.findViewById(R.id.bpNT);
            respValue = view.findViewById(R.id.respNT);
            tempValue = view.findViewById(R.id.tempNT);
            co2Value = view.findViewById(R.id.co2NT);
            stValue = view.findViewById(R.id.stNT);
            heartValue = view.findViewById(R.id.heartNT);
            spo2Arrow = view.findViewById(R.id.spo2Arrow);
            bpArrow = view.findViewById(R.id.bpArrow);
            respArrow = view.findViewById(R.id.respArrow);
            tempArrow = view.findViewById(R.id.tempArrow);
            co2Arrow = view.findViewById(R.id.co2Arrow);
            stArrow = view.findViewById(R.id.stArrow);
            heartArrow = view.findViewById(R.id.heartArrow);
            bottomBorder = view.findViewById(R.id.bottomBorderR);
            leftBorder = view.findViewById(R.id.leftBorderR);
            rightBorder = view.findViewById(R.id.rightBorderR);
            // Width divides by triageRows and height by triageColumns, and the casts truncate
            // before the integer division. For the height, activityHeight 1000 and triageColumns 2
            // give (int) 790.0 / 2 = 395.
            rootLayout.getLayoutParams().width = (int) (TriageAdapter.activityWidth * 1.0046296296296295) / TriageActivity.triageRows;
            rootLayout.getLayoutParams().height = (int) (TriageAdapter.activityHeight * .79) / TriageActivity.triageColumns;
        }
    }

    /**
     * Header holder; in landscape it takes half the activity width because getItemViewType places
     * headers in pairs.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public TextView icuNameText, hospitalNameText, cmsNameText;
        public View topBorder, leftBorder, rightBorder;

        public HeaderViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootH);
            icuNameText = view.findViewById(R.id.icuNameTriage);
            cmsNameText = view.findViewById(R.id.cmsNameTriage);
            hospitalNameText = view.findViewById(R.id.hospNameTriage);
            topBorder = view.findViewById(R.id.topBorderH);
            leftBorder = view.findViewById(R.id.leftBorderH);
            rightBorder = view.findViewById(R.id.rightBorderH);
            // Orientation is read only when the holder is created, so a holder keeps the size of
            // the orientation it was made in.
            if (TriageActivity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                rootLayout.getLayoutParams().height = (int) (TriageAdapter.activityHeight * .176) / TriageActivity.triageColumns;
                rootLayout.getLayoutParams().width = TriageAdapter.activityWidth;
            } else {
                rootLayout.getLayoutParams().height = (int) (TriageAdapter.activityHeight * .16) / TriageActivity.triageColumns;
                // Half the width, rounded up: 1081 gives 541.
                rootLayout.getLayoutParams().width = (TriageAdapter.activityWidth + 1) / 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (TriageActivity.orientation == Configuration.ORIENTATION_PORTRAIT)
            return models.get(position).getType();
        else {
            // Each block of triageRows + 2 positions opens with two headers, and model types are
            // ignored. With triageRows 4, positions 0, 1, 6, 7, 12 and 13 are headers and the rest
            // are devices.
            if ((position == 0) || ((position % (TriageActivity.triageRows + 2)) == 0) || (((position - 1) % (TriageActivity.triageRows + 2)) == 0))
                return TYPE_HEADER;
            else
                return defaultViewType;
        }
    }

    // Maps an adapter position to the index of its model
    public int getRealPosition(int position) {
        // A header maps to the k-th header model, where k counts header positions up to and
        // including this one. For example, with triageRows 4 in landscape and model types
        // 0,0,1,1,1,1,0,0,1, position 7 is the fourth header and maps to model 7.
        if (getItemViewType(position) == 0) {
            int nooftimeHeadercome = 0;
            for (int i = 0; i <= position; i++) {
                if (getItemViewType(i) == 0) {
                    nooftimeHeadercome++;
                }
            }

            // find the model of the header with the same number
            int count = 0;
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getType() == 0) {
                    count++;
                }
                // Tested on every model, but count first equals k at the k-th header model itself,
                // so that index is returned. If there are fewer header models than k, k itself is
                // returned.
                if (nooftimeHeadercome == count) {
                    return i;
                }
            }
            return nooftimeHeadercome;
        } else {
            // In portrait, positions and model indices are the same.
            if (TriageActivity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return position;
            } else {
                // position1 is the 0-based count of device cells before this one, and the scan
                // returns the model that holds the position1-th type-1 entry. In the example
                // above, position 8 gives ordinal 4 and model 8. Because i starts at -1, nothing
                // matches before the first device. If there are too few device models, the ordinal
                // is returned.
                int position1 = getPositionWithoutHeaders(position);
                int j = 0, i = -1;
                for (j = 0; j < models.size(); j++) {
                    if (models.get(j).getType() == 1) {
                        i++;
                    }
                    if (position1 == i) {
                        return j;
                    }
                }
                return position1;
            }
        }
    }
    /**
     * Counts header positions from 0 through position inclusive, so a header counts itself; each
     * step calls getItemViewType.
     */
    public int getNumberOfHeadersAbove(int position) {
        int j =0;
        for(int i =0;i<=position;i++){
            if( getItemViewType(i) == 0)
            {
                j++;
            }
        }
        return j;
    }
    /**
     * Returns the last header position at or before position, or 0 when no header precedes it.
     */
    public int getHeaderFromItem(int position) {
        int j =0;
        for(int i =0;i<=position;i++){
            if( getItemViewType(i) == 0)
            {
                j = i;
            }
        }
        return j;
    }
    /**
     * One item per model in both orientations, so the landscape mapping in getRealPosition relies
     * on models holding the header entries as well.
     */
    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceViewHolder) {
            final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // Uses the holder's current adapter position rather than the bind argument; the click
            // listener below captures this index.
            final int modelIndex = getRealPosition(holder.getAdapterPosition());
            final TriageModel triageModel = models.get(modelIndex);
            ModelTarget target = triageModel.getDevice();

            if (triageModel.isVisible() && target != null) {
                // Read on every bind, so a mode change shows after the next rebind.
                colorMode = listener.getColorMode();
                String pName = "--", devName, hospName;
                StringBuilder patientDetails;
                if (target.isVisible())
                    deviceViewHolder.noConnectionText.setVisibility(View.GONE);
                else
                    deviceViewHolder.noConnectionText.setVisibility(View.VISIBLE);
                // Shows the first word of the name with age and sex: name "A B", age 40 and sex
                // "F" give "A 40/F". Without a name it stays "--".
                if (!TextUtils.isEmpty(target.getPatientName()))
                    pName = target.getPatientName().split("\\s+")[0] + " " + target.getAge() + "/" + target.getSex();

                // Device type "MC", in any letter case, labels the cell with the serial; every
                // other type uses the monitor number.
                if(target.getDType().equalsIgnoreCase("MC"))
                {
                    devName = "Recobro "+target.getSerial();
                }
                else {
                    devName = "M" + target.getMonitorNo();
                }
                deviceViewHolder.deviceName.setText(devName);
                // A connected device shows the patient text, and a disconnected one shows the
                // device label.
                patientDetails = new StringBuilder((target.isVisible()) ? pName : devName);
                hospName = target.getHspName();
                if (!TextUtils.isEmpty(hospName)) {
                    // For type "MC", a slash separates the first six characters from the rest.
                    // "ABCDEFXGHI" becomes "ABCDEF / GHI", dropping the seventh character; six or
                    // fewer characters get a trailing " / ".
                    if(target.getDType().equalsIgnoreCase("MC"))
                    {
                        if(hospName.length()>6)
                        {
                            hospName = hospName.substring(0,6).trim()+" / "+hospName.substring(7);
                        }
                        else
                        {
                            hospName = hospName.trim() + " / ";
                        }
                    }
                    // Text is set only when it differs ignoring case, so a change in letter case
                    // alone leaves the old text. An empty hospital name leaves the view untouched.
                    if (!deviceViewHolder.hospitalName.getText().toString().equalsIgnoreCase(hospName)) {
                        deviceViewHolder.hospitalName.setText(hospName);
                    }
                }
                if (!deviceViewHolder.patientName.getText().toString().equalsIgnoreCase(patientDetails.toString())) {
                    deviceViewHolder.patientName.setText(patientDetails.toString());
                }
                // A row with any nonzero slot uses the packed statuses; an all-zero row falls back
                // to the device's alarm flags.
                int[] value = values[modelIndex];
                boolean colorsPresent = false;
                ModelPara para;
                if (value != null) {
                    for (int i = 0; i < value.length; i++) {
                        if (value[i] != 0) {
                            colorsPresent = true;
                            break;
                        }
                    }
                    if (colorsPresent) {
                        // The vital indicators use the mode-aware mapping. The overall indicator
                        // uses the plain status and shows 0 as white (index 7) instead of grey.
                        deviceViewHolder.heartIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[HR_INDEX], colorMode)));
                        deviceViewHolder.spo2Indicator.setBackgroundResource(colorResIds.get(getColorIndex(value[SPO2_INDEX], colorMode)));
                        deviceViewHolder.bpIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[BP_INDEX], colorMode)));
                        deviceViewHolder.respIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[RESP_INDEX], colorMode)));
                        deviceViewHolder.tempIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[TEMP_INDEX], colorMode)));
                        deviceViewHolder.co2Indicator.setBackgroundResource(colorResIds.get(getColorIndex(value[CO2_INDEX], colorMode)));
                        deviceViewHolder.stIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[ST_INDEX], colorMode)));
                        if (getColorIndex(value[OVERALL_INDEX]) == 0)
                            deviceViewHolder.overallIndicator.setBackgroundResource(colorResIds.get(7));
                        else
                            deviceViewHolder.overallIndicator.setBackgroundResource(colorResIds.get(getColorIndex(value[OVERALL_INDEX])));
                    } else {
                        // In the fallback, a flag of 1 gives red and anything else gives green.
                        // Blood pressure merges four flags, temperature two, and CO2 three plus
                        // the apnea error text; the resp indicator reads the CO2 flag, ST is
                        // always green and overall is grey. With no visible para, the indicators
                        // keep their previous colours.
                        para = target.getModelPara();
                        if (para != null && para.isVisible()) {
                            deviceViewHolder.heartIndicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex(para.getHR_AL())));
                            deviceViewHolder.spo2Indicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex(para.getSPO2_AL())));
                            deviceViewHolder.bpIndicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex((para.getMAP_BP_AL() == 1 || para.getNIBP_AL() == 1 || para.getIBP1_AL() == 1 || para.getIBP2_AL() == 1) ? 1 : 0)));
                            deviceViewHolder.respIndicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex(para.getCO2_AL())));
                            deviceViewHolder.tempIndicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex((para.getTEMP_AL() == 1 || para.getTEMP_AL2() == 1) ? 1 : 0)));
                            deviceViewHolder.co2Indicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex((para.getCO2_AL() == 1 || para.getITCO2_AL() == 1 || para.getETCO2_AL() == 1 || para.getETCO2_ERR_VAL().equalsIgnoreCase("CO2 Apnea")) ? 1 : 0)));
                            deviceViewHolder.stIndicator.setBackgroundResource(colorResIds.get(getAlarmColorIndex(0)));
                            deviceViewHolder.overallIndicator.setBackgroundResource(colorResIds.get(0));
                        }
                    }
                    // Reads back the colours just set, so it must run after the indicator updates;
                    // the casts rely on each background being a ColorDrawable. The patient name
                    // takes its text colour from the overall indicator.
                    deviceViewHolder.spo2Value.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.spo2Indicator.getBackground()).getColor()));
                    deviceViewHolder.bpValue.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.bpIndicator.getBackground()).getColor()));
                    deviceViewHolder.respValue.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.respIndicator.getBackground()).getColor()));
                    deviceViewHolder.tempValue.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.tempIndicator.getBackground()).getColor()));
                    deviceViewHolder.co2Value.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.co2Indicator.getBackground()).getColor()));
                    deviceViewHolder.stValue.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.stIndicator.getBackground()).getColor()));
                    deviceViewHolder.heartValue.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.heartIndicator.getBackground()).getColor()));
                    deviceViewHolder.patientName.setTextColor(getTextColorFor(deviceViewHolder.rootLayout.getContext(), ((ColorDrawable) deviceViewHolder.overallIndicator.getBackground()).getColor()));
                    // Arrows always use the bipolar mapping, so their direction follows the raw
                    // status even in unipolar mode, and each arrow is tinted with its value's text
                    // colour. An all-zero row gives grey, which hides every arrow.
                    setArrowIndicator(deviceViewHolder.heartArrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[HR_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.heartValue.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.spo2Arrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[SPO2_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.spo2Value.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.bpArrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[BP_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.bpValue.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.respArrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[RESP_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.respValue.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.tempArrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[TEMP_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.tempValue.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.co2Arrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[CO2_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.co2Value.getCurrentTextColor());
                    setArrowIndicator(deviceViewHolder.stArrow, context.getResources().getColor(colorResIds.get(getColorIndex(value[ST_INDEX], TriageActivity.MODE_BIPOLAR))), deviceViewHolder.stValue.getCurrentTextColor());
                    // The listener re-reads the model when clicked, so it sees the device's
                    // current connection state. A disconnected device only shows a message.
                    // Otherwise the listener is called, preceded by a toast when the row had no
                    // statuses.
                    final boolean finalColorsPresent = colorsPresent;
                    deviceViewHolder.innerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ModelTarget mTarget = models.get(modelIndex).getDevice();
                            if (mTarget != null && !mTarget.isVisible())
                                SnackBarView.snackBarView((View) holder.itemView.getParent(), mTarget.getName() + " is not connected. Please check if live streaming is enabled on device");
                            else {
                                if (!finalColorsPresent)
                                    Toast.makeText(context, context.getString(R.string.triage_not_available), Toast.LENGTH_SHORT).show();
                                listener.onTriageClick(mTarget, modelIndex);
                            }
                        }
                    });
                }
            } else {
                // Resets everything a recycled holder may still show from an earlier device: texts
                // turn black, indicators grey, arrows are hidden and clicks are removed.
                deviceViewHolder.patientName.setText("No Device");
                deviceViewHolder.noConnectionText.setVisibility(View.VISIBLE);
                deviceViewHolder.innerLayout.setOnClickListener(null);
                deviceViewHolder.hospitalName.setText("");
                deviceViewHolder.deviceName.setText("");
                for (TextView text : new TextView[]{deviceViewHolder.patientName, deviceViewHolder.heartValue, deviceViewHolder.spo2Value, deviceViewHolder.bpValue, deviceViewHolder.respValue, deviceViewHolder.tempValue, deviceViewHolder.co2Value, deviceViewHolder.stValue})
                    text.setTextColor(deviceViewHolder.rootLayout.getContext().getResources().getColor(R.color.triage_black));
                for (View indicator : new View[]{deviceViewHolder.heartIndicator, deviceViewHolder.spo2Indicator, deviceViewHolder.bpIndicator, deviceViewHolder.respIndicator, deviceViewHolder.tempIndicator, deviceViewHolder.co2Indicator, deviceViewHolder.stIndicator, deviceViewHolder.overallIndicator})
                    indicator.setBackgroundResource(colorResIds.get(0));
                for (ImageView arrow : new ImageView[]{deviceViewHolder.heartArrow, deviceViewHolder.spo2Arrow, deviceViewHolder.bpArrow, deviceViewHolder.respArrow, deviceViewHolder.tempArrow, deviceViewHolder.co2Arrow, deviceViewHolder.stArrow})
                    arrow.setVisibility(View.INVISIBLE);
            }
            int positionWithoutHeader;
            if (TriageActivity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                deviceViewHolder.bottomBorder.setVisibility(View.GONE);
                deviceViewHolder.leftBorder.setVisibility(View.GONE);
                deviceViewHolder.rightBorder.setVisibility(View.GONE);
            } else {
                // Here NO_OF_HEADERS is used as a column count for device ordinals. An ordinal
                // where ordinal % NO_OF_HEADERS == 0 gets the left border, and one where (ordinal
                // + 1) % NO_OF_HEADERS == 0 gets the right border. With NO_OF_HEADERS 2, ordinal 4
                // gets the left border and ordinal 5 the right.
                positionWithoutHeader = getPositionWithoutHeaders(holder.getAdapterPosition());
                if ((positionWithoutHeader % TriageActivity.NO_OF_HEADERS == 0) || ((positionWithoutHeader + 1) % TriageActivity.NO_OF_HEADERS == 0)) {
                    if ((positionWithoutHeader % TriageActivity.NO_OF_HEADERS) == 0)
                        deviceViewHolder.leftBorder.setVisibility(View.VISIBLE);
                    else
                        deviceViewHolder.leftBorder.setVisibility(View.GONE);
                    if (((positionWithoutHeader + 1) % TriageActivity.NO_OF_HEADERS) == 0)
                        deviceViewHolder.rightBorder.setVisibility(View.VISIBLE);
                    else
                        deviceViewHolder.rightBorder.setVisibility(View.GONE);
                } else {
                    deviceViewHolder.leftBorder.setVisibility(View.GONE);
                    deviceViewHolder.rightBorder.setVisibility(View.GONE);
                }
                // position minus the ordinal is the number of headers before this cell, and the
                // bottom border shows when that count is NO_OF_HEADERS or NO_OF_HEADERS + 1. The
                // ordinal comes from the adapter position, while position is the bind argument.
                if (((position - positionWithoutHeader) == TriageActivity.NO_OF_HEADERS) || ((position - (positionWithoutHeader + 1)) == TriageActivity.NO_OF_HEADERS))
                    deviceViewHolder.bottomBorder.setVisibility(View.VISIBLE);
                else
                    deviceViewHolder.bottomBorder.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderViewHolder) {

            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Maps to the header model with the same header ordinal.
            final int realPosition = getRealPosition(holder.getAdapterPosition());
            final TriageModel triageModel = models.get(realPosition);
            // Header borders show only in landscape.
            if (TriageActivity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                headerViewHolder.topBorder.setVisibility(View.GONE);
                headerViewHolder.leftBorder.setVisibility(View.GONE);
                headerViewHolder.rightBorder.setVisibility(View.GONE);
            } else {
                headerViewHolder.topBorder.setVisibility(View.VISIBLE);
                headerViewHolder.leftBorder.setVisibility(View.VISIBLE);
                headerViewHolder.rightBorder.setVisibility(View.VISIBLE);
            }

            // Group 0 leaves the label's existing text; any other group shows "GROUP n".
            if (triageModel.getGroup() != 0) {
                headerViewHolder.icuNameText.setText("GROUP " + triageModel.getGroup());
            }
            // A device name equal to the fixed label, in any letter case, goes into the hospital
            // field and clears cmsNameText. Any other name goes into cmsNameText, with the
            // hospital name beside it. An empty device name leaves both fields as they were.
            if (!TextUtils.isEmpty(triageModel.getDeviceName())) {
                if(triageModel.getDeviceName().equalsIgnoreCase("Recobro"))
                {
                    headerViewHolder.hospitalNameText.setText(triageModel.getDeviceName());
                    headerViewHolder.cmsNameText.setText("");
                }
                else {
                    headerViewHolder.cmsNameText.setText(triageModel.getDeviceName());
                    headerViewHolder.hospitalNameText.setText(triageModel.getHospitalName());
                }
            }
            // Recomputes the model index when clicked and shows it in a snackbar anchored two
            // parents above the header root.
            headerViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int headerPosition = getRealPosition(holder.getAdapterPosition());
                    SnackBarView.snackBarView((View) view.getParent().getParent(), "Header No. " + headerPosition);
                }
            });
        }
    }

    /**
     * Hides the arrow for green, grey and white. Yellow and red show an up triangle, and the rest
     * (blue, cyan, black) a down triangle, tinted with defaultColor. The comparisons use resolved
     * colour ints and need the context saved in onCreateViewHolder.
     */
    public final void setArrowIndicator(ImageView arrowIndicator, int color, int defaultColor) {
        if (color == context.getResources().getColor(R.color.triage_green) || color == context.getResources().getColor(R.color.triage_grey) || color == context.getResources().getColor(R.color.triage_white)) {
            arrowIndicator.setVisibility(View.INVISIBLE);
        } else {
            arrowIndicator.setVisibility(View.VISIBLE);
            arrowIndicator.setColorFilter(defaultColor);
            if (color == context.getResources().getColor(R.color.triage_yellow) || color == context.getResources().getColor(R.color.triage_red)) {
                arrowIndicator.setImageResource(R.drawable.ic_trianglearrow_up);
            } else {
                arrowIndicator.setImageResource(R.drawable.ic_trianglearrow_down);
            }
        }
    }

    /**
     * Subtracts the headers strictly before item_position to get the 0-based device ordinal. With
     * triageRows 4 in landscape, position 8 has headers 0, 1, 6 and 7 before it and gives 4. A
     * header position yields the ordinal of the next device.
     */
    public final int getPositionWithoutHeaders(int item_position) {
        int headers_before = 0;
        for (int i = 0; i < item_position; i++) {
            if (getItemViewType(i) == TYPE_HEADER) {
                headers_before++;
            }
        }

        return item_position - headers_before;
    }

    /**
     * White text on black, red or blue backgrounds and black text on every other colour; bgColor
     * must be a resolved colour int, not a resource id.
     */
    public final int getTextColorFor(Context context, int bgColor) {
        int resid = R.color.triage_black;
        if (bgColor == context.getResources().getColor(R.color.triage_black) ||
                bgColor == context.getResources().getColor(R.color.triage_red) ||
                bgColor == context.getResources().getColor(R.color.triage_blue)) {
            resid = R.color.triage_white;
        }
        return context.getResources().getColor(resid);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for setArrowIndicator and the click toast, both of which run during binding.
        context = parent.getContext();
        // Any view type other than TYPE_HEADER inflates a device cell.
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_triage_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_triage, parent, false);
            return new DeviceViewHolder(view);
        }
    }

    /**
     * Takes a device ordinal. In landscape it is converted to the index of the matching type-1
     * model, so ordinal 4 with types 0,0,1,1,1,1,0,0,1 gives 8; when no model matches, the ordinal
     * is kept. In portrait it passes through unchanged.
     */
    public void updateHeaderAndPos(int positionToUpdate) {
        if (TriageActivity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Map the item index to its position in the list
            int count = -1, i = 0;
            for (i = 0; i < models.size(); i++) {
                if (models.get(i).getType() == 1) {
                    count++;
                }
                if (positionToUpdate == count) {
                    positionToUpdate = i;
                    break;
                }
            }
        }
        notifyItemChanged(positionToUpdate);
    }

}
