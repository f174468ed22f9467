/*
 * Resets the monitor's settings to default values and pushes them to the device.
 * loadDefaultSettings writes defaults for each parameter group into the
 * "monitor_setting_preferences" store and updates shared flags in AppVars and AppCons. It also
 * fills rows 1 to 7 of NewMonitorUI.responseBuf with byte frames that begin 0x55 0xAA, then
 * commits and sets ST and near limits through SessionManagement. The constructor runs it and only
 * afterwards broadcasts each filled row on the "bcr_write_bt" action, so every row must be
 * complete before that loop starts.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Constructing an instance has side effects: it rewrites the stored preferences, sends seven
 * frames and shows a toast, so create one only when a reset is intended.
 */
public class LoadDefaultSettings {


    public SessionManagement session;
    public Context context;
    /**
     * ecgKey14Value feeds the low two bits of the ECG frame; loadDefaultSettings sets both it and
     * ecgSetting to 1.
     */
    public int ecgSetting,ecgKey14Value = 0,stateFlag = 0;

    public LoadDefaultSettings(Context context) {
        this.context = context;

        session = SessionManagement.getInstance();
        loadDefaultSettings();
        // the filled rows go to the monitor, as AllNav.loadDefaultSettings sends them
        for (int k = 1; k < 8; k++) {
            // Row 0 is never sent; each of rows 1 to 7 goes out as its own broadcast, with the
            // byte array itself as the extra.
            Intent intentBleWrite = new Intent("bcr_write_bt");
            intentBleWrite.putExtra("bt_write_array", NewMonitorUI.responseBuf[k]);
            context.sendBroadcast(intentBleWrite);
        }
        Toast.makeText(context, "Default settings loaded.", Toast.LENGTH_SHORT).show();
    }

