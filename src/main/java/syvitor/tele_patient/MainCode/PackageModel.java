/*
 * Describes a package-options response shaped for Gson: a top-level int status plus four lists for
 * app-user options, current pack details, monitor options and time durations. Field names match
 * JSON keys. In most nested beans, @SerializedName maps the JSON status key onto statusX, where it
 * arrives as a String. TimeArrayBean also carries is_selected, which PackageApadter writes to keep
 * a single duration chosen.
 */
package syvitor.tele_patient.MainCode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageModel {
    /**
     * The top-level status is an int that defaults to 0 when absent; it has a getter but no
     * setter.
     */
    public int status;

    /**
     * Each list stays null when its key is missing from the JSON, so callers must check for null
     * before iterating.
     */
    public List<AppUsersArrayBean> app_users_array;

    public List<PackArrayBean> current_pack_array;

    public List<MonitorArrayBean> monitor_array;

    public List<TimeArrayBean> time_array;

    public int getStatus() {
        return status;
    }

    public List<AppUsersArrayBean> getApp_users_array() {
        return app_users_array;
    }

    public List<PackArrayBean> getCurrent_pack_array() {
        return current_pack_array;
    }

    public List<MonitorArrayBean> getMonitor_array() {
        return monitor_array;
    }

    public List<TimeArrayBean> getTime_array() {
        return time_array;
    }

    public void setApp_users_array(List<AppUsersArrayBean> app_users_array) {
        this.app_users_array = app_users_array;
    }

    public void setCurrent_pack_array(List<PackArrayBean> current_pack_array) {
        this.current_pack_array = current_pack_array;
    }

    public void setMonitor_array(List<MonitorArrayBean> monitor_array) {
        this.monitor_array = monitor_array;
    }

    public void setTime_array(List<TimeArrayBean> time_array) {
        this.time_array = time_array;
    }
    /**
     * One app-user option. Its only constructor takes app_users and status, and it stores status
     * in statusX, the same field the JSON status key fills.
     */
    public static class AppUsersArrayBean {
        public String app_users;
        /**
         * Maps the JSON key status onto statusX as a String, unlike the int status of PackageModel
         * and TimeArrayBean.
         */
        @SerializedName("status")
        public String statusX;

        public AppUsersArrayBean(String app_users, String status) {
            this.app_users = app_users;
            this.statusX = status;
        }

        public String getApp_users() {
            return app_users;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setApp_users(String app_users) {
            this.app_users = app_users;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }

    /**
     * Details of the current pack. Every value, including counts, amounts and the device serial,
     * is held as a String, so any arithmetic needs parsing by the caller.
     */
    public static class PackArrayBean {
        public String app_users;
        public String app_validity;
        public String device_serial;
        public String grace_count;
        public String grace_days;
        public String monitors;
        public String paid_amount;
        @SerializedName("status")
        public String statusX;

        public String getApp_users() {
            return app_users;
        }

        public String getApp_validity() {
            return app_validity;
        }

        public String getDevice_serial() {
            return device_serial;
        }

        public String getGrace_count() {
            return grace_count;
        }

        public String getGrace_days() {
            return grace_days;
        }

        public String getMonitors() {
            return monitors;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setApp_users(String app_users) {
            this.app_users = app_users;
        }

        public void setApp_validity(String app_validity) {
            this.app_validity = app_validity;
        }

        public void setDevice_serial(String device_serial) {
            this.device_serial = device_serial;
        }

        public void setGrace_count(String grace_count) {
            this.grace_count = grace_count;
        }

        public void setGrace_days(String grace_days) {
            this.grace_days = grace_days;
        }

        public void setMonitors(String monitors) {
            this.monitors = monitors;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }

    /**
     * A monitor option with a slot, a display string and a value, plus status mapped onto statusX
     * as a String.
     */
    public static class MonitorArrayBean {
        public String monitor_slot;
        public String monitor_string;
        public String monitor_value;
        @SerializedName("status")
        public String statusX;

        public String getMonitor_slot() {
            return monitor_slot;
        }

        public String getMonitor_string() {
            return monitor_string;
        }

        public String getMonitor_value() {
            return monitor_value;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setMonitor_slot(String monitor_slot) {
            this.monitor_slot = monitor_slot;
        }

        public void setMonitor_string(String monitor_string) {
            this.monitor_string = monitor_string;
        }

        public void setMonitor_value(String monitor_value) {
            this.monitor_value = monitor_value;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }

    /**
     * A duration option that PackageApadter binds: time_string is the checkbox text and time_value
     * is the number shown before Days.
     */
    public static class TimeArrayBean {
        public String time_string;
        public String time_value;
        public int status;
        public String slot;
        /**
         * A boxed Boolean that stays null until set. PackageApadter unboxes it when binding and
         * writes it through setIs_selected, so at most one item is true after a tap.
         */
        public Boolean is_selected;


        public String getTime_string() {
            return time_string;
        }

        public String getTime_value() {
            return time_value;
        }

        public int getStatus() {
            return status;
        }

        public String getSlot() {
            return slot;
        }

        public Boolean getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(Boolean is_selected) {
            this.is_selected = is_selected;
        }

        public void setTime_string(String time_string) {
            this.time_string = time_string;
        }

        public void setTime_value(String time_value) {
            this.time_value = time_value;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSlot(String slot) {
            this.slot = slot;
        }
    }
}
