/*
 * Gathers the app's shared constants and global state in static members, with no instance state.
 * Most members are fixed values: buffer sizes, paired label and value arrays for settings menus,
 * byte offsets and bit masks into device records, and the texts of lookup keys and broadcast
 * actions. The non-final statics are mutable state that every class reading them shares. Static
 * initializers run once, in textual order, when the class is first used. So sized arrays are
 * allocated from whatever their size fields hold at that moment, and BASE_URL and SOCKET_ADDRESS
 * are built then by calling BASE_URL(), which asks SharePreferForDomainName for the host.
 */
package syvitor.tele_patient.MainCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import syvitor.tele_patient.ModelPatterns.ModelNotification;
import syvitor.tele_patient.ModelPatterns.ModleNibpSmry;

/**
 *
 *classs to store public constants and variables
 */

public class AppCons {

    /**
     * Not final, so any class can reassign it. ECG_BUFFER_SIZE_PF further down is computed from it
     * once, during class initialization, and keeps 4000 × 14 = 56000 whatever this field becomes
     * later. 7 × 2 gives the same 14 as the final ECG_PER_SAMPLE_SIZE, but the two are independent
     * fields.
     */
    public static int ECG_PER_SAMPLE_PF = 7 * 2;
    public static final int ST_BUFFER_SIZE_PF = 2240;

    /**
     * Static final ints with literal values are compile-time constants, which the Java compiler
     * copies into every class that reads them. After one of these is changed, each class that uses
     * it must be recompiled, or it keeps the old number.
     */
    public static final int  BUFFER_SIZE        = 1024;
    public static final int UDP_BUFFER_SIZE     = 1024;
    public static final int BT_FIFO_SIZE        = 2048;
    public static final int FIFO_SIZE           = 2048;
    public static final int LIST_FIFO_SIZE      = 80;
    public static final int UDP_THRESHOLD       = 90;
    public static final int WAVE_THRESHOLD      = 80;
    /**
     * If these two are handed to a ThreadPoolExecutor, the core size must not exceed the maximum,
     * or its constructor throws IllegalArgumentException; 20 against 50 satisfies that.
     */
    public static final int CORE_POOL_SIZE      = 20;
    public static final int MAXIMUM_POOL_SIZE   = 50;

    /**
     * A sender and a receiver match on these texts only when both use the identical string. Both
     * sides should read the constant rather than a copied literal, so that a change to the value
     * reaches both at once.
     */
    public static final String ACTION_UDP_SEND  = "SEND_UDP";
    public static final String BLUETOOTH_BYTE_ARRAY = "bluetooth_byte_array";
    public static final String  COMMAND_RECEIVER= "command_receiver";
    public static final String COMMAND_TYPE ="command_type";

    /**
     * Read once at class load to size NibpPdfBuff. The NIBP_PDF_* offsets below run from 1 to 15,
     * so every one of them falls inside 32 bytes; offset 0 has no name among them.
     */
    public static int NIBP_PDF_PACKET_SIZE  = 32;
    public static int MAX_BUFFER_SIZE       = 17990;
    /**
     * One array shared by every user of the class, so writers overwrite each other's bytes. It
     * keeps its 32 bytes even if NIBP_PDF_PACKET_SIZE is reassigned later.
     */
    public static byte[] NibpPdfBuff        = new byte[NIBP_PDF_PACKET_SIZE] ;
    public static String NIBP_INC_VAL_SMRY  = "nibpincvalsmry";
    public static String TREND_TOTAL_PAGE  = "";
    public static int nibIncNumber          = 1;

    public static final int PRINT_ARR=2000;
    /**
     * Defined from FIFO_SIZE at compile time, so both are 2048 and change together on
     * recompilation.
     */
    public static final int PRINT_TOT_BUF_SZ=FIFO_SIZE;
    public static final int UI_7_PARA=7;
    public static final int UI_8_PARA=8;
    public static final int UI_9_PARA=9;
    public static final int ST_CHEST=3;
    public static final String TEMP_UNIT_CELSIUS="temprCelsius";
    public static final String TEMP_UNIT = "fahrenhejt";
    public static final int PADDING_TOP= 25;
    public static final int TEXT_ARRAY_SIZE=80;
    /**
     * Offsets 0 to 6 name the time fields of an alarm-recall record, with the year split over two
     * bytes. Rebuilding a 16-bit value from an MSB/LSB pair needs each byte masked with 0xFF,
     * because Java bytes are signed. With MSB 0x00 and LSB 0xC8, ((msb & 0xFF) << 8) | (lsb &
     * 0xFF) gives 200, while an unmasked LSB gives -56.
     */
    public static final int ALARM_RECALL_DATE=0;
    public static final int ALARM_RECALL_MONTH=1;
    public static final int ALARM_RECALL_YR_MSB=2;
    public static final int ALARM_RECALL_YR_LSB=3;
    public static final int ALARM_RECALL_HOUR=4;
    public static final int ALARM_RECALL_MIN=5;
    public static final int ALARM_RECALL_SEC=6;

    /**
     * These alarm indexes, together with HR_HARTE_ALARM_RECALL and the SPO2, RESP, NIBP, IBP, CO2
     * and TEMP ones below, use each number from 7 through 36 exactly once, after the timestamp
     * offsets 0 to 6. That makes 37 indexes, the value of TOTAL_ALARM_RECALL. A new one keeps that
     * count right only if it takes 37 and the total rises with it.
     */
    public static final int ECG_IRREGULAR_ALARM_RECALL=9;
    public static final int ECG_SYS_ALARM_RECALL=8;
    public static final int ECG_TECHY_ALARM_RECALL=11;
    public static final int ECG_WIDE_QS_ALARM_RECALL=12;
    public static final int ECG_BARDY_ALARM_RECALL=10;
    /**
     * Offsets into NibpPdfBuff. Systolic and diastolic each span an MSB/LSB pair (1–2 and 3–4),
     * and so does the year (11–12). MAP, O2, heart rate, flag, hour, minute, month and day take
     * one byte each.
     */
    public static final int NIBP_PDF_SYS_MSB=1;
    public static final int NIBP_PDF_SYS_LSB=2;
    public static final int NIBP_PDF_DIA_MSB=3;
    public static final int NIBP_PDF_DIA_LSB=4;
    public static final int NIBP_PDF_MAP=5;
    public static final int NIBP_PDF_O2=7;
    /**
     * At 15, this is the largest offset in the group, well inside the 32-byte buffer.
     */
    public static final int NIBP_PDF_ROW_INC=15;
    public static final int NIBP_PDF_YEAR_MSB=11;
    public static final int NIBP_PDF_YEAR_LSB=12;
    public static final int NIBP_PDF_MONTH=13;
    public static final int NIBP_PDF_DAY=14;
    public static final int NIBP_PDF_HOUR=9;
    public static final int NIBP_PDF_MIN=10;
    public static final int NIBP_PDF_HR=6;
    public static final int NIBP_PDF_FLAG=8;

    public static final int HR_HARTE_ALARM_RECALL=7;

    /**
     * Offsets in the ECG parameter layout. Entries 0 to 13 hold time, HR, O2, systolic and
     * diastolic (ECG_DATE to ECG_DIA_LSB further down). Then come 14–15 MAP, 16–22 the seven ST
     * leads, 23–24 PVC count, 25–26 flags, and 27 and 28 for the two rate alarms. The _PF set
     * further down moves the same fields to other offsets, so the two sets must not be mixed.
     */
    public static final int ECG_FLAGS_MSB     =25;
    public static final int ECG_PVC_CNT_MSB   =23;
    public static final int ECG_PVC_CNT_LSB   =24;
    public static final int ECG_ST_AVR=20;
    public static final int ECG_ST_AVL=22;
    public static final int ECG_ST_AVF=21;
    public static final int ECG_ST_V=18;
    public static final int ECG_ST_L1=16;
    public static final int ECG_ST_L2=17;
    public static final int ECG_ST_L3=19;
    public static final int ECG_MAP_MSB=14;
    public static final int ECG_MAP_LSB=15;

    /**
     * ECG_FLAGS_LSB and ECG_IRR_RHYTHM both hold 26, so they address the same byte.
     */
    public static final int ECG_FLAGS_LSB=26;
    public static final int ECG_BRADY=27;
    public static final int ECG_TRADY=28;
    public static final int ECG_IRR_RHYTHM=26;


    /**
     * These hold 0 and 1, the same numbers as ECG_LEAD_L1 and ECG_LEAD_L2 below.
     */
    public static final int ECG_LEAD_RHY_L1=0x00; //pac_byte_01
    public static final int ECG_LEAD_RHY_L2=0x01; //pac_byte_01

