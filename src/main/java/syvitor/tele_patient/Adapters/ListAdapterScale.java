/*
 * Shows scale ranges as numbered RecyclerView rows with lower and upper values, a units text and a
 * checkbox. A tap on a row's card is reported through the ListScaleCallBack given to the
 * constructor. The units text depends on two global AppVars flags read at bind time, so a change
 * to those flags shows only after rows are bound again.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.ModelPatterns.ModelScales;
import syvitor.tele_patient.R;

public class ListAdapterScale extends RecyclerView.Adapter<ListAdapterScale.MyViewHolderScale> {

    public String TAG = ListAdapterScale.class.getSimpleName();

    public final ArrayList<ModelScales> scales;
    public final Context context;
    public final int selectedPos = -1;
    public final LayoutInflater inflater;
    public final ListScaleCallBack callback;

    public ListAdapterScale(Context context, ArrayList<ModelScales> modelScales, ListScaleCallBack callBack) {
        this.context = context;
        this.scales = modelScales;
        inflater = LayoutInflater.from(context);
        this.callback = callBack;
    }

    @Override
    public int getItemCount() {
        return scales.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolderScale scale, final int position) {
        scale.lowerValText.setText(scales.get(position).getLowerVal());
        scale.upperValText.setText(scales.get(position).getUpperVal());
        // Serial numbers are one-based: position 0 shows "1.".
        scale.serialText.setText((position + 1) + ".");
        // Units logic: when isTempClick is true, getTempunit is shown. Otherwise, getCheckValue
        // true clears the text and false shows getUnits. For example, isTempClick false with
        // getCheckValue true gives an empty units text.
        if (AppVars.getCheckValue) {
            scale.unitsText.setText("");
        } else {
            scale.unitsText.setText(scales.get(position).getUnits());

        }
        // This runs after the first check, so a temperature unit overwrites whatever text was set
        // above.
        if (AppVars.isTempClick) {

            scale.unitsText.setText(scales.get(position).getTempunit());
        } else {
            if (AppVars.getCheckValue) {
                scale.unitsText.setText("");
            }
        }
        // The checkbox is reset from the model on every bind, so a recycled row never keeps
        // another row's tick.
        scale.checkBox.setChecked(scales.get(position).getChecked());
        // A new listener is set on each bind and captures that bind's position. The callback
        // therefore receives the position the row had when it was last bound.
        scale.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.getListScalePos(position);
            }
        });


    }

    @NonNull
    @Override
    public MyViewHolderScale onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent and attachToRoot false so layout parameters come from the
        // RecyclerView.
        View view = inflater.inflate(R.layout.scale_list_layout, viewGroup, false);
        return new MyViewHolderScale(view);
    }

    public class MyViewHolderScale extends RecyclerView.ViewHolder {

        public TextView upperValText;
        public TextView lowerValText;
        public TextView serialText;
        public TextView unitsText;
        public CheckBox checkBox;
        public CardView cardView;

        public MyViewHolderScale(@NonNull View view) {
            super(view);

            checkBox = view.findViewById(R.id.chk_scale);
            upperValText = view.findViewById(R.id.txt_scale_up);
            lowerValText = view.findViewById(R.id.txt_scale_low);
            serialText = view.findViewById(R.id.txt_scale_sn);
            unitsText = view.findViewById(R.id.txt_scale_units);
            cardView = view.findViewById(R.id.cardScale);
        }
    }
}
