/*
 * Lists patient records in a RecyclerView, filling each card with the patient's id, name, bed,
 * hospital, age, sex and generated id from a ModelPdf. Taps go through the view holder, which
 * reports the tapped row's current adapter position to a PdfPosition listener. It then signals
 * checkBol(true) and sets the app-wide AppVars.checkClick flag. The list is held by reference and
 * replaced wholesale through updateList.
 */
package syvitor.tele_patient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.R;

public class AdapterPdf extends RecyclerView.Adapter<AdapterPdf.MyViewHolder> {

    private final Context context;
    /**
     * Public, so callers can change the receiver of tap events after construction; the holder
     * reads it at tap time.
     */
    public PdfPosition pdfPositionListener;
    private ArrayList<ModelPdf> pdfs;

    public AdapterPdf(Context context, ArrayList<ModelPdf> pdfs, PdfPosition pdfPositionListener) {
        this.context = context;
        this.pdfs = pdfs;
        this.pdfPositionListener = pdfPositionListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patientdetail, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each getter's result goes straight into setText; the time field found by the holder is
        // left as the layout supplies it.
        holder.ptIdText.setText(pdfs.get(position).getPtId());
        holder.ptNameText.setText(pdfs.get(position).getpName());
        holder.bedText.setText(pdfs.get(position).getpBedId());
        holder.hospitalText.setText(pdfs.get(position).getHospitalName());
        holder.ageText.setText(pdfs.get(position).getpAge());
        holder.sexText.setText(pdfs.get(position).getpSex());
        holder.autoIdText.setText(pdfs.get(position).getGenId());
    }

    @Override
    public int getItemCount() {
        return pdfs.size();
    }

    public void updateList(ArrayList<ModelPdf> pdfs) {
        this.pdfs = pdfs;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class so onClick can reach the adapter's listener field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView ptIdText, ptNameText, hospitalText, bedText, sexText, ageText, timeText, autoIdText;
        CardView cardView;
        SessionManagement sessionManagement;

        public MyViewHolder(View view) {
            super(view);
            ptIdText = (TextView) view.findViewById(R.id.txt_ptId);
            ptNameText = (TextView) view.findViewById(R.id.txt_ptName);
            hospitalText = (TextView) view.findViewById(R.id.txt_ptHospital);
            bedText = (TextView) view.findViewById(R.id.txt_ptBed);
            sexText = (TextView) view.findViewById(R.id.txt_ptSex);
            ageText = (TextView) view.findViewById(R.id.txt_ptAge);
            cardView = (CardView) view.findViewById(R.id.card_pdf);
            timeText = (TextView) view.findViewById(R.id.txt_ptTime);
            autoIdText = (TextView) view.findViewById(R.id.txt_auto_id);

            // One listener per holder, registered once at creation, serves every item later bound
            // to it, which is why onClick looks up the position instead of capturing it.
            view.setOnClickListener(this);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);

            sessionManagement = SessionManagement.getInstance();

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position in the current data, so a holder reused
            // for another item reports the right index; the position is sent before checkBol and
            // the global flag are set.
            pdfPositionListener.positionPdf(getAdapterPosition());
            pdfPositionListener.checkBol(true);
            AppVars.checkClick = true;
        }
    }
}