    /**
     * Drawing scale. At 160 counts per mV and 10 mm per mV, one count is 10 / 160 = 0.0625 mm, so
     * a deflection of 320 counts is 2 mV, drawn 20 mm tall. These are mutable floats, so a
     * reassignment affects every later use.
     */
    public static float COUNT_PER_MV   = 160;
    public static float MM_PER_MV      = 10;   //10 mm per 1.0 mv
    public static float MM_PER_SEC     = 25.4f;

    /**
     * Network states 0, 1 and 2 are distinct, with 0 for no network.
     */
    public static final int WIFI_NETWORK=1;
    public static final int CELLULAR_NETWORK=2;
    public static final int NO_NETWORK=0;
    /**
     * SPO2_NEONATE (1) pairs with SPO2_ADULT (0) and with positions 1 and 0 of SPO2_PATIENT and
     * SPO2_PATIENT_VAL.
     */
    public static final int SPO2_NEONATE=1;
    public static final int SPO2_O2_ALARM_RECALL=13;

    /**
     * Lookup-key texts. If a key's text is changed, values stored under the old text are no longer
     * found by code that reads with the new one.
     */
    public static final String SPO2_KEY   ="spo2_key";
    public static final String CO2_KEY    ="co2_key";
    public static final String TEMP_KEY   ="temp_key";
    public static final String NIBP_KEY   ="nibp_key";
    public static final String IBP1_KEY   ="ibp1_key";
    public static final String IBP2_KEY   ="ibp2_key";
    public static final String ECG_KEY    ="ecg_key";
    public static final String ST_ECG_KEY ="stecgkey";
    public static final String TEMP_KEY_POS   ="temp_key_pos";
    public static final String DOMAIN_WORK   ="domainWork";
    public static final String CONNECTION_TYPE    ="connection_type";
    public static final String NETWORK_INTENT   ="network_intent";
    public static final String NETWORK   ="network";
    public static final String HEART_BEAT_DETECT   ="heart_beat_detect";
    public static final String HEART_BEAT_NONE   ="heart_beat_none";
    public static final String HEART_BEAT_OFF   ="heart_beat_off";

    public static final String MSG_ALARM              = "Tap to ON/OFF Alarm Sound";
    public static final String MSG_UPLOAD              = "Confirm to start/stop live streaming";
    public static final String MSG_INFO               = "Tap to view message info";
    public static final String MSG_NIBP               = "Tap to start NIBP";
    public static final String NO_CMS_MON_MESG = "noCmsMonitoOn";

    public static String HR_TREND_VAL_CHECK = "hrvaltrendscheck";

    public static final String NO_VALID_DEVICE        = "Not a valid device.Choose Recobro or Spectra Monitors only.";
    public static final String NIBP_COMPLETED_EVENT =   "nibp_completed_event" ;
    public static final int ECG_NIBP_MIN_VAL_PF =   14 ;

    /**
     * Masks over settings bytes. A single bit is tested with (b & MASK) != 0, and a multi-bit
     * field is shifted down after masking. ECG_FILTER_MASK covers bits 2 and 3, so 0x08 & 0x0C =
     * 0x08, and shifting right by 2 gives 2. A mask of 0x00, like this one or ECG_NOTCH_ON,
     * ARR_DET_OFF and ST_LEAD_MASK, selects no bits, so ANDing with it always yields 0.
     */
    public static final byte ECG_LEAD_MASK_MSB                  = 0x00;
    public static final byte ECG_LEAD_MASK                      = 0x03;       // Lead Mask
    public static final byte ECG_FILTER_MASK                    = 0x0C;        //Filter Mask 1100
    /**
     * SPO2_PROBE_NEO and PACEMAKER_ON are both 0x10, and RESP_MOD_OFF and NEW_PERF_SYSTEM are both
     * 0x40. Within each pair, only the byte a constant is tested against tells the two meanings
     * apart.
     */
    public static final byte SPO2_PROBE_NEO                     = 0x10;       // Indicates Neonatal Probe enabled  00010000
    public static final byte PACEMAKER_ON                       = 0x10;       // Pacemaker on/off 00010000
    public static final byte IBP1_FILTER_MASK                   = 0x30;      // IBP filter mask 110000
    public static final byte IBP1_MOD_OFF                       = 0x04;      // IBP-1 module Off bit 00000100
    public static final byte IBP2_MOD_OFF                       = 0x08;      // IBP-2 module Off bit 00001000
    public static final byte RESP_MOD_OFF                       = 0x40;      // Resp module Off bit 01000000
    /**
     * 0xC0 is 192, beyond the byte range, so the cast stores -64 with the same bit pattern. When a
     * byte is ANDed with it, both sides widen to int with sign extension. So compare the result
     * with != 0 or with this same constant, never with the int literal 0xC0, which is 192. The
     * same holds for ECG_MOD_5L_3L, stored as -128.
     */
    public static final byte IBP2_FILTER_MASK                   = (byte)0xC0;      // IBP filter mask 11000000
    public static final byte SPO2_MOD_OFF                       = 0x20;     // SPO2 module Off bit
    /**
     * Keeps the low four bits, giving values 0 to 15.
     */
    public static final byte RESPONSE_TIME_MASK                 = 0x0F;   // SPO2 response time mask 00001111
    public static final byte NEW_PERF_SYSTEM                    = 0x40;  //0b01000000
    public static final byte ECG_MOD_5L_3L                      = (byte)0x80; // ECG 5L/3L Mask
    public static final byte ECG_MOD_OFF                        = 0x20; // ECG Module Off

    public static final byte ECG_NOTCH_ON                       = 0x00;       // Notch Filter Mask
    public static final byte ARR_DET_OFF                        = 0x00;        // Arrythmia Detection Mask

    /**
     * Not all of these are single-bit masks. 3 and 5 have two bits set, T2_CAL_BIT and T1_OUT_CAL
     * are both 4, and T1_T2_CAL and MSP_IBP1_CAL_ZERO are both 1. Each constant means something
     * only against the byte it is compared with.
     */
    public static final byte T1_CAL_BIT                         = 2;        // T1 Cal done bit Mask
    public static final byte T1_T2_CAL_FLAGS                    = 3;        // T1T2 Cal done bit Mask
    public static final byte T2_CAL_BIT                         = 4;        // T2 Cal done bit mask
    public static final byte T1_T2_CAL                          = 1;
    public static final byte MSP_IBP1_CAL_ZERO                  = 1;     // IBP 1 send Zero Cal bit Mask
    public static final byte MSP_IBP2_CAL_ZERO                  = 2;     // IBP 2 send Zero Cal bit Mask
    public static final byte T1_OUT_CAL                         = 4;        // T1 Out Cal bit Mask
    public static final byte T2_OUT_CAL                         = 5;       // T2 Out Cal bit Mask
    public static final byte T1T2_CAL_SAVE_BIT                  = 8;

    /**
     * Patient-type codes 0 to 3. CUFF_TYPES_VAL maps menu positions onto these codes in a
     * different order.
     */
    public static final byte NEONATE                            = 0;
    public static final byte PEDIATRIC                          = 1;
    public static final byte ADULT                              = 2;
    public static final byte NEO_100                            = 3;

    public static final byte ST_LEAD_MASK                  = 0x00;


    public static final String ATTENDED_MOBILE          = "mobile";
    public static final String ATTENDED_CHECK_DATA      = "checkData";
    public static final String DATA_BUNDLE_ATTENDED     = "dataArray";
    public static final String BACK_PRESS_DISCOONECT     = "onbackpress";
    public static final String SEND_BINARY_METHOD_RUN     = "livestopesocket";
    public static final String IMAGE_URL     = "imgurl";
    public static final String USER_ATTENDED     = "attended";
    public static final String ATTEND_USER_SEND     = "attended_user";
    public static final String ATTEND_MOBILE_SEND     = "attended_mob";

    public static final String TOAST       = "toast";
    public static String ECG_LEAD_3EN= "ecglead3typeenabled";
    public static String GET_CURRENT_USER= "usingFirebase";
    public static String GET_CURRENT_EMAIL= "usingemailFirebase";
    public static String GET_PHONE_CODE= "";
    public static String GET_LATITUDE= "latitude";
    public static String GET_LONGITUDE= "longitude";
    public static String GET_POSITION= "position";
    public static String GET_STATE_POS = "statePos";
    public static String GET_CITY_POS  = "citypos";
    public static String GET_ECG_SAMPLE_TIME_IN_SECOND  = "sampleecgtime";
    public static String GET_ECG_SAMPLE_TIME_IN_MINUTE = "sampleecgtimeinminute";
    public static String GET_ECG_SAMPLE_TIME_IN_HOUR = "sampleecgtimeinhour";
    public static String GET_BOOLEAN_CHECK= "checkboolea";
    public static String GET_CURRENT_COUNTRY= "country";
    public static String GET_CURRENT_STATE = "state";
    public static String GET_CURRENT_CITY = "city";
    public static String GET_CURRENT_PINCODE = "pincode";
    public static String GET_CURRENT_ADDRESS = "address";
    public static boolean CHECK_LATLONG_AVAILABLE= false;
    /**
     * Holds "registerdevice", the same text as _REGISTER_DEVICE below, so both name one entry when
     * used in the same store. GET_REGISTER_USER and _REGISTER_USER, by contrast, hold different
     * texts.
     */
    public static String GET_REGISTER_USER= "registeruser";
    public static String GET_REGISTER_DEVICE= "registerdevice";
    public static String GET_MOBILE_VERIFIED= "mobverifying";
    public static String GET_MEGNIFIER_VALUE= "megnifiervalue";
    public static String FOUND_RECOBRO_ADDRESS= "recobroAddress";
    /**
     * Same text as DEVICESERIAL_DEV further down, so the two address one stored entry.
     */
    public static String FOUND_DEVICE_SERIAL= "devserial";