    public void loadDefaultSettings()
    {
        SharedPreferences prefMonitorSettings = context.getSharedPreferences(
                "monitor_setting_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefMonitorSettings.edit();
        session = SessionManagement.getInstance();

        // ecg default settings
        editor.putInt("ecg_key6",1);
        editor.putInt("ecg_key2",160);
        editor.putInt("ecg_key3",40);
        editor.putInt("ecg_key4", AppCons.HR_SOURCE_VAL[0]);
        editor.putInt("ecg_key7",1);
        editor.putInt("ecg_key8",0);
        editor.putInt("ecg_key10",0);
        editor.putInt("ecg_key9",0);
        editor.putInt("ecg_key12",0);
        editor.putInt("ecg_key11",1);
        editor.putInt("ecg_key1",1);
        editor.putInt("ecg_key14",1);

        // The editor is not committed until the end of the method, so this takes the 1 put above
        // directly.
        ecgKey14Value = 1;
        AppVars.ECG_SETTINGS[1]=1;
        ecgSetting = 1;
        // Only the low two bits of ecgKey14Value survive the mask, so the default of 1 gives
        // ecgValue = 1.
        int ecgValue = ecgKey14Value & 3 | 0 | 0, ecg_level = AppVars.DisplayEcgTrace;
        if (ecg_level > 3)
        {
            ecgValue |= 0;
        }
        // By Java precedence this is ecgValue | ((filter << 2) & 12) | 0xFFFFFF80, so the filter
        // lands in bits 2 and 3 and bit 7 and above are set; e.g. a filter value of 1 adds 4,
        // giving a low byte of 0x80 | 4 | 1 = 0x85.
        ecgValue = ecgValue | AppCons.ECG_FILTER_VAL[0] << 2 & 12 | 0 | 0xFFFFFF80;
        // Each frame starts with the marker bytes 0x55 0xAA, then a byte that differs per row
        // (0x07 here), then the row's own number at index 3; rows 2 to 7 use the same header
        // layout.
        NewMonitorUI.responseBuf[1][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[1][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[1][2] = (byte) 0x07;
        NewMonitorUI.responseBuf[1][3] = (byte) 0x01;
        NewMonitorUI.responseBuf[1][4] = (byte) ((ecgValue) & 0xFF);
        // Because 0xFFFFFF80 set every bit above bit 6, this second ECG byte is always 0xFF.
        NewMonitorUI.responseBuf[1][5] = (byte) ((ecgValue >> 8) & 0xFF);
        // This is set before the commit, so it takes the default co2_key1 value directly.
        NewMonitorUI.responseBuf[1][6] = (byte) AppCons.CO2_APNEA_ARRAY_VAL[2];

        // nibp default settings
        editor.putInt("nibp_key1",1);
        editor.putInt("nibp_key2",2);
        editor.putInt("nibp_key3",(int)AppCons.AUTO_TIME_VAL[0]);
        editor.putInt("nibp_key4",104);
        editor.putInt("nibp_key5",50);
        editor.putInt("nibp_key6",140);
        editor.putInt("nibp_key7",55);
        editor.putInt("nibp_key8",95);
        editor.putInt("nibp_key9",45);

        NewMonitorUI.responseBuf[3][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[3][1] = (byte) 0xAA;
        // The byte at index 2 follows PResolver.nibpDataLen instead of a fixed value, so the NIBP
        // frame tracks that field.
        NewMonitorUI.responseBuf[3][2] = (byte) (PResolver.nibpDataLen+1);
        NewMonitorUI.responseBuf[3][3] = (byte) 0x03;
        // Payload positions are offset by 4 to skip the four header bytes; e.g. a cuffTypePos of 0
        // would write index 4.
        NewMonitorUI.responseBuf[3][PResolver.cuffTypePos+4] = (byte) 0x02;
        NewMonitorUI.responseBuf[3][PResolver.cuffValuePos+4] = (byte) 0xE9;

        // spo2 default settings
        editor.putInt("spo2_key1",1);
        editor.putInt("spo2_key4", AppCons.SPO2_PATIENT_VAL[0]);
        editor.putInt("spo2_key5", AppCons.RESPONSE_TIME_VAL[3]);
        editor.putInt("spo2_key3",100);
        editor.putInt("spo2_key2",85);

        // The same patient-type default also goes to spo2_key4, so the stored value and the sent
        // byte agree.
        byte value1 = (byte) (AppCons.SPO2_PATIENT_VAL[0] | 0);
        NewMonitorUI.responseBuf[2][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[2][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[2][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[2][3] = (byte) 0x02;
        NewMonitorUI.responseBuf[2][4] = value1;
        NewMonitorUI.responseBuf[2][5] = (byte) AppCons.RESPONSE_TIME_VAL[3];

        // co2 default settings
        editor.putInt("co2_key3",50);
        editor.putInt("co2_key4",30);
        editor.putInt("co2_key5",4);
        editor.putInt("co2_key6",1);
        editor.putInt("co2_key7",40);
        editor.putInt("co2_key8",6);
        editor.putInt("co2_key9",1);
        editor.putInt("co2_key10",1);
        editor.putInt("co2_key11",1);
        editor.putInt("co2_key2",1);
        editor.putInt("co2_key1", AppCons.CO2_APNEA_ARRAY_VAL[2]);
        // The entry stored under co2_key1 is kept in co2_apnea_time_index as well and sent at row
        // 7 index 5, so the preference and the frame match.
        AppCons.co2_apnea_time_index = AppCons.CO2_APNEA_ARRAY_VAL[2];
        // This is also set before the commit, so it takes the 1 put above directly.
        AppVars.RECOBRO_RESP_FILL_WAVE = 1;
        // Bit 1 is ORed in, so any bits already set in co2txFlag stay; the whole flag, cut to a
        // byte, is sent at row 7 index 6.
        AppCons.co2txFlag |= 2;
        AppVars.isEtco2ModOn = false;
        NewMonitorUI.responseBuf[7][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[7][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[7][2] = (byte) 0x04;
        NewMonitorUI.responseBuf[7][3] = (byte) 0x07;
        NewMonitorUI.responseBuf[7][4] = (byte) (0);
        NewMonitorUI.responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
        NewMonitorUI.responseBuf[7][6] = (byte) AppCons.co2txFlag;

        session.setRespBreathMark(0);

        // ibp1 default settings
        editor.putInt("ibp1_key3",104);
        editor.putInt("ibp1_key2",50);
        editor.putInt("ibp1_key4",140);
        editor.putInt("ibp1_key5",55);
        editor.putInt("ibp1_key6",95);
        editor.putInt("ibp1_key7",45);
        editor.putInt("ibp1_key0",100);
        editor.putInt("ibp1_key9",0);
        editor.putInt("ibp1_key1", AppCons.IBP_LBL_ARRAY_VAL[0]);
        editor.putInt("ibp1_key10",1);
        // tempIbpFlags is cleared before rows 4, 5 and 6 read it; placing this below them would
        // send whatever flags were set earlier.
        AppVars.tempIbpFlags = 0;
        NewMonitorUI.responseBuf[4][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[4][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[4][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[4][3] = (byte) 0x04;
        NewMonitorUI.responseBuf[4][4] = (byte) 0x00;
        NewMonitorUI.responseBuf[4][5] = (byte) AppVars.tempIbpFlags;


        // ibp2 default settings
        editor.putInt("ibp2_key3",104);
        editor.putInt("ibp2_key2",50);
        editor.putInt("ibp2_key4",140);
        editor.putInt("ibp2_key5",55);
        editor.putInt("ibp2_key6",95);
        editor.putInt("ibp2_key7",45);
        editor.putInt("ibp2_key0",100);
        editor.putInt("ibp2_key9",0);
        editor.putInt("ibp2_key1", AppCons.IBP_LBL_ARRAY_VAL[1]);
        editor.putInt("ibp2_key10",1);
        NewMonitorUI.responseBuf[5][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[5][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[5][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[5][3] = (byte) 0x05;
        NewMonitorUI.responseBuf[5][4] = (byte) 0x00;
        NewMonitorUI.responseBuf[5][5] = (byte) AppVars.tempIbpFlags;



        // Temperature positions are stored as ints, while limits, offsets, unit and the two last
        // keys are stored as strings, so readers must use getString for those keys.
        editor.putInt("temp_key_pos5",378);
        editor.putInt("temp_key_pos6",359);
        editor.putInt("temp_key_pos8",378);
        editor.putInt("temp_key_pos7",359);
        editor.putString("temp_key5","38.0");
        editor.putString("temp_key6","36.0");
        editor.putString("temp_key8","38.0");
        editor.putString("temp_key7","36.0");
        editor.putString("temp_key3","0.0");
        editor.putString("temp_key4","0.0");
        editor.putString("temp_key2",""+AppCons.TEMP_UNITS_VAL[0]);
        editor.putString("temp_key9","1");
        editor.putString("temp_key10","1");
        NewMonitorUI.responseBuf[6][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[6][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[6][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[6][3] = (byte) 0x06;
        NewMonitorUI.responseBuf[6][4] = (byte) 0x00;
        NewMonitorUI.responseBuf[6][5] = (byte) AppVars.tempIbpFlags;



        // commit() writes synchronously, and none of the puts above reach the store before it; the
        // limits that follow go through SessionManagement instead of this editor.
        editor.commit();
        session.setDefaultNearLimits();
        // The three ST channels get a band from -1.0 to 1.0, stored as strings, and each alarm
        // mode below is reset to 0.
        session.setSt1ulLimits("1.0");
        session.setSt1llLimits("-1.0");
        session.setSt2ulLimits("1.0");
        session.setSt2llLimits("-1.0");
        session.setSt3ulLimits("1.0");
        session.setSt3llLimits("-1.0");
        session.setSt1AlMode(0);
        session.setSt2AlMode(0);
        session.setSt3AlMode(0);
    }
}
