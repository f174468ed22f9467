/*
 * Shows parameter sets as list rows, each with an index text, a name text and a box filled with
 * the set's colour. The adapter keeps a reference to the caller's list rather than a copy, so
 * changes the caller makes appear once the list view redraws. getView reuses rows through a
 * ViewHolder that looks up the three child views once and is stored in the row's tag.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelParaSets;
import syvitor.tele_patient.R;

/*
  ListAdapter to show the respective parameter details to user.
 List item contains the parameter index and name, with a colored box.
 */

public class ListAdapterPara extends BaseAdapter {

    public static final String TAG = ListAdapterPara.class.getSimpleName();
    public final Context context;
    public final ArrayList<ModelParaSets> paraSets;

    public final LayoutInflater inflater;
    public final int selectedPos = -1;

    public ListAdapterPara(Context context, ArrayList<ModelParaSets> paraSets) {
        this.context = context;
        // The list is held by reference, not copied, so getCount and getView follow the caller's
        // list.
        this.paraSets = paraSets;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paraSets.size();
    }

    @Override
    public Object getItem(int i) {
        return paraSets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged only when there is no view to recycle. Otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.para_list_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtParaInd.setText(paraSets.get(position).getParaInd());
        viewHolder.txtParaText.setText(paraSets.get(position).getParaName());
        // getParaColor goes straight to setBackgroundColor, so it must hold a colour value rather
        // than a colour resource id.
        viewHolder.linBox.setBackgroundColor(paraSets.get(position).getParaColor());
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtParaInd; /***!< Text String for specific parameter index */
        public TextView txtParaText; /***!< Text String for specific parameter name */
        public LinearLayout linBox; /***!< View component for colored box */

        /**
         * Looks up the index, name and box views once per inflated row, so binding only has to set
         * values.
         */
        public ViewHolder(View convertView) {
            txtParaInd = convertView.findViewById(R.id.tv_para_ind);
            txtParaText = convertView.findViewById(R.id.tv_para_text);
            linBox = convertView.findViewById(R.id.lin_box);
        }
    }
}