    public static final String TREND_SOCKET_CONNECTED   = "trend_socket_connected";
    public static final String TREND_SOCKET_DISCONNECTED   = "trend_socket_disconnected";

    public static final int RESPONSE_BUF_SIZE   =10;
    public static final String  SOCKET_ERROR_MSG   ="socket_error_msg";
    public static String _REGISTER_MOBILE_VERIFIED   ="registermobver";
    public static String _REGISTER_DEVICE   ="registerdevice";
    public static String _REGISTER_MOBILE_NUMBER   ="regmobnum";
    public static String _REGISTER_USER   ="reguser";

    public static String HOME = "Home";
    public static String DEFAULT_SETTING = "Default Setting";
    public static String MANAGE_USER = "Manage User";
    public static String LOCAL_CMS = "Local CMS";
    public static String ONLINE_PACKAGE =  "Online Package";
    public static String ADDON_APP_USERS =  "Add User";
    public static String ORDER_HISTORY =  "Order History";
    public static String ABOUT_APP =  "About App";
    public static String ONLINE_PORTAL =  "Payment Portel";
    public static String FEEDBACK_FORM =  "FeedBack";
    public static String START_DATE_PDF =  "startDatePdf";
    public static String START_TIME_PDF =  "startTimePdf";
    public static String END_DATE_PDF =  "endDatePdf";
    public static String END_TIME_PDF =  "endTimePdf";
    public static final String NEW_MESSAGE_RECEIVED =  "new_message_received";
    public static final String CONNECTION_NAME =  "connection_name";
    public static final String UI_CHANGE_DETECTED =  "ui_change_detected";
    public static final String MSG_POSITION = "msgpo";
    public static final String ADVICE_MSG = "advice_msg";
    public static final String ADVICE_MSG_ID = "advice_msg_id";
    public static final String ADV_MSG_ID = "adv_msg_id";
    public static final String ADV_MSG_SENDER_NAME = "adv_msg_sender_name";
    public static final String ADV_MSG_SENT_TIME = "adv_msg_sent_time";
    /**
     * The separator "&-&" contains no regular-expression metacharacters outside a character class,
     * so String.split matches it literally.
     */
    public static final String STR_MSG_DESCRIPTOR = "&-&";
    public static final String RECIEVE_MESSAGE =  "recieve_message";
    public static final String SEND_RESPONSE =  "send_response";
    public static final String CMS_ID =  "cms_id";
    public static final String CID =  "cid";
    /**
     * This and the other non-final statics in the class are plain fields, neither volatile nor
     * guarded by a lock. A value written on one thread is guaranteed to be seen on another only
     * when some other synchronization orders the two.
     */
    public static boolean CHECK_ACKNOWLEDGE =  false;
    public static final String RECONNECT_SOCKET =  "reconnect_socket";
    public static boolean CHECK_ATTENDED_DATA =  true;
    public static boolean IsTabe = false;
    public static final String CLOSE_SOCKET =  "close_socket";
    public static final String BROADCAST_CONNECTED =  "broadcast_connected";
    public static final String BT_WRITE_ARRAY  =  "bt_write_array";
    public static final String IS_SOCKET_CONNECTED =  "is_socket_connected";
    public static final String ST_WRITE_ARRAY  =  "st_write_array";
    public static String ATTEND_USER_NAME     = "";
    public static String ATTEND_MOBILE_NAME   = "";
    public static String ATTEND_IMAGE   = "";

    /**
     * Broadcast action and extra texts; every value in this group differs from the others, so no
     * two actions collide.
     */
    public static final String BCR_DISCONNECT_SOCKET          = "bcr_disconnect_socket";
    public static final String BCR_CONNECT_SOCKET             = "bcr_connect_socket";
    public static final String BCR_UPDATE_PT                  = "bcr_update_pt";
    public static final String BCR_UPDATE_PARA                = "bcr_update_para";
    public static final String BCR_SEND_BT_DATA_TO_SOCKET    = "bcr_send_bt_data_to_socket";
    public static final String BCR_SEND_BT_LIST_TO_SOCKET     = "bcr_send_bt_list_to_socket";
    public static final String BCR_SEND_TREND_DATA             = "bcr_send_trend_data";
    public static final String BCR_CLEAR_LIST                 = "bcr_clear_list";
    public static final String BCR_WRITE_BT                   = "bcr_write_bt";
    public static final String BCR_ADVICE                   = "bcr_advice";
    public static final String BCR_COMMAND                   = "bcr_command";
    public static final String BCR_CMS_STOPPED                 = "bcr_cms_stopped";
    public static final String BCR_SOCKET_CONNECTED           = "bcr_socket_connected";
    public static final String BCR_LISTINER_CHECK_DATA        = "check_data_from_server";
    public static final String UDP_DISCONNECT_SOCKET          = "udp_disconnect_socket";
    public static final String UDP_CONNECT_SOCKET             = "udp_connect_socket";
    public static final String BCR_SOCKET_DISCONNECTED        = "bcr_socket_disconnected";
    public static final String UI_CHANGE_COMMAND_SEND_VIEW    = "uicommandsend";
    public static final String BCR_SOCKET_PACKATE_LOSE    = "packetlloseaware";
    public static final String BCR_SOCKET_PACKATE_RECONNCTED    = "reconnectedpackate";
    public static final String IS_BCR_ADVICE_LISTENER_OR_SEND = "isBcrAdviceSendToListenerOrSender";
    public static final String LIMITS_CMD_LISTENER            = "LIMITS_CMD_LISTENER";
    public static final String TRIAGE_SLOT_VIEWER             = "TriageSlotFromViewer";

    public static final String LOCAL_IP_WIFI                  = "local_ip_wifi";
    public static final String LOCAL_PORT_WIFI                = "local_port_wifi";
    public static final String REMOTE_IP_WIFI                 = "remote_ip_wifi";
    public static final String REMOTE_PORT_WIFI               = "remote_port_wifi";

    /**
     * Socket codes 8 to 11 do not overlap MESSAGE_* 1 to 6, so one switch on a shared code can
     * tell them apart.
     */
    public static final int SOCK_CODE_ON_DESTROY   = 8;
    public static final int SOCK_CODE_NETWORK_LOSS = 9;
    public static final int SOCK_CODE_ON_CLOSE     = 10;
    public static final int SOCK_CODE_ON_ERROR     = 11;

    /**
     * Message codes 1 to 6, each distinct.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ         = 2;
    public static final int MESSAGE_WRITE        = 3;
    public static final int MESSAGE_DEVICE_NAME  = 4;
    public static final int MESSAGE_TOAST        = 5;
    public static final int MESSAGE_READ_WAVE    = 6;

    /**
     * Stream source flags 0 to 2, with 0 for none.
     */
    public static final int STREAM_FLAG_NONE = 0;
    public static final int STREAM_FLAG_BT   = 1;
    public static final int STREAM_FLAG_ST   = 2;

