/*
 * Lists order history in a RecyclerView, one list_manage_history row per OrderHistoryModel, with
 * order number, payment type, amount, date and two buttons. The hosting context doubles as the
 * click listener: the constructor casts it to TransactionInterface, and the cancel button reports
 * the order id through OnCancel. Each holder records its layout label texts at creation, and every
 * bind writes them back in front of the current values.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import syvitor.tele_patient.MainCode.OrderHistoryModel;
import syvitor.tele_patient.R;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder>
{

    public List<OrderHistoryModel> orders ;
    public Context context ;
    public TransactionInterface listener ;

    public TransactionAdapter(Context context, List<OrderHistoryModel> orders)
    {
        this.context = context;
        this.orders = orders ;
        // The context must implement TransactionInterface, or this cast throws ClassCastException
        // when the adapter is built.
        listener = (TransactionAdapter.TransactionInterface) context ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_manage_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // The value is placed after the label text the view held from the layout, such as a
        // caption. The date uses setText and replaces its text instead.
        holder.tv_order_no.setText(holder.lbl_order_no + "" + orders.get(position).getOrder_id()) ;
        holder.tv_pymntType.setText(holder.lbl_pymntType + "" + orders.get(position).getPayment_type());
        holder.tv_amt_paid.setText(holder.lbl_amt_paid + "" + orders.get(position).getPayable_amount());
        holder.tv_date.setText(orders.get(position).getOrder_date());


        // The status must not be null. Only "I" shows both buttons; any other value, such as "C",
        // hides them, and GONE also frees their space in the row.
        if(orders.get(position).getOrder_status().equals("I"))
        {
            holder.btn_cancel.setVisibility(View.VISIBLE) ;
            holder.btn_mkpymnt.setVisibility(View.VISIBLE);
        }

        else
        {
            holder.btn_cancel.setVisibility(View.GONE) ;
            holder.btn_mkpymnt.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind. getAdapterPosition is read at click
        // time, so the id comes from the order the holder shows at that moment.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.OnCancel(orders.get(holder.getAdapterPosition()).getOrder_id());
            }
        });
    }


    @Override
    public int getItemCount()
    {
        return orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_date, tv_amt_paid, tv_pymntType, tv_order_no ;
        public Button btn_mkpymnt, btn_cancel ;
        private CharSequence lbl_amt_paid, lbl_pymntType, lbl_order_no ;
        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_amt_paid = (TextView) itemView.findViewById(R.id.tv_amt_paid);
            tv_pymntType = (TextView) itemView.findViewById(R.id.tv_pymnt_type);
            tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_no);
            btn_mkpymnt = (Button) itemView.findViewById(R.id.btn_pay_now);
            btn_cancel = (Button) itemView.findViewById(R.id.btn_cancel);
            // Read once, before any bind, so these hold the layout's own text; a recycled holder
            // therefore gets its label plus one value, not values stacked from earlier binds.
            lbl_amt_paid = tv_amt_paid.getText();
            lbl_pymntType = tv_pymntType.getText();
            lbl_order_no = tv_order_no.getText();
        }
    }

    /**
     * Implemented by the host context; OnCancel takes the id of the order whose cancel button was
     * tapped.
     */
    public interface TransactionInterface
    {
        void OnDetails() ;
        void OnCancel(String orderid) ;
    }

}
