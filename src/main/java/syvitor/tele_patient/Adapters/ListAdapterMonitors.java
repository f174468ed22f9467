/*
 * Fills a ListView with one row per monitor, showing the monitor number, patient details and
 * hospital, plus vital-sign readings from a second list matched by index. getCount follows only
 * the monitor list, so a parameter entry is used only when one exists at the same position.
 * getView builds a row and its holder for each call, then writes the texts.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.R;

public class ListAdapterMonitors extends BaseAdapter {
    /**
     * These are static, so each new adapter overwrites them for all instances with the current
     * context's colours.
     */
    public static int colorRed,colorBlack;
    public final int firstViewType = 0;
    public final int secondViewType = 1;
    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<ModelMonitor> monitors;
    /**
     * Indexed by the same position as monitors and may be shorter than it.
     */
    public final ArrayList<ModelPara> paras;

    public ListAdapterMonitors(Context context, ArrayList<ModelMonitor> modelMonitor, ArrayList<ModelPara> p) {
        this.context = context;
        this.monitors = modelMonitor;
        this.paras = p;
        inflater = LayoutInflater.from(this.context);
        colorRed = this.context.getResources().getColor(R.color.txt_red);
        colorBlack = this.context.getResources().getColor(R.color.txt_black);
    }

    @Override
    public int getCount() {
        return this.monitors.size();
    }

    @Override
    public Object getItem(int position) {
        return this.monitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes if rows are reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder = null;
        // Each call inflates a fresh row with no parent and ignores the view passed in. The tag
        // holds the holder that was just created.
        vi = inflater.inflate(R.layout.monitor_list_layout, null);
        holder = new ViewHolder(vi);
        vi.setTag(holder);

        // Monitor number 4 shows as "#4"; the other labels are fixed prefixes before the raw
        // values.
        holder.txtMonitor.setText("#"+monitors.get(position).getMonitorNo());
        holder.txtBed.setText("PT ID : "+monitors.get(position).getPtId());
        holder.txtName.setText("Name : "+monitors.get(position).getName());
        holder.txtHsp.setText(monitors.get(position).getHspName());
        holder.txtAge.setText("AGE : "+monitors.get(position).getAge());
        holder.txtSex.setText("SEX : "+monitors.get(position).getSex());
        // parameter values may not be available for every monitor yet
        if (paras.size() > position) {
            // With two parameter entries, rows 0 and 1 get readings, and later rows keep the
            // layout's default texts.
            holder.txtHr.setText("HR : " + paras.get(position).getHR());
            holder.txtSpo2.setText("SPO2 : " + paras.get(position).getSPO2());
            holder.txtTemp.setText("TEMP : " + paras.get(position).getTEMP());
            // IBP1 goes into the view with id txt_ibp.
            holder.txtBp.setText("IBP1 : " + paras.get(position).getIBP1());
            holder.txtNibp.setText("NIBP : " + paras.get(position).getNIBP());
            // The BR reading goes into the view with id txt_co2.
            holder.txtC02.setText("BR : " + paras.get(position).getBR());
        }
        return vi;
    }

    /**
     * Caches the twelve text views of one row by id.
     */
    public class ViewHolder {
        public TextView txtMonitor,txtBed,txtHsp,txtName,txtAge,txtSex,txtHr,txtSpo2,txtTemp,txtBp,txtNibp,txtC02;
        public ViewHolder(View itemView) {
            txtMonitor = itemView.findViewById(R.id.txt_monitor);
            txtBed = itemView.findViewById(R.id.txt_bed);
            txtHsp = itemView.findViewById(R.id.txt_hsp);
            txtName = itemView.findViewById(R.id.txt_name);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtSex = itemView.findViewById(R.id.txt_sex);
            txtHr = itemView.findViewById(R.id.txt_hr);
            txtSpo2 = itemView.findViewById(R.id.txt_spo2);
            txtTemp = itemView.findViewById(R.id.txt_temp);
            txtBp = itemView.findViewById(R.id.txt_ibp);
            txtNibp = itemView.findViewById(R.id.txt_nibp);
            txtC02 = itemView.findViewById(R.id.txt_co2);
        }

    }
}