    /**
     * Time and vital offsets 0 to 13 agree with the _PF layout's first fourteen offsets; the
     * layouts part from offset 14 on.
     */
    public static final int ECG_DATE=0;
    public static final int ECG_MONTH=1;
    public static final int ECG_YR_MSB=2;
    public static final int ECG_YR_LSB=3;
    public static final int ECG_HOUR=4;
    public static final int ECG_MIN=5;
    public static final int ECG_SEC=6;
    public static final int ECG_HR_MSB=7;
    public static final int ECG_HR_LSB=8;
    public static final int ECG_O2=9;
    public static final int ECG_SYS_MSB=10;
    public static final int ECG_SYS_LSB=11;
    public static final int ECG_DIA_MSB=12;
    public static final int ECG_DIA_LSB=13;
    /**
     * WAVE_L1 through WAVE_AVF use 0 to 6, one index per wave, which gives the 7 slots of
     * ECG_WAVES.
     */
    public static final int ECG_WAVES=7;
    /**
     * ART to ICP number the IBP labels 0 to 9, matching their positions in IBP_LBL_ARRAY. AVF,
     * AVL, AVR and V share numbers with LA, GP2, GP1 and LV, so a value alone does not say which
     * group it came from.
     */
    public static final int AVF=6;
    public static final int AVL=5;
    public static final int AVR=4;
    public static final int RV=3;
    public static final int LV=2;
    public static final int V=2;
    public static final int PA=1;
    public static final int ART=0;
    public static final int CVP=8;
    public static final int ICP=9;
    public static final int RA=7;
    public static final int LA=6;
    public static final int GP2=5;
    public static final int GP1=4;
    public static final int WAVE_L1=0;
    public static final int WAVE_L2=1;
    public static final int WAVE_L3=2;
    public static final int WAVE_CHEST=3;
    public static final int WAVE_AVR=4;
    public static final int WAVE_AVL=5;
    public static final int WAVE_AVF=6;
    /**
     * ECG_LEAD_L3 and ECG_LEAD_CHEST both hold 2. The "Chest" entry of ECG_RHYTHM_CON, at position
     * 2 with value 2, therefore equals ECG_LEAD_L3 as a number.
     */
    public static final int ECG_LEAD_L1=0x00;
    public static final int ECG_LEAD_L2=0x01;
    public static final int ECG_LEAD_L3=0x02;
    public static final int ECG_LEAD_CHEST=0x02;
    public static final int ECG_LEAD_AUTO=0x03;
    /**
     * 3L is 0 and 5L is 1, as in ECG_LEADS_VAL.
     */
    public static final int ECG_LEAD_3L=0x00;
    public static final int ECG_LEAD_5L=0x01;


    /**
     * These match WAVE_L1 to WAVE_AVF except at 3, which has no name here; ST_CHEST, declared
     * earlier, is 3.
     */
    public static final int ST_L1=0;
    public static final int ST_L2=1;
    public static final int ST_L3=2;
    public static final int ST_AVR=4;
    public static final int ST_AVL=5;
    public static final int ST_AVF=6;


    /**
     * The LSB and MSB flag bytes sit at offsets 0 and 1; both relearn values are 0.
     */
    public static final byte ECG_TX_FLAGS_LSB=0;
    public static final byte ECG_TX_FLAGS_MSB=1;
    public static final byte TX_ECG_RELEARN=0;
    public static final byte TX_RESP_RELEARN=0;


    /**
     * IBP and SPO2 each put their flag bytes at offsets 0 and 1, and their _SETTING_BYTES count is
     * 2, so both offsets fit.
     */
    public static final int IBP_TX_FLAGS=0;
    public static final int IBP_TEMP_TX_FLAGS=1;
    public static final int IBP_TEMP_SETTING_BYTES=2;

    public static final byte SPO2_TX_FLAGS_LSB=0;
    public static final byte SPO2_TX_FLAGS_MSB=1;
    public static final byte SPO2_SETTING_BYTES=2;
    public static final byte ECG5L_3L_SETTING_BYTES=6;
    public static final int  RESP_APNEA_ALARM_RECALL=14;


    /**
     * SEND_TO_TGT_FLAG starts at -1, which matches neither SEND_TO_TGT_OFF nor SEND_TO_TGT_ON.
     */
    public static int  TOTAL_PARA   = 8;
    public static int  SEND_TO_TGT_FLAG = -1;
    public static int  SEND_TO_TGT_OFF  = 0;
    public static int  SEND_TO_TGT_ON   = 1;
    public static final String CHECK_NETWORK         = "Check Internet Connection, Retry";
    public static final String CHECK_NUMBER         = "Enter correct OTP";
    public static final String CHECK_BR_VALUE         = "br";
    public static final String CHECK_ICO2_VALUE         = "ico2";
    public static final String CHECK_BR_ETCO2_VALUE         = "bretco2";
    public static final String CHECK_TEMP_VALUE         =   "temp";
    public static final String CHECK_IBP1_VALUE         = "ibp1value";
    public static final String CHECK_IBP2_VALUE         = "ibp2value";
    public static final String CHECK_NIBP_IBP_VALUE     = "nibpibpvalue";
    public static final String DEVICE_NAME              = "device_name";
    public static final String PROXIMITY_KIOSK_MODE       =  "proximity_kiosk_mode";
    public static final String VIEWER_KIOSK_MODE          =  "viewer_kiosk_mode";
    public static final String INTENT_TREND_DATA_ARRAY =  "intent_trend_data_array";
    public static final String DEFAULT_SETTINGS_FLAG   =  "default_settings_flag";
    public static final String IS_FIRST_RUN            =  "is_first_run";
    public static final String KYC_CHECK               =  "kyc_check";
    public static final String UPDATE_CHECK            =  "update_check";
    public static final String BLOCK_CHECK             =  "block_check";
    /**
     * Single-letter update codes, all distinct; being Strings, they must be compared with equals,
     * not ==.
     */
    public static final String CRITICAL_UPDATE         =  "C";
    public static final String FORCE_UPDATE            =  "F";
    public static final String NORMAL_UPDATE           =  "N";
    public static final int UPDATE_LATER               =  1;
    public static final String CHANNEL_ID              =  "alarm_notification";
    public static final String MONITOR_NUM             =  "monitor_num";
    public static final String MONITOR_SETTING_PREFERENCES = "monitor_setting_preferences";
    public static boolean proximityKioskModeDefaultVal = false;
    public static boolean viewerKioskModeDefaultVal = false;
    public static boolean isDefaultDisabled = false;
    public static boolean isLocalCmsDataActive = false;
    public static final String DEFAULT_TEMP_MOD_PASS    =   "easy%1687A";
    /**
     * Twelve entries. The array is not final, so the whole reference can be replaced, and its
     * elements can be overwritten too.
     */
    public static String[]  DEFAULT_WAVE_ERROR = {"","","","","","","","","","", "",""};
    /**
     * Position i of IBP_LBL_ARRAY has value i in IBP_LBL_ARRAY_VAL and in the matching constant
     * above: "CVP" sits at position 8, and CVP is 8.
     */
    public static String[]  IBP_LBL_ARRAY = {"ART","PA","LV","RV","GP1","GP2","LA","RA","CVP","ICP"};
    public static int[]     IBP_LBL_ARRAY_VAL = {0,1,2,3,4,5,6,7,8,9};


    public static final int IBP_SCALE_U_DEFAULT= 150;
    public static final int CO2_SCALE_U_DEFAULT= 40;
    /**
     * IBP1 to IBP3 are 1 to 3; NIBP_SELEDCTED, declared near the end, takes 0.
     */
    public static final int IBP1_SELEDCTED=1;
    public static final int IBP2_SELEDCTED=2;
    public static final int IBP3_SELEDCTED=3;
    public static final int BR_SELECTED=0;
    public static final int ETCO2_SELECTED=1;
    public static final int IOC2_SELECTED=2;
    public static final int BTN_EDIT=0;
    public static final int BTN_SELECT=1;
    /**
     * Trend wave ids run 1 to 7 and 20 to 26. These are separate from the TREND_*_VAL record
     * offsets further down, where the ST values sit at 40 to 46.
     */
    public static final int TREND_WAVE_HR=1;
    public static final int TREND_WAVE_SPO2=2;
    public static final int TREND_WAVE_T1=3;
    public static final int TREND_WAVE_T2=4;
    public static final int TREND_WAVE_BR=5;
    public static final int TREND_WAVE_ETCO2=6;
    public static final int TREND_WAVE_ICO2=7;
    public static final int TREND_WAVE_AVR=24;
    public static final int TREND_WAVE_AVL=25;
    public static final int TREND_WAVE_AVF=26;
    public static final int TREND_WAVE_V=23;
    public static final int TREND_WAVE_ST1=20;
    public static final int TREND_WAVE_ST2=21;
    public static final int TREND_WAVE_ST3=22;
    /**
     * final fixes only the array reference: any class can still overwrite elements such as
     * HR_SOURCE[0]. The values 0 to 4 match REC_HR_AUTO to REC_HR_NIBP, so position and code
     * coincide.
     */
    public static final String[] HR_SOURCE={"AUTO","ECG","IBP","SPO2","NIBP"};
    public static final int HR_SOURCE_VAL[]={0,1,2,3,4};
    /**
     * Position 0 is Celsius and 1 is Fahrenheit, matching UNIT_CELSIUS, UNIT_FAHRENHEIT and the
     * TEMP_UNITS labels.
     */
    public static final int TEMP_UNITS_VAL[]={0,1};
    public static final int UNIT_CELSIUS=0;
    public static final int UNIT_FAHRENHEIT=1;

