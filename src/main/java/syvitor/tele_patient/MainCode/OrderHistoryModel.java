/*
 * Holds one order-history row as Gson fills it in OrderHistory, with field names matching the
 * server's JSON keys. status and msg describe the whole response, and OrderHistory reads them only
 * from the first element. The other fields are strings held for display.
 */
package syvitor.tele_patient.MainCode;

public class OrderHistoryModel {
    public String order_status;

    public String order_date;

    public String order_id;

    public String payment_type;

    public String estimated_due_date;

    public String app_users;

    public String monitors;

    public String time_days;

    public String uid;

    /**
     * Kept as a String, so any numeric use or formatting is left to whatever displays it.
     */
    public String payable_amount;

    /**
     * Has a getter but no setter, so only deserialization or direct field access sets it.
     */
    public String msg;

    /**
     * Defaults to 0 when the key is absent. OrderHistory treats 1 as having rows and 0 as the
     * no-data case.
     */
    public int status;

    public String getOrder_status ()
    {
        return order_status;
    }

    public void setOrder_status (String order_status)
    {
        this.order_status = order_status;
    }

    public String getOrder_date ()
    {
        return order_date;
    }

    public void setOrder_date (String order_date)
    {
        this.order_date = order_date;
    }

    public String getOrder_id ()
    {
        return order_id;
    }

    public void setOrder_id (String order_id)
    {
        this.order_id = order_id;
    }

    public String getPayment_type ()
    {
        return payment_type;
    }

    public void setPayment_type (String payment_type)
    {
        this.payment_type = payment_type;
    }

    public String getEstimated_due_date ()
    {
        return estimated_due_date;
    }

    public void setEstimated_due_date (String estimated_due_date)
    {
        this.estimated_due_date = estimated_due_date;
    }

    public String getApp_users ()
    {
        return app_users;
    }

    public void setApp_users (String app_users)
    {
        this.app_users = app_users;
    }

    public String getMonitors ()
    {
        return monitors;
    }

    public void setMonitors (String monitors)
    {
        this.monitors = monitors;
    }

    public String getTime_days ()
    {
        return time_days;
    }

    public void setTime_days (String time_days)
    {
        this.time_days = time_days;
    }

    public String getUid ()
    {
        return uid;
    }

    public void setUid (String uid)
    {
        this.uid = uid;
    }


    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

}
