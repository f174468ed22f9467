/*
 * RecyclerView adapter that shows one row per OrderHistoryModel with the order id, payment type,
 * amount, date, status label and app users. Cancel and the Detail/Hide toggle appear only for
 * initiated orders. The toggle shows or hides the payment type and app users sections, and every
 * bind starts collapsed. Cancel clicks go to the hosting context, which the constructor casts to
 * OnCancelListener.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import syvitor.tele_patient.R;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    public Context context;
    public OnCancelListener cancelListener;
    public List<OrderHistoryModel> orders;


    public TransactionAdapter(Context context, List<OrderHistoryModel> orders) {
        this.context = context;
        this.orders = orders;
        // A context that does not implement OnCancelListener fails here with a ClassCastException,
        // at construction rather than on the first click.
        cancelListener = (OnCancelListener) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_manage_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        holder.orderIdText.setText(orders.get(i).getOrder_id());
        holder.paymentTypeText.setText(orders.get(i).getPayment_type());
        // The amount is prefixed as text, so a payable amount of "250" shows as "Rs 250".
        holder.amountText.setText("Rs "+orders.get(i).getPayable_amount());
        holder.dateText.setText(orders.get(i).getOrder_date());
        holder.statusText.setText(getStatusLabel(orders.get(i).getOrder_status()));
        holder.appUserText.setText(orders.get(i).getApp_users());


        // This check is case-sensitive, whereas getStatusLabel ignores case. A status of "i" is
        // labelled INITIATED but shows neither button.
        if (orders.get(i).getOrder_status().equals("I")) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payNowButton.setVisibility(View.VISIBLE);
        } else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.payNowButton.setVisibility(View.GONE);
        }

        // Resets recycled holders, which may still be expanded from an earlier row.
        collapse(holder);


        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so after items shift the id comes from the
                // row's current position rather than the index bound earlier.
                cancelListener.OnCancel(orders.get(holder.getAdapterPosition()).getOrder_id());
            }
        });

        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state lives only in the button text, so collapse and expand must
                // keep setting exactly "Detail" and "Hide".
                if(holder.payNowButton.getText().equals("Detail")) {
                    expand(holder);
                }else{
                    collapse(holder);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public interface OnCancelListener {
        void OnCancel(String value);
    }

    public final void collapse(ViewHolder holder) {
        holder.appUsersLayout.setVisibility(View.GONE);
        holder.paymentTypeLayout.setVisibility(View.GONE);
        holder.payNowButton.setText("Detail");
    }

    public final void expand(ViewHolder holder) {
        holder.appUsersLayout.setVisibility(View.VISIBLE);
        holder.paymentTypeLayout.setVisibility(View.VISIBLE);
        holder.payNowButton.setText("Hide");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText,amountText,paymentTypeText,orderIdText;
        public Button payNowButton,cancelButton;
        public TextView appUserText, statusText;
        public LinearLayout paymentTypeLayout, appUsersLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            amountText = itemView.findViewById(R.id.tv_amt_paid);
            paymentTypeText = itemView.findViewById(R.id.tv_pymnt_type);
            orderIdText = itemView.findViewById(R.id.tv_order_no);
            payNowButton = itemView.findViewById(R.id.btn_pay_now);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            appUserText = itemView.findViewById(R.id.tv_app_user);
            statusText = itemView.findViewById(R.id.tv_pymnt_status);
            paymentTypeLayout = itemView.findViewById(R.id.lin_payment_type);
            appUsersLayout =  itemView.findViewById(R.id.lin_app_users);
        }
    }

    /**
     * Maps status codes ignoring case, so "cd" gives CANCELLED. Any unknown code gives an empty
     * string, and a null status throws a NullPointerException.
     */
    public final String getStatusLabel(String status) {
        if (status.equalsIgnoreCase("I")) {
            return "INITIATED";
        } else if (status.equalsIgnoreCase("P")) {
            return "PROCESSING";
        } else if (status.equalsIgnoreCase("C")) {
            return "COMPLETE";
        } else if (status.equalsIgnoreCase("CD")) {
            return "CANCELLED";
        } else {
            return "";
        }
    }
}