    public static final int SPO2_ADULT=0;
    /**
     * L3 here is 3, while ECG_LEAD_L3 and WAVE_L3 are 2, so this group is not interchangeable with
     * those.
     */
    public static final int L1=0;
    public static final int L2=1;
    public static final int L3=3;
    /**
     * MAX_TREND_FILE_SIZE has the same value as TREND_FIFO_SIZE, 15422400, but the two are
     * declared separately, so editing one leaves the other unchanged.
     */
    public static final int MAX_TREND_HOURS=63;
    public static  final long MAX_TREND_FILE_SIZE=15422400;
    public static  final long MAX_PTR_SIZE=22680;
    public static  final int MAX_HALF_HR_SIZE=100800;
    public static  final long HALF_HR_PTR=180;
    public static  final int TREND_POINTER_SIZE=680;
    public static  final int TOTAL_TRENDS_OVERVIEW=5;

    public static final int CO2_RESP_APNEA_TIME=1;

    public static final int CO2_FLOW_AND_COMPENSATION=0;
    public static final int CO2_TX_FLAGS=2;
    public static final int CO2_WAVE_FILL_INFO=4;
    public static final int CO2_SETTING_BYTES=3;

    public static final int CO2_CAL_ZERO=1;
    /**
     * These int masks split a byte into nibbles. For 0x35, the flow rate is 0x35 & 0x0F = 5 and
     * the compensation is (0x35 & 0xF0) >> 4 = 3. Because the masks are ints, the bits that sign
     * extension adds to a widened byte are cleared: 0xF5 yields 15 in the high nibble.
     */
    public static final int CO2_FLOW_RATE_MASK=0x0F;
    public static final int CO2_COMPENSATION_MASK=0xF0;
    public static final int CO2_MOD_OFF=2;

    /**
     * Both packet markers are below 0x80, so a signed byte holding either one equals the int
     * constant without masking.
     */
    public static final int BT_NEW_PACKET=0x33;
    public static final int BT_OLD_PACKET=0x55;
    public static final int CO2_APNEA_ALARM_RECALL=29;
    public static final int CO2_OCCLUSION_ALARM_RECALL=30;
    public static final int CO2_AIRWAY_ADAPTER_ALARM_RECALL=31;
    public static final int CO2_ET_ALARM_RECALL=32;
    public static final int CO2_I_ALARM_RECALL=34;
    public static final int CO2_RESP_ALARM_RECALL=33;


    /**
     * Non-final, and equal to the final PARA_ARRAY_SIZE (74), but the two are independent fields.
     */
    public static int  BUF_SIZE = 74;
    public static final int NIBP_MAP_ALARM_RECALL=15;
    public static final int NIBP_VAL_ALARM_RECALL=16;
    public static final int NIBP_TIME_OUT_ALARM_RECALL=17;
    public static final int NIBP_AIR_LEAK_ALARM_RECALL=18;
    public static final int NIBP_MEASURE_ALARM_RECALL=19;
    public static final int NIBP_AIR_BLOCK_ALARM_RECALL=20;
    public static final int NIBP_WEAK_PULSE_ALARM_RECALL=21;
    public static final int NIBP_LOOSE_CUFF_ALARM_RECALL=22;

    public static final int IBP1_MAP_ALARM_RECALL=23;
    public static final int IBP1_VAL_ALARM_RECALL=24;
    public static final int IBP1_STATIC_ALARM_RECALL=25;
    public static final int IBP2_MAP_ALARM_RECALL=26;
    public static final int IBP2_VAL_ALARM_RECALL=27;
    public static final int IBP2_STATIC_ALARM_RECALL=28;

    public static final int TEMP_T1_ALARM_RECALL=35;
    public static final int TEMP_T2_ALARM_RECALL=36;
    /**
     * One past the largest alarm index, 36, so an array of this length has a slot for every index.
     */
    public static final int TOTAL_ALARM_RECALL=37;
    public static final byte APNEA_TIME=2;


    public static final int ECG_PER_SAMPLE_SIZE  =  14;
    public static final int ECG_WAVE_PDF_SAVE_PACKET_SIZE  =  28048;

    public static final int WavesToDispinPDF=5;

    /**
     * The _PF layout keeps offsets 0 to 13 of the other ECG layout, then moves ST to 15–21, flags
     * to 22–23 and the two rate alarms to 24–25. ECG_PARA_PF (48) exceeds every other offset in
     * the group.
     */
    public static final int ECG_MONTH_PF=1;
    public static final int ECG_DAY_PF=0;
    public static final int ECG_YR_MSB_PF=2;
    public static final int ECG_YR_LSB_PF=3;
    public static final int ECG_HOUR_PF=4;
    public static final int ECG_MIN_PF=5;
    public static final int ECG_SEC_PF=6;
    public static final int ECG_HR_MSB_PF=7;
    public static final int ECG_HR_LSB_PF=8;
    public static final int ECG_O2_PF=9;
    public static final int ECG_SYS_MSB_PF=10;
    public static final int ECG_SYS_LSB_PF=11;
    public static final int ECG_DIA_MSB_PF=12;
    public static final int ECG_DIA_LSB_PF=13;
    public static final int ECG_FLAGS_MSB_PF=22;
    public static final int ECG_FLAGS_LSB_PF=23;
    public static final int ECG_ST_AVR_PF=19;
    public static final int ECG_ST_V_PF=17;
    public static final int ECG_ST_AVF_PF=20;
    public static final int ECG_ST_AVL_PF=21;
    public static final int ECG_ST_L1_PF=15;
    public static final int ECG_ST_L2_PF=16;
    public static final int ECG_ST_L3_PF=18;
    public static final int ECG_TRADY_PF=25;
    public static final int ECG_BRADY_PF=24;
    public static final int ECG_PARA_PF=48;

    public static long fileWrNibp=0;
    public static int ST_I_TR_SELECTED=0;
    public static int ST_II_TR_SELECTED=0;
    public static int ST_III_TR_SELECTED=0;
    public static final int REC_HR_AUTO=0;
    public static final int REC_HR_ECG=1;
    public static final int REC_HR_IBP=2;
    public static final int REC_HR_SPO2=3;
    public static final int REC_HR_NIBP=4;

    /**
     * savetime, arrayNibp and hashNibpSmry have no initializer, so they stay null until some code
     * assigns them. The maps are plain HashMaps with no synchronization.
     */
    public static HashMap<String, Long> savetime;

    public static ArrayList<ModleNibpSmry> arrayNibp;
    public static HashMap<String, String> hashNibpSmry;

    public static int co2CalZero=0;
    public static int co2FilWave=0;
    public static int co2txFlag=0;
    public static int co2_apnea_time_index=0;

    /**
     * 16 + 1 gives 17 rows, indexed 0 to 16, of 128 columns each. The int and double arrays are
     * separate allocations with the same shape.
     */
    public static int[][] paraValArrSockt   = new int[16+1][128];
    public static double[][] extractTrendData =  new double[16+1][128];

    public static final String PAYMENT_TYPE_ONLINE  =  "Online";
    public static final String PAYMENT_TYPE_BANK  =  "Bank";
    public static final int FONT_SIZE              =12;
    public static final int FONT_SIZE1              =15;
    public static final int FONT_SIZE2              =18;
    public static final int FONT_SIZE3              =35;
    // *******************************  BLUETOOTH STATUS  **********************************************
    public static int BLUETOOTH_CON_STATUS = 0;
    public static final String BLUE_SERVICE_START   = "blservicestart";
    public static final String BLUE_PAIRED_LIST     = "bluetoothpairedlist";
    public static final String BLUE_AVAILABLE_LIST  = "bleavailabellist";
    public static final String HASH_BLUETOOTH_NAME  = "hashbluetoothname";
    public static final String HASH_BLUETOOTH_ADDRESS = "hashbluethaddress";
    public static final int CONNECTION_TIMEOUT = 2500;
    public static final int TREND_BUFFER_SIZE  = 123480;
    public static final int TREND_FIFO_SIZE = 15422400;
    public static int  AVG_COMP_SIZE      =160;      // AVERAGE COMPLEX BUFFER SIZE

    /**
     * Trend record offsets. Within the blood-pressure group, one source's systolic, diastolic and
     * MAP are 4 apart: NIBP is 11, 15 and 19, and IBP1 is 8, 12 and 16.
     */
    public static final int TREND_DATE_TIME             = 0;

    public static final int TREND_ST1_VAL               = 40;
    public static final int TREND_ST2_VAL               = 41;
    public static final int TREND_ST3_VAL               = 42;
    public static final int TREND_STV_VAL               = 43;
    public static final int TREND_ST_AVR_VAL            = 44;
    public static final int TREND_ST_AVL_VAL            = 45;
    public static final int TREND_ST_AVF_VAL            = 46;


    public static final int TREND_NIBP_SYS              = 11;
    public static final int TREND_NIBP_DIA              = 15;
    public static final int TREND_NIBP_MAP              = 19;

    public static final int TREND_IBP1_SYS              = 8;
    public static final int TREND_IBP1_DIA              = 12;
    public static final int TREND_IBP1_MAP              = 16;


    public static final int TREND_IBP2_SYS              = 9;
    public static final int TREND_IBP2_DIA              = 13;
    public static final int TREND_IBP2_MAP              = 17;


    public static final int TREND_IBP3_SYS              = 10;
    public static final int TREND_IBP3_DIA              = 14;
    public static final int TREND_IBP3_MAP              = 18;


    public static       int MAX_PARA                   =7;
    public static       int counter                    =0;
    public static final String[]  SPO2_PATIENT = {"Adult","Neonate"};
    public static final int SPO2_PATIENT_VAL[]= {0,1};

    /**
     * Non-final, so the array reference can be replaced as well as its contents.
     */
    public static String[]  DEFAULT_PARA_CENTRE ={
            "SPO2 %","PERF","---%","---","HR","---","NIBP","---","--- / ---","","IBP1","---","---","--- / ---","IBP2","---","---","--- / ---","CO2","Et","---","RRc","---","i","---","TEMP",
            "T1","---","T2","---","","","","","",""
    };
    /**
     * Menu positions map to codes out of order. "Adult" at 0 maps to 2 (ADULT), "Neo 100" at 1 to
     * 3 (NEO_100), "Neo 140" at 2 to 0 (NEONATE), and "Pediatric" at 3 to 1 (PEDIATRIC). Turning a
     * code back into a position needs a search of CUFF_TYPES_VAL; the code cannot serve as an
     * index.
     */
    public static final String[]  CUFF_TYPES = {"Adult","Neo 100","Neo 140","Pediatric"};
    public static final int CUFF_TYPES_VAL[]= {2,3,0,1};


    /**
     * Fifteen labels paired with fifteen millisecond values by position. "Manual" is 0, and "45
     * min" is 45 × 60 × 1000 = 2700000.
     */
    public static final String[]  AUTO_TIME = {"Manual","2 min","3 min","5 min","10 min","15 min","20 min","30 min","45 min","60 min","90 min","2 hr","4 hr","8 hr","12 hr"};
    public static final long AUTO_TIME_VAL[]= {0,120000,180000,300000,600000,900000,1200000,1800000,2700000,3600000,5400000,7200000,14400000,28800000,43200000};
    /**
     * Five labels and five millisecond values, paired by position: "12 s" is 12000.
     */
    public static final String[]  RESPONSE_TIME = {"4 s","8 s","12 s","16 s","20 s"};
    public static final int RESPONSE_TIME_VAL[]= {4000,8000,12000,16000,20000};
    /**
     * Six labels with no value array declared beside them.
     */
    public static final String[]  PDF_TIME = {"Current Page","1 hour","2 hour","3 hour","4 hour","Whole Trends"};
    public static final String[]  ECG_LEADS= {"3L","5L"};
    public static final int ECG_LEADS_VAL[]= {0,1};
    public static final int PARA_ARRAY_SIZE =  74;

    // indexes into the patient log string
    public static final int LOG_PT_ID       = 0;
    /**
     * The log fields use indexes 0 to 7, and END_LOG_FILE follows at 8.
     */
    public static final int LOG_PT_BED      = 1;
    public static final int LOG_PT_NAME     = 2;
    public static final int LOG_PT_SEX      = 3;
    public static final int LOG_PT_AGE      = 4;
    public static final int LOG_HOSPITAL    = 5;
    public static final int LOG_GEN_ID      = 6;
    public static final int LOG_FILE_PATH   = 7;
    public static final int END_LOG_FILE    = 8;
    public static final int LOG_STR_LEN     = 100;

    /**
     * 28 ints, so valid indexes run from 0 to 27.
     */
    public static int ECG_DataIn[]          =  new int[28];
    /**
     * LOG_STR_LEN × 8 = 800 bytes, fixed at compile time since both operands are final.
     * ActivePtLogStr is a second, separate array of the same size.
     */
    public static byte PtLogStr[]       =  new byte[LOG_STR_LEN*8];
    public static byte ActivePtLogStr[] =  new byte[LOG_STR_LEN*8];

    public static final String PREF_USER_ID         = "pref_user_id";
    public static final String PREF_USER_AID        = "pref_user_aid";
    public static final String PREF_CMS_NAME        = "pref_cms_name";
    public static final String PREF_USER_MOB        = "pref_user_mob";
    public static final String PREF_PT_ID           = "pref_pt_id";
    public static final String PREF_PT_NAME         = "pref_pt_name";
    public static final String PREF_PT_AGE          = "pref_pt_age";
    public static final String PREF_PT_SEX          = "pref_pt_sex";
    public static final String PREF_PT_BED          = "pref_pt_bed";
    public static final String PREF_RECEIVER_IP          = "pref_receiver_ip";
    public static final String PREF_PORT          = "pref_port";
    public static final String PREF_HSP_NAME        = "pref_hsp_name";
    public static final String PREF_BR_UL           = "pref_br_ul";
    public static final String PREF_BR_LL           = "pref_br_ll";
    public static final String PREF_TREND_PTR       = "pref_trend_ptr";

    public static final String PREF_MOB_VERIFIED    = "pref_mob_verified";
    public static final String PREF_IS_AGREE_TC     = "is_agree_tc";
    public static final String PREF_IS_HOME_CARE     = "is_home_care";
    public static final String PREF_LOGIN_TYPE      = "pref_login_type";

    public static final String PREF_LIST_CMS        = "pref_list_cms";
    public static final String PREF_ECG_ST         = "preference_ecg_st";
    public static final String PREF_LBL_CO2         = "pref_lbl_co2";
    public static final String PREF_LBL_TEMP        = "pref_lbl_temp";
    public static final String PREF_HR_UL           = "pref_hr_ul";
    public static final String PREF_HR_LL           = "pref_hr_ll";
    public static final String PREFF_ATT_MOB             = "pref_attended_mob";
    public static final String PREF_ATT_USER             = "pref_attended_user";

    public static final String PREF_USER_MOB_CC           = "pref_user_mob_cc";
    public static final String PREF_RECENT_DMAC           = "pref_recent_dmac";
    public static final String PREF_DEVICE_SERIAL         = "pref_device_serial";

    public static final String PREF_TEMP_UL         = "pref_temp_ul";
    public static final String PREF_TEMP_LL         = "pref_temp_ll";
    public static final String PREF_ST_UL         = "pref_st_ul";
    public static final String PREF_ST_LL         = "pref_st_ll";
    public static final String PREF_IBP_LBL         = "pref_ibp_ll";
    public static final String PREF_SPO2_UL         = "pref_spo2_ul";
    public static final String PREF_SPO2_LL         = "pref_spo2_ll";
    public static final String PREF_SDM_UL         = "pref_sdm_ul";
    public static final String PREF_SDM_LL         = "pref_sdm_ll";

    public static final String APP_PREFERENCES     = "clarity_preferences";
    public static final String APP_PREFERENCES_DISCLAIMER = "app_preferences_disclaimer";
    public static final String SHARED_WAVE_PREFS       = "shared_wave_prefs";
    public static final String SHARED_WAVE_PREFS_3L    = "shared_wave_prefs_3l";
    public static final String SHARED_WAVE_MENU_3L     = "shared_wave_menu_3L";
    public static final String SHARED_SETTINGS_PREFS   = "shared_settings_prefs";
    /**
     * Holds the same text as SHARED_WAVE_PREFS, so both names open the same store.
     */
    public static final String SHARED_SCALE_PREFS      = "shared_wave_prefs";
    public static final String SHARED_SCALE_ECG        = "shared_scale_ecg";
    public static final String SHARED_SCALE_IBP_UL     = "shared_scale_ibp_ul";
    public static final String SHARED_SCALE_IBP_LL     = "shared_scale_ibp_Ll";
    public static final String SHARED_SCALE_CO2_UL     = "shared_scale_co2_ul";
    public static final String SHARED_SCALE_CO2_LL     = "shared_scale_co2_ll";
    /**
     * Labels are paired with the _VAL arrays below by position: "ESU" at 1 has value 1, and "Auto"
     * in ECG_RHYTHM_CON has 3, which equals ECG_LEAD_AUTO.
     */
    public static final String[] ECG_FILTER        = {"MON","ESU","DIAG"};
    public static final String[] ECG_RHYTHM_CON    = {"L1","L2","Chest","Auto"};
    public static final String[] ECG_3L_LEAD_SELECTOR    = {"L1","L2","L3"};
    public static final int ECG_FILTER_VAL[]       = {0,1,2};
    public static final int ECG_RHYTHM_VAL[]       = {0,1,2,3};

    /**
     * "Off" maps to 0 and each other label to its seconds, so "30s" is 30.
     */
    public static final int CO2_APNEA_ARRAY_VAL[]={0,20,30,40};
    /**
     * Built from ECG_LEAD_L1 to ECG_LEAD_L3, giving {0, 1, 2} in the order of
     * ECG_3L_LEAD_SELECTOR.
     */
    public static final int ECG_3L_LEAD_SELECTOR_VAL[]={ECG_LEAD_L1,ECG_LEAD_L2,ECG_LEAD_L3};
    public static final String[] CO2_APNEA_ARRAY ={"Off","20s","30s","40s"};
    public static String SEND_RECOBRO_STATUS_UPDATE="send_recobro_status_update";
    public static final String[] TEMP_UNITS              = {"°C","°F"};

    public static final String APP_TIME_PREFERENCES = "timepreference";
    public static final String PATIENT_FIRST_TIME = "timepatient";
    public static String PREF_PT_PATH = "pref_pt_path";

    public static int PACEMAKER_DRAW = 0;

    /**
     * Sized with the literal 25200, which MAX_TREND_BUFF_API_SIZE (100 × 252) also equals.
     * Reassigning that field does not resize this array.
     */
    public static int[] TrendBufApi             = new int[25200];
    public static int BREATH_DRAW = 0;


    public static int POINTER_PF               = 4000;

    public static int ECG_LEAD_PF=7;


    /**
     * The operands are non-final, so this is computed at class initialization rather than compile
     * time. It gives 4000 × 14 = 56000. POINTER_PF and ECG_PER_SAMPLE_PF must stay declared above
     * this line, because Java rejects a forward reference by simple name inside a static
     * initializer.
     */
    public static final int ECG_BUFFER_SIZE_PF = POINTER_PF*ECG_PER_SAMPLE_PF;

    public static String ST_ECG_NUMBER              = "stecgnumbervalue";
    public static String ST_I_ECG_LL_LIMIT          = "st1ecglllimits";
    public static String ST_I_ECG_UL_LIMIT          = "st1ecgulLimits";
    public static String ST_II_ECG_LL_LIMIT         = "st2ecglllimit";
    public static String ST_II_ECG_UL_LIMIT         = "st2ecguulimit";
    public static String ST_III_ECG_LL_LIMIT        = "st3ecglllimit";
    public static String ST_III_ECG_UL_LIMIT        = "st3ecgullimit";
    public static String ST_ISO_PT_NUMBER           = "stisoptnumber";
    public static String POST_J_POST_NUMBER         = "postjpost";
    public static String ST1_LEAD_VALUE             = "st1lead";
    public static String ST1_LEAD_VALUE_POS         = "st1leadpos";
    public static String ST2_LEAD_VALUE             = "st2leadValue";
    public static String ST2_LEAD_VALUE_POS         = "st12eadpos";
    public static String ST3_LEAD_VALUE             = "st3value";
    public static String ST3_LEAD_VALUE_POS         = "st13eadpos";
    public static String ST_LEVEL_POS                = "stlevelpos";
    public static String ST_MAGNIF_POS               = "magnifierpos";
    public static String ST_ISO_POINTS               = "isopoints";
    public static String ST_PJP_POINTS               = "jpjpoints";


    public static String ST_ECG_PDF_POSITION               = "stecgpdfpos";
    public static String ST1_LIMITS_STATUS                 = "onandofflimitsofst";
    public static String ST2_LIMITS_STATUS                 = "onandofflimitsofst2";
    public static String ST3_LIMITS_STATUS                 = "onandofflimitsofst3";
    public static String ST_ECG_SEED_VALUE                 = "stecgseedvalue";
    public static String ST_ECG_AMPT_VALUE                 = "stecgamtitiuteval";
    public static String ST_ECG_APMT_POS                   = "stecgamptituteposition";
    public static String ST_PER_HOUR_ECG_FILE              = "stperhourecgfile";
    public static String ST_PER_FILE_NAME_COUNTER          = "stperfilecountername";
    public static String ST_PER_ECG_FILE_COPY_COUNTER      = "perecgfilecopycounter";
    public static String ST_TIME_TEMP                      = "timetemp";
    public static String ST_AUTO_GENRATE_FILE              = "autogenratefile";

    public static String ST_ECG_PDF_DATE              = "datestecgpdf";
    public static String ST_ECG_PDF_MONTH              = "monthstecgpdf";
    public static String ST_ECG_PDF_YEAR              = "yearstecgpdf";
    public static String ST_ECG_PDF_SECOND            = "secondstecgpdf";
    public static String ST_ECG_PDF_MINUTES            = "minutesstecgpdf";
    public static String ST_ECG_PDF_HOURS            = "hoursstecgpdf";
    public static String ST_ECG_GET_FILE_PATH          = "stecggetfilepath";
    public static String ST_ECG_FOR_PDF          = "stecgforpdf";
    public static final int MAX_TREND_PAGE_NUM = 126;

    /**
     * UI state shared across screens; a value written by one class is what every other reader sees
     * next.
     */
    public static int STCursor = 0;
    public static boolean isPressed = false;
    public static boolean onScrollWorking = false;
    public static int timerForEcg = 0;
    public static boolean isTrendActivityOpen = false;
    public static boolean IS_BRADYCARDIA_ON = false;
    public static boolean IS_TACHYCARDIA_ON = false;
    public static int alarmFlag1 = 0;
    public static int alarmFlag2 = 0;
    public static int alarmFlag3 = 0;
    public static String BL_PAIRED = "blpairedsize";
    public static String BL_AVAILABLE = "blavailable";
    public static boolean isHomeCareRun = false;
    public static boolean isECG3Lead = false;


    public static String PDF_PATH_CREATE  =   "pdfcreate";
    public static String NIBP_CUFF_ERR  =   " ";
    public static String NIBP_AUTOTIME_ERR  =   " ";
    public static String trendPath  = "";
    public static String trendStEcgPath  = "";
    public static String trendStEcgDataPath  = "";
    public static String trendPdfDataPath  = "";
    public static String ecgNibpPdfPath  = "";
    public static String ecgNibpPdfParaPath  = "";
    public static String ecgNibpPdfStPath  = "";
    /**
     * PT_ID holds "ptid", the same text as SELECTED_PT_ID, so the two name one entry.
     */
    public static String PT_BED  =   "ptbed";
    public static String PT_HOSP_NAME  =   "hspname";
    public static String PT_AGE  =   "ptage";
    public static String PT_SEX  =   "ptsex";
    public static String PT_NAME  =   "ptname";
    public static String PT_ID  =   "ptid";
    public static String AUTO_TIME_NAME  =   "autotime";
    public static String CUFF_TYPE_NAME  =   "cufftype";

    public static String DEVICESERIAL_DEV  =   "devserial";
    public static String APPVALIDATY_DEV  =   "appval";
    public static String SECONDS_DEV  =   "seconds";
    public static String MINUTS_DEV  =   "minuts";
    public static String HOURS_DEV  =   "hours";
    public static String DAYS_DEV  =   "days";
    public static int MAX_TREND_BUFF_API_SIZE = 100*252;
    public static int MAX_BT_CLASSIC_DATA_WAIT_COUNT = 120;
    public static int MAX_BT_CLASSIC_SLEEP_TIMEOUT = 40;



    public static String PREF_NOTIFICATIONS_ENABLED  =   "pref_notifications_global";
    public static String PREF_LIVE_STREAMING_ENABLED  =   "pref_live_streaming_enabled";
    /**
     * Two adjacent ranges of 5000 values each, 0 to 4999 and 5000 to 9999, which do not overlap.
     */
    public static int REC_SR_START = 0;
    public static int REC_ST_END = 4999;
    public static int VIG_SR_START = 5000;
    public static int VIG_SR_END = 9999;
    public static int CountAdd = 0;
    public static String MINUTE_LEFT_LOCAL  =   "minutesLeft";
    public static String HOURS_LEFT_LOCAL  =   "hoursLeft";
    public static String SECOND_LEFT_LOCAL  =   "secondleft";
    public static String DAYS_LEFT_LOCAL  =   "daysleftlocal";
    public static String MINUTE_LEFT_SERVER  =   "minutesLeftserver";
    public static String HOURS_LEFT_SERVER  =   "hoursLeftserver";
    public static String DAYS_LEFT_SERVER  =   "daysleftserver";
    public static String DAYS_TEMP  =   "daystemp";
    public static String OFF_MINUTS  =   "offminuts";
    public static String OFF_HOURS  =   "offhours";
    public static String OFF_DAYS  =   "offdays";
    public static String LANDSCAPE_MODE  =   "com.AppCons.pdf.landscape";
    public static String PORTTRAIT_MODE  =   "com.AppCons.pdf.portraitmode";
    public static String PDF_PATH_CREATE_SECOND  =   "pdfcreatesecond";
    public static String PDF_PATH_VIEWER  =   "pdfviewer";
    /**
     * The PDF wave order differs from WAVE_*: here AVR is 3 and CHEST is 6, while WAVE_AVR is 4
     * and WAVE_CHEST is 3. Indexes from one set do not fit the other.
     */
    public static int WAVE_L1_PDF=0;
    public static int WAVE_L2_PDF=1;
    public static int WAVE_L3_PDF=2;
    public static int WAVE_AVR_PDF=3;
    public static int WAVE_AVF_PDF=4;
    public static int WAVE_AVL_PDF=5;
    public static int WAVE_CHEST_PDF=6;
    public static String FOUND_RECOBRO_NAME  =   "recobroName";
    public static String LOGIN_RECOBRO_NAME  =   "recobrologinname";
    public static String SELECTED_PT_NAME  =   "ptnamepad";
    public static String SELECTED_PT_ID  =   "ptid";
    public static String SELECTED_PT_PATH  =   "selectedpath";
    public static String LOGIN_RECOBRO_ADDRESS  =   "recobrologinaddress";
    public static String LOGIN_RECOBRO_POSITION  =   "recoboroposition";
    public static String LOGIN_RECOBRO_TYPE  =   "recobrologintype";
    public static String SELECTED_DEVICE  =   "selecteddev";
    public static String LIVE_STREAMING_ON  =   "livestreaming";
    public static String BATTERY_INFO_REAL_TIME  =   "com.appconn.battery.info";
    public static String ACTION_POWER_CONNECTED  =   "com.appconn.poerconnected";
    public static String ACTION_POWER_DISCONNECTED  =   "com.appconn.poerdisconnected";
    public static String ACTION_BATTERY_OK  =   "com.appconn.batteryok";
    public static String ACTION_BATTERY_LOW  =   "com.appconn.betterylow";
    public static String ACTION_BATTERY_PLUGGED_AC  =   "com.appconn.plugged.acc";
    public static String ACTION_BATTERY_PLUGGED_USB  =   "com.appconn.pluged.usb";
    public static String ACTION_BATTERY_CHARGING_STATUS  =   "com.appconn.charging.status";
    public static String ACTION_BATTERY_UNPLUGED  =   "com.appconn.unpluged.battery";
    public static boolean isMobileBatteryLow  =   false;
    public static int BATTERY_LOW_ERROR  =   10;
    public static int DILAY_TIME  =   200;
    public static String OPEN_KIOSK_SETTINGS  =   "open-kiosk-settings";

    public static String FETCH_COUNTRY_DOMAIN_NAME  =   "app.server.example";

    public static boolean isEcgPdfRun  =   false;
    /**
     * Scheme prefix used when BASE_URL is built. It is non-final, so a later change does not alter
     * the already-built BASE_URL.
     */
    public static String HYPER_TEXT_MODE  =   "https://";
    public static String HYPER_TEXT_FETCH  =   "https://";


    /**
     * Eight constants with ordinals 0 to 7; reordering them changes ordinal(). Their names are
     * separate from the String fields above. ACTION_BATTERY and ACTION_PLUGGED_AC have no field of
     * exactly that name, and name() never returns the fields' texts.
     */
    public static enum enumBatteryInfo{
        BATTERY_INFO_REAL_TIME,
        ACTION_POWER_CONNECTED,ACTION_POWER_DISCONNECTED,ACTION_BATTERY_OK,
        ACTION_BATTERY_LOW,ACTION_BATTERY,ACTION_PLUGGED_AC,ACTION_BATTERY_UNPLUGED
    }


    public static String URL  =   "https://fcm.googleapis.com/fcm/send";
    public static String FCM_AUTH_KEY  =   "key=FCM_SERVER_KEY_PLACEHOLDER";
    public static String FCM_AUTH_ISO_KEY  =   "key=FCM_ISO_SERVER_KEY_PLACEHOLDER";
    public static String MAINKEY  =   "FCM_MAIN_KEY_PLACEHOLDER";
    public static String MAINKEYISO  =   "FCM_ISO_SERVER_KEY_PLACEHOLDER";
    public static int TIME_IN_SECOND = 200;

    /**
     * A single plain HashMap shared by every user, with no synchronization.
     */
    public static  HashMap<String, ModelNotification> listViewerNotification = new HashMap<>();
    public static boolean newDevicePaired  =   false;
    public static String NIBP_AUTO_MODE  =   "automode";

    /**
     * A boxed Long starting at 0L; if it is ever set to null, auto-unboxing it throws
     * NullPointerException.
     */
    public static  Long secondForHash = 0L;

    public static String BLUETOOTH_AUTO_CONNECTED  =   "autoconnected";
    public static String DEVICE_NAME_BL  =   "devicename";
    public static String DEVICE_SERIAL_BL  =   "deviceserial";
    public static String ISNETWORKWORKING  =   "isnetworkstatu";
    public static String IS_PACK_EXPIRE_SESSION  =   "ispackexpire";
    public static String IS_KYC_SESSION  =   "iskyc";
    public static String IS_USER_BLOCK_SESSION  =   "isuserblock";


    /**
     * Asks SharePreferForDomainName's shared instance for the host on every call. A field can also
     * be named BASE_URL because Java keeps methods and fields in separate namespaces; the
     * parentheses pick the method.
     */
    public static  String  BASE_URL() {
        String url = SharePreferForDomainName.getInstanceDomain().GetBaseUrlFromCloud();
        return url;
    }


    public static boolean isTestServerOn = false;
    public static String HYPER_TEXT_ENDPOINT_LINK = "/single-room-chat/rest/";
    public static String WS_ENDPOINT_LINK = "/single-room-chat/chat/";
    public static String WS_MODE = "wss://";
    public static String DOMAIN_NAME = "app.server.example";
    /**
     * Built once during class initialization from the scheme prefix, the host returned by
     * BASE_URL() and the REST path. It does not follow later changes to any of those unless
     * reassigned. If the call throws here, AppCons fails to initialize: the first access raises
     * ExceptionInInitializerError and later accesses raise NoClassDefFoundError.
     */
    public static String BASE_URL = HYPER_TEXT_MODE+BASE_URL()+HYPER_TEXT_ENDPOINT_LINK;

    /**
     * BASE_URL() is called a second time here, so the two built addresses share a host only if
     * both calls return the same value.
     */
    public static String SOCKET_ADDRESS = WS_MODE +BASE_URL()+WS_ENDPOINT_LINK;
    public static final String PAYMENT_ONLINE = "https://test.instamojo.com/@example_user/00000000000000000000000000000000";
    public static final int REQ_ADD_CMS = 8;
    public static final int REQ_SEL_CMS = 18;



    public static final String FOCUS_PARA_KEY  =   "focus_para";
    public static final int NIBP_SELEDCTED=0;
    /**
     * Both timers start as null and must be created before use. A java.util.Timer that has been
     * cancelled throws IllegalStateException on any later schedule call, so it must be replaced
     * with a new one.
     */
    public static Timer timer = null;
    public static Timer timerTrends = null;
    public static String IS_DEVICE_REGISTER  =   "isDeviceRegister";
    public static String DEVICE_NUMBER  =   "deviceNumber";
    public static String CANCEL_OTP  =   "";
    public static String _FROM  =   "";
    public static final String PREF_NOTIFICATION  =  "notificationid";
    public static String OPEN_NOTI_ACTIVITY_ID  =  "";
    public static String NOTI_ID_FROM_SERVER  =  "notificationIdComeFromServer";
    public static String NOTI_CHECK_IS_FROM_SERVER  =  "notificationCheckFromServer";
    public static String SET_SCREEN_LOCKED  =  "setScreenLock";
    public static String SET_VIBERATE_MODE  =  "setvibrateMode";
    public static String SET_SCREEN_COUNT  =  "setScreenLockedTime";
    public static boolean OPEN_MAIN_PAGE_ONE_TIME  =  false;
    public static boolean PRE_OPEN_MAIN_PAGE_ONE_TIME  =  false;
    public static boolean ISCO2AutoOn  =  false;
    public static boolean PREISCO2AutoOn  =  false;
    public static String CO2_CLICK_EVENT  =  "co2ClickEvent";
    public static String ULATITUDE  =  "";
    public static String ULONGITUDE  =  "";
    public static String UCOUNTRY  =  "";
    /**
     * File names, each distinct from the others, so no two records share a file.
     */
    public static final String fileDate             = "date.dat";
    public static final String fileNbpDate          = "ndate.dat";
    public static final String fileAllAlarmDate     = "alarmDateFile.dat";
    public static final String fileEcgPara          = "ecgAllPara.dat";
    public static final String fileAllAlarm         = "alarmFile.dat";
    public static final String fileEcgWave          = "ecgAllData.dat";
    public static final String filesName            = "td.dat";
    public static final String fileStWave            = "stAllVal.dat";
    public static final String filesNameNibp        = "nbp.dat";
    public static final String filesStEcgName        = "ecg.dat";
    public static int TREND_PACKET_SIZE = 70;

}
