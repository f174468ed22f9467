/*
 * Holds the program's shared mutable state as public static fields: per-parameter settings tables
 * addressed by named index constants, alarm limits and statuses, ring-buffer storage with due,
 * read and write counters, connection and screen flags, and trend, ECG and PDF buffers. Any class
 * can read or write these directly; the four ReentrantLock fields and the one volatile flag are
 * the only coordination present. Array sizes and display dimensions are fixed when the class first
 * loads, and that load also initializes Trends for its width factor. getCountryCode is the only
 * method, and only mAutoIncrement and mAutoDecrement need an instance.
 */
package syvitor.tele_patient.MainCode;

import android.content.res.Resources;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.ModelPatterns.ModelMsg;
import syvitor.tele_patient.ModelPatterns.ModelTarget;

public class AppVars {

    public static String PRODUCT_TYPE = "";
    public static String AID = "";
    /**
     * Starts as "Auto", which is st_monitor[0], so the setting text and the first entry of that
     * array agree before anything assigns it.
     */
    public static String ST_MONITOR_SETTINGS = "Auto";
    public static String CMS_MOBILE="";

    public static int SCREEN_STATUS;
    /**
     * SCREEN starts at -1 while SCREEN_STATUS, having no initializer, starts at 0, so the two
     * begin unequal and a value of 0 in SCREEN means it was assigned.
     */
    public static int SCREEN = -1;
    public static int AvgComplexReLearn;

    public static String AppValidity;
    public static boolean BLE_ACTIVATE;
    public static int COMMAND_STATUS;
    public static String CURRENT_APP_USERS;
    public static String CURRENT_MONITORS;
    public static String CURRENT_VALIDITY;
    public static int FVSource;
    public static int HrSrcColor;
    public static boolean IS_AGREE_TC;
    public static boolean Is_Success;
    public static int LF_Due;
    public static int LF_Read;
    public static int LF_Write;
    /**
     * Has no initializer and stays null until assigned, unlike msgList or listMonitors, which
     * start as empty lists; iterating it before assignment throws NullPointerException.
     */
    public static ArrayList<ModelMonitor> MONITOR_LIST;
    public static int MaxHeightPdf;
    public static int MaxWidthPdf;
    public static boolean NEW_ADV_MSG;
    public static String PERMITTED_MONITOR;
    public static String RECENTLY_CONNECTED_DEVICE = "";
    public static int STREAM_FLAG;
    public static int ST_Para;
    public static int St_Mode;
    public static String USER_LOGIN_TYPE = "";
    public static String USER_UID = "";
    public static int p;
    public static int xOffSetTrends;

    public static int RECOBRO_HR_SRC;
    public static int RECOBRO_POWER_STAT;
    public static int RECOBRO_ECG_BRADY;
    public static int RECOBRO_ECG_TACHY;
    public static int RECOBRO_RESP_FILL_WAVE;
    public static int RECOBRO_ECG_IB;
    public static int RECOBRO_ECG_PM;
    public static int RECOBRO_ECG_ASYS;
    public static int RECOBRO_ECG_NOTCH;
    public static String SEX_SETS = "";

    /**
     * ALARM_SOUND below starts at 1, equal to ALARM_ON, so sound starts enabled; comparing against
     * these constants keeps the 0/1 meaning in one place.
     */
    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;
    public static int ALARM_SOUND = 1;

    /**
     * SpO2 indexes run 0 to 5 without gaps, and TOTAL_SPO2_SETTINGS (6) is one past the last
     * index, the same length SPO2_SETTINGS is given.
     */
    public static final int SPO2_SETS_MOD = 0;
    public static final int SPO2_SETS_ALARM = 1;
    public static final int SPO2_SETS_LL = 2;
    public static final int SPO2_SETS_UL = 3;
    public static final int SPO2_SETS_PT = 4;
    public static final int SPO2_SETS_RTIME = 5;
    public static final int TOTAL_SPO2_SETTINGS = 6;

    /**
     * HR indexes take 2, 3 and 4, exactly the values the ECG_SETS_ constants skip (ECG_SETS_LDS is
     * 1 and ECG_SETS_MOD is 5), so no HR index equals an ECG index.
     */
    public static final int HR_SETS_UL = 2;
    public static final int HR_SETS_LL = 3;
    public static final int HR_SETS_HR_SRC = 4;

    /**
     * NIBP indexes run 0 to 9 without gaps; each limit pair stores the upper value first, e.g. MAP
     * at 4 (upper) and 5 (lower), and TOTAL_NIBP_SETTINGS (10) equals the NIBP_SETTINGS length.
     */
    public static final int NIBP_SETS_MOD = 0;
    public static final int NIBP_SETS_ALARM = 1;
    public static final int NIBP_SETS_CUFF_TYPE = 2;
    public static final int NIBP_SETS_AUTO = 3;
    public static final int NIBP_SETS_MAP_UL = 4;
    public static final int NIBP_SETS_MAP_LL = 5;
    public static final int NIBP_SETS_SYS_UL = 6;
    public static final int NIBP_SETS_SYS_LL = 7;
    public static final int NIBP_SETS_DIA_UL = 8;
    public static final int NIBP_SETS_DIA_LL = 9;
    public static final int TOTAL_NIBP_SETTINGS = 10;

    public static final int TEMP_SETS_T1_MOD = 0;
    public static final int TEMP_SETS_T2_MOD = 1;
    public static final int TEMP_SETS_T_UNIT = 2;
    public static final int TEMP_SETS_T1_CAL = 3;
    public static final int TEMP_SETS_T2_CAL = 4;
    public static final int TEMP_SETS_T1_UL = 5;
    public static final int TEMP_SETS_T1_LL = 6;
    /**
     * T2's upper limit is 8 and its lower limit 7, so T2 is stored lower-then-upper while T1
     * (upper 5, lower 6) is upper-then-lower; address TEMP_SETTINGS by these names rather than by
     * an offset from one pair to the other.
     */
    public static final int TEMP_SETS_T2_UL = 8;
    public static final int TEMP_SETS_T2_LL = 7;
    public static final int TEMP_SETS_T1_ALARM = 9;
    public static final int TEMP_SETS_T2_ALARM = 10;
    public static final int TOTAL_TEMP_SETTINGS = 11;

    /**
     * ECG indexes use 0, 1 and 5 through 16, leaving 2 to 4 unnamed here; TOTAL_ECG_SETTINGS (17)
     * is one past ECG_LD_3L_SELECTION_WAVE_VAL (16), not a count of named indexes, which is 14.
     */
    public static final int ECG_SETS_FILTER = 0;
    public static final int ECG_SETS_LDS = 1;
    public static final int ECG_SETS_MOD = 5;
    public static final int ECG_SETS_ALARM = 6;
    public static final int ECG_SETS_NOTCH = 7;
    public static final int ECG_SETS_PM = 8;
    public static final int ECG_SETS_TC = 9;
    public static final int ECG_SETS_BC = 10;
    public static final int ECG_SETS_AYSTOLE = 11;
    public static final int ECG_SETS_IB = 12;
    public static final int ECG_SETS_SB = 13;
    public static final int ECG_RHYTHM = 14;
    public static final int ECG_LD_3L_SELECTION = 15;
    public static final int ECG_LD_3L_SELECTION_WAVE_VAL = 16;
    public static final int TOTAL_ECG_SETTINGS = 17;

    /**
     * Mode sits at 8, after the limit slots 0 to 7, and limit pairs are not ordered alike: MAP is
     * lower-then-upper (2, 3) while SYS and DIA are upper-then-lower. Indexes 0 to 10 are all
     * used, matching TOTAL_IBP12_SETTINGS and the 11 slots of IBP1_SETTINGS and IBP2_SETTINGS.
     */
    public static final int IBP_SETS_MOD = 8;
    public static final int IBP_SETS_CAL = 0;
    public static final int IBP_SETS_LBL = 1;
    public static final int IBP_SETS_MAP_LL = 2;
    public static final int IBP_SETS_MAP_UL = 3;
    public static final int IBP_SETS_SYS_UL = 4;
    public static final int IBP_SETS_SYS_LL = 5;
    public static final int IBP_SETS_DIA_UL = 6;
    public static final int IBP_SETS_DIA_LL = 7;
    public static final int IBP_SETS_FILTER = 9;
    public static final int IBP_SETS_ALARM = 10;
    public static final int TOTAL_IBP12_SETTINGS = 11;

    /**
     * Declared ahead of its indexes; the CO2 indexes run 0 to 12 without gaps, so 13 is one past
     * CO2_SETS_PM_RESP and equals the CO2_SETTINGS length.
     */
    public static final int TOTAL_CO2_SETTINGS = 13;
    public static final int CO2_SETS_MOD = 0;
    public static final int CO2_SETS_APNEA = 1;
    public static final int CO2_SETS_FILL_WAVE = 2;
    public static final int CO2_SETS_ETCO2_UL = 3;
    public static final int CO2_SETS_ETCO2_LL = 4;
    public static final int CO2_SETS_ICO2_UL = 5;
    public static final int CO2_SETS_ICO2_LL = 6;
    public static final int CO2_SETS_RESP_UL = 7;
    public static final int CO2_SETS_RESP_LL = 8;
    public static final int CO2_SETS_ETCO2_ALARM = 9;
    public static final int CO2_SETS_ICO2_ALARM = 10;
    public static final int CO2_SETS_RESP_ALARM = 11;
    public static final int CO2_SETS_PM_RESP = 12;

    /**
     * Together with ST_I_ECG_UL through ST_III_ECG_LL (0 to 5, declared further down), the mode
     * indexes 6 to 8 and alarm-mode indexes 9 to 11 cover 0 to 11, the 12 slots counted here and
     * allocated for ST_ECG_SETTINGS and ST_ECG_SETTINGS_POS.
     */
    public static final int TOTAL_ST_ECG = 12;
    public static final int ST1_SET_MODE = 6;
    public static final int ST2_SET_MODE = 7;
    public static final int ST3_SET_MODE = 8;

    public static final int ST1_SETS_ALARM_MODE = 9;
    public static final int ST2_SETS_ALARM_MODE = 10;
    public static final int ST3_SETS_ALARM_MODE = 11;

    /**
     * final fixes only the reference; the 80 ints stay writable from any class, and the same holds
     * for every final array declared below.
     */
    public static final int LIST_FIFO[] = new int[80];

    /**
     * Lengths are written as literals that equal the matching TOTAL_ constants (10, 6, 17, 11, 11,
     * 11, 13); changing a TOTAL_ constant does not resize these arrays, so a new index beyond the
     * literal length throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] NIBP_SETTINGS = new int[10];
    public static final int[] SPO2_SETTINGS = new int[6];
    public static final int[] ECG_SETTINGS = new int[17];
    public static final int[] IBP1_SETTINGS = new int[11];
    public static final int[] IBP2_SETTINGS = new int[11];
    /**
     * TEMP_SETTINGS keeps a double per temperature index and TEMP_SETTINGS_POS an int for the same
     * index, so one TEMP_SETS_ constant addresses a slot in each of the two 11-slot arrays.
     */
    public static final double[] TEMP_SETTINGS = new double[11];
    public static final int[] TEMP_SETTINGS_POS = new int[11];
    /**
     * Boxed Double elements start as null, not 0.0, so unboxing an entry that was never set throws
     * NullPointerException; its int companion ST_ECG_SETTINGS_POS starts filled with zeros.
     */
    public static final Double[] ST_ECG_SETTINGS = new Double[12];
    public static final int[] ST_ECG_SETTINGS_POS = new int[12];
    public static final int[] CO2_SETTINGS = new int[13];

    public static String SERIAL_NUM = "";
    public static String BT_ON_OFF = "";
    public static String BT_WRITE_MESSAGE_MODE = "";
    public static int SERVER_STATUS = -1;
    public static String SELECTED_PORT = "";
    public static String SELECTED_IP_ADDRESS = "";

    public static String SELECTED_PAIRED_DEVICE_MAC = "";
    public static String SELECTED_PAIRED_DEVICE_NAME = "";
    public static String CONNECTED_DEVICE_MAC = "";
    public static String CONNECTED_DEVICE_NAME = "";
    /**
     * Both positions start at -1, a value no list index can take, so 0 always denotes a real first
     * entry rather than the unset state.
     */
    public static int SELECTED_PAIRED_DEVICE_POSITION = -1;
    public static int SELECTED_DEVICE_POSITION = -1;
    public static String SELECTED_DEVICE_NAME_D = "";
    public static String CONNECTION_STATUS = "";

    /**
     * Fixed user-facing messages; final, unlike most strings here, so no class can reassign them.
     */
    public static final String LOADING = "Loading....";
    public static final String CONNECTING = "Connecting....";
    public static final String PLEASE_WAIT = "Please Wait";
    public static final String SLOW_INTERNET = "Slow Internet Connection";
    public static final String INTERNETISSUE = "Check Internet Connection, Retry";
    public static final String NOT_DETECT_BLTH = "Bluetooth Adapter not found";
    public static final String ON_BLUETOOTH = "Turn On Bluetooth to see available devices";
    public static final String PAYMENT_PORTAL = "Payment Portal";
    public static final String MULTIPART_TYPE = "multipart/form-data";

    /**
     * The frames a viewer decodes (SocketListenerService, TriageActivity): PT_INFO is
     * {@code 33 CC 01 00 <monitor> <len>} and the patient text at 6-85, PARA_INFO is
     * {@code 33 CC 02 00 <monitor> <len>} and the parameter values at 6-68.
     */
    public static byte[] PT_INFO = new byte[100];
    /**
     * Both frame buffers are 100 bytes and not final, so any class may swap in another array;
     * writing a frame past index 99 throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] PARA_INFO = new byte[100];

    public static int PRE_NET_STATUS;

    /**
     * Static, so each name is one lock for the whole process; a ReentrantLock lets the thread
     * holding it lock again, and every lock() needs a matching unlock(), normally in a finally
     * block, or other threads block on it indefinitely.
     */
    public static ReentrantLock operationLock = new ReentrantLock();
    public static ReentrantLock trendLock = new ReentrantLock();
    public static ReentrantLock operationLockUDP = new ReentrantLock();

    /**
     * The three counters start at 0 beside Fifo; valid indexes into Fifo are 0 to FIFO_SIZE - 1
     * (2047), and nothing here wraps or bounds the counters, so whatever advances them has to keep
     * them in that range.
     */
    public static int FifoDue = 0;
    public static int FifoRead = 0;
    public static int FifoWrite = 0;
    public static final int FIFO_SIZE = 2048;
    public static int[] Fifo = new int[FIFO_SIZE];

    /**
     * textValArr has 80 slots, the same count as the patient-text bytes at offsets 6 to 85 of a
     * PT_INFO frame; paraValArr has 74.
     */
    public static int[] textValArr = new int[80];
    public static int[] paraValArr = new int[74];

    /**
     * No initializers, so these trend counters and BTrendFifoWrite start at 0.
     */
    public static int TrendFifoDue;
    public static int TrendFifoRead;
    public static int TrendFifoWrite;
    public static int BTrendFifoWrite;

    public static int BTFifoDue;
    public static int BTFifoRead;
    public static int BTFifoWrite;

    /**
     * The two sizes are independent: BT_FIFO_SIZE (2048) sizes the int array BTFifo, while
     * BT_TREND_FIFO_SIZE (680) sizes the byte array BTrendFifo declared further down.
     */
    public static final int BT_FIFO_SIZE = 2048;
    public static final int BT_TREND_FIFO_SIZE = 680;
    public static int[] BTFifo = new int[BT_FIFO_SIZE];

    public static double temp;

    public static boolean blErrorNewMon = false;
    public static boolean blrecomeNewMon = false;
    public static boolean IsRunnableBtRun = false;
    public static boolean IsStartDataLoseRun = false;
    public static boolean onStartBluthName = false;
    public static boolean IsDataAvMain = false;
    public static boolean IsDataAvViewer=false;
    public static boolean reconnnectError=false;

    public static int CheckBlueToothData = 0;
    public static boolean isDataNotAval = true;
    public static boolean checkBlutoothAvailabilty = false;

    public static boolean IsMonitoring = false;

    /**
     * The two IDs differ (100 and 101); posting a notification with an ID already in use through
     * NotificationManager replaces the earlier one instead of adding a second.
     */
    public static int NOTIFICATION_ID = 100;
    public static int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";
    public static final String TOPIC_GLOBAL = "global";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static String PREF_USER_ID = "";
    public static String PREF_USER_MOB = "";
    public static String USER_MOB = "";
    public static String CMS_ID = "";
    public static String ADV_MSG_ID = "";
    public static String ADV_MESSAGE = "";
    public static String FOCUS_PARA = "";
    public static String SERVER_MSG = "";

    /**
     * Starts empty rather than null; ArrayList is not synchronized, so threads adding and reading
     * messages at once need outside locking.
     */
    public static ArrayList<ModelMsg> msgList = new ArrayList<>();

    /**
     * Starts at -1, below every array index, so using it as an index before assignment throws
     * ArrayIndexOutOfBoundsException instead of reaching slot 0.
     */
    public static int PARA_INDEX_SETS = -1;

    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOKEN_NOTIFICATION = "tokenidnotification";

    public static int CHECK_PT_INFO = 0;
    public static String SELECTED_TARGET_ID = "";

    /**
     * A fourth lock, separate from the three above; holding one of them does not exclude a thread
     * that takes another, so code sharing data has to use the same lock to be mutually excluded.
     */
    public static ReentrantLock BtOperationLock = new ReentrantLock();

    public static int BT_PACKET_TYPE = -1;
    public static boolean isNibpProcessing = false;
    public static boolean PreIsNibpProcessing = false;
    public static boolean isNibpStatMode = false;
    public static boolean isSPO2Present = false;
    public static int NiBpParaTimeOutCnt = 0;
    public static boolean isResolving = false;
    public static boolean isRecobro = false;
    public static String PT_AGE = "";
    public static String PT_AGE_DMY = "";
    public static String PAID_AMOUNT;

    public static boolean SOCKET_CONNECTED=false;

    public static String SOCKET_PACKET_LOSE = "packate_lose";
    public static boolean IS_PACKATE_LOSE = false;
    public static boolean isSocketConnected = false;

    public static String ADV_MSG_SENT_TIME = "";
    public static String ADV_MSG_SENDER_NAME = "";

    public static int SPO2_FILL_WAVE = 0;
    /**
     * Boxed Boolean rather than boolean: a null can be assigned, and using it in a condition then
     * throws NullPointerException on unboxing.
     */
    public static Boolean CAN_RECONNECT = true;
    public static String PREF_USER_MOB_CC="";
    public static String OTP="";
    public static boolean isDataAvailable = false;

    public static long fileWritePTR;
    /**
     * Every MediaPlayer field starts null; a MediaPlayer keeps native resources until release() is
     * called on it, so overwriting one of these fields without releasing the old player keeps
     * those resources held.
     */
    public static MediaPlayer mediaEcg;
    public static MediaPlayer mediaNibp;
    public static MediaPlayer mediaSpo2;
    public static MediaPlayer mediaIbp;

    public static MediaPlayer mediaAutoEcg;
    public static MediaPlayer mediaAutoNibp;
    public static MediaPlayer mediaAutoSpo2;
    public static MediaPlayer mediaAutoIbp;
    public static MediaPlayer mediaAutoIbp2;

    public static String APP_PDF_VER = "Example Devices(App Ver:1.11)";

    public static boolean isNibpSmmry = false;

    public static int isPairedAuto = 0;
    public static boolean isMainScreenBack = false;
    public static boolean isGoingToMainScreen = false;
    public static boolean isMainScreenBackforShowMonitor = false;

    public static boolean mBoundBT = false;
    public static boolean mBoundST = false;
    public static int countBlueToothByteLose = 0;
    public static int countConnectionLost = 0;
    public static boolean errorDialogAppear = false;
    public static boolean isOpenShow = false;

    public static boolean CheckRecobroConnectionOn = false;
    public static boolean PreCheckRecobroConnectionOn = false;
    public static int openMainScreenOneTime = 0;
    public static boolean isStartNibp = false;
    public static int isStartNibpVal = 0;
    /**
     * Explicitly null, unlike most strings here, which start empty; string methods called on it
     * before assignment throw NullPointerException.
     */
    public static String getNibpTitle = null;
    public static boolean isHomeOpen = false;
    public static boolean isOrientationChanged = false;
    public static boolean isAnyAlarmForNotification = false;
    public static boolean PreIsAnyAlarmForNotification = false;

    /**
     * This and each parameter group below repeat one layout of Act limit fields, a current and a
     * Prv status, MsgSend and IncNumb counters, with every numeric field starting at 0, every flag
     * at false and every text at "".
     */
    public static int ActO2AlmUL = 0;
    public static int ActO2AlmLL = 0;
    public static int O2AlmStatus = 0;
    public static int PrvO2AlmStatus = 0;
    public static int PrvO2MsgSend = 0;
    public static int O2MsgSend = 0;
    public static boolean IsO2Error = false;
    public static String O2Error = "";
    public static String O2PerVal = "";
    public static float Spo2Value = 0;
    public static int Spo2IncNumb = 0;

    public static int ActTmp1ALmUL = 0;
    public static int ActTmp1ALmLL = 0;
    public static int Tmp1AlmStatus = 0;
    public static int PrvTmp1AlmStatus = 0;
    public static int Tmp1MsgSend = 0;
    public static int Tmp1IncNumb = 0;
    public static long Tmp1Val = 0;
    public static boolean isTempCalOpen = false;

    public static int ActTmp2ALmUL = 0;
    public static int ActTmp2ALmLL = 0;
    public static int Tmp2AlmStatus = 0;
    public static int PrvTmp2AlmStatus = 0;
    public static int Tmp2MsgSend = 0;
    public static int Tmp2IncNumb = 0;
    public static long Tmp2Val = 0;

    public static int ActHRALmUL = 0;
    public static int ActHRALmLL = 0;
    public static int HRAlmStatus = 0;
    public static int PrvHRAlmStatus = 0;
    public static int HRMsgSend = 0;
    public static int HREcgVal = 0;
    public static int HRSpo2Val = 0;
    public static int HRNibpVal = 0;
    public static int HRIbp1Val = 0;
    public static int HRIbp2Val = 0;
    public static int HRIncNumb = 0;

    public static int ActCO2Etco2ALmUL = 0;
    public static int ActCO2Etco2ALmLL = 0;
    public static int ActCO2RRcALmUL = 0;
    public static int ActCO2RRcALmLL = 0;
    public static int ActCO2Ico2ALmUL = 0;
    public static int ActCO2Ico2ALmLL = 0;
    public static int CO2AlmStatus = 0;
    public static int PrvCO2AlmStatus = 0;
    public static int CO2MsgSend = 0;
    public static int Etco2Val = 0;
    public static int RRcVal = 0;
    public static int Ico2Val = 0;
    public static boolean IsETCO2Error = false;
    public static String ETCO2Error = "";
    public static int CO2IncNumb = 0;

    public static int ActIBP1SysALmUL = 0;
    public static int ActIBP1SysALmLL = 0;
    public static int ActIBP1DiaALmUL = 0;
    public static int ActIBP1DiaALmLL = 0;
    public static int ActIBP1MapALmUL = 0;
    public static int ActIBP1MapALmLL = 0;
    public static int Ibp1Sys = 0;
    public static int Ibp1Dai = 0;
    public static int Ibp1Hrs = 0;
    public static int IBP1AlmStatus = 0;
    public static int PrvIBP1AlmStatus = 0;
    public static int IBP1MsgSend = 0;
    public static int IBP1IncNumb = 0;

    public static int ActIBP2SysALmUL = 0;
    public static int ActIBP2SysALmLL = 0;
    public static int ActIBP2DiaALmUL = 0;
    public static int ActIBP2DiaALmLL = 0;
    public static int ActIBP2MapALmUL = 0;
    public static int ActIBP2MapALmLL = 0;
    public static int Ibp2Hrs = 0;
    public static int IBP2AlmStatus = 0;
    public static int PrvIBP2AlmStatus = 0;
    public static int IBP2MsgSend = 0;
    public static int IBP2IncNumb = 0;

    public static int ActNIBPSysALmUL = 0;
    public static int ActNIBPSysALmLL = 0;
    public static int ActNIBPDiaALmUL = 0;
    public static int ActNIBPDiaALmLL = 0;
    public static int ActNIBPMapALmUL = 0;
    public static int ActNIBPMapALmLL = 0;
    public static int NibpSys = 0;
    public static int NibpDias = 0;
    public static int NibpMap = 0;
    public static boolean IsNibpError = false;
    public static String NibpError = "";
    public static int NIBPAlmStatus = 0;
    public static int PrvNIBPAlmStatus = 0;
    public static int NIBPMsgSend = 0;
    public static int NIBPIncNumb = 0;

    public static int ActEcgHrALmUL = 0;
    public static int ActEcgHrALmLL = 0;
    public static int ActEcgRspAlmUL = 0;
    public static int AtEcgRspAlmLL = 0;
    public static boolean IsEcgError = false;
    public static boolean IsEcgMsg = false;
    public static String EcgError = "";
    public static String ECGRespError = "";
    public static String EcgHighSpotMessage = "";
    public static int EcgBthRate = 0;
    public static int ECGAlmStatus = 0;
    public static int PrvECGAlmStatus = 0;
    public static int ECGMsgSend = 0;
    public static int IncNumb = 0;
    public static boolean BroadCastMsgSend = false;

    /**
     * AvgComplexPtr and ActAvgComplex start at 0 by default, while AvgCmpRelearnFlag and
     * NewAvgComplex start at 1, so both flags are set from the first read.
     */
    public static int AvgComplexPtr;
    public static int AvgCmpRelearnFlag = 1;
    public static int ActAvgComplex;
    public static int NewAvgComplex = 1;

    public static int min;

    public static short isStRunning;

    /**
     * Both arrays have seven rows of AppCons.AVG_COMP_SIZE doubles, the same count as the seven
     * labels in st_lead1 to st_lead3 and the seven entries of ST_Level; all are allocated when the
     * class loads.
     */
    public static double[][] AvgComplexST = new double[7][AppCons.AVG_COMP_SIZE];
    public static double[][] RXAvgComplex = new double[7][AppCons.AVG_COMP_SIZE];
    public static int R_PT_ROUGH = 64;
    public static int[] AvgComp = new int[AppCons.AVG_COMP_SIZE];
    public static int ST_LIMIT = 100;
    public static double[] ST_Level = new double[7];
    /**
     * Six indexes 0 to 5, an upper and then a lower value for each of the three ST channels,
     * declared on one line as a group.
     */
    public static final int ST_I_ECG_UL = 0, ST_I_ECG_LL = 1, ST_II_ECG_UL = 2, ST_II_ECG_LL = 3, ST_III_ECG_UL = 4, ST_III_ECG_LL = 5;
    public static double ECG_COUNT_PER_MV = 2.0;

    public static int widthStMax = 0, widthStWithoutmeasure = 0;
    public static int heightStMax = 0, heightStWithoutmeasure = 0;
    public static int widthStPdfMax = 0, heightStPdfMax = 0;
    /**
     * st_lead2 and st_lead3 differ from st_lead1 only at index 0 ("I Lead" instead of "I"), so the
     * same index selects the same lead in all three.
     */
    public static String[] st_monitor = {"Auto", "Manual", "Off"};
    public static String[] st_lead1 = {"I", "II", "V", "III", "avR", "avL", "avF"};
    public static String[] st_lead2 = {"I Lead", "II", "V", "III", "avR", "avL", "avF"};
    public static String[] st_lead3 = {"I Lead", "II", "V", "III", "avR", "avL", "avF"};

    public static int PerSecStEcg = 0;
    /**
     * Each of the three ST channels starts with a symmetric pair, +1.0 and -1.0.
     */
    public static double St_I_Num_plus = 1.0;
    public static double St_I_Num_minus = -1.0;
    public static double St_II_Num_plus = 1.0;
    public static double St_II_Num_minus = -1.0;
    public static double St_III_Num_plus = 1.0;
    public static double St_III_Num_minus = -1.0;
    public static float Stnumber = 0;
    public static boolean isECGPresent = false;
    public static boolean PreEcgPresent = false;

    /**
     * PrintEcgData is seven rows of 2048 ints (14336 in all), and PrintArr is a separate 2000-int
     * array; both are allocated at class load.
     */
    public static int[][] PrintEcgData = new int[7][2048];
    public static int[] PrintArr = new int[2000];
    public static int PerMinStEcgFile = 0;
    public static int PerMinStEcgFileCopy = 0;

    public static int PrnWrPtr = 0;
    public static int OneSecCnt = 0;
    public static int PrintStartPt = 0;
    public static int PrnWrPtrPf = 0;

    public static double J_Pt, IsoPt, PostJ;
    public static byte[] bufferConverter = new byte[28048];
    public static int[] GetDataFromFile = new int[2048];

    public static long fileWriteEcgSt = 0;
    public static int EcgPdfPerSecFlags = 0;
    public static long flWrPter = 0l;
    /**
     * bufferAllPara is 48 bytes and bufferStVal 28 * 80 = 2240 bytes; bufferEcgVal takes its
     * length from AppCons.ECG_BUFFER_SIZE_PF.
     */
    public static byte[] bufferAllPara = new byte[48];
    public static byte[] bufferEcgVal = new byte[AppCons.ECG_BUFFER_SIZE_PF];
    public static byte[] bufferStVal = new byte[28 * 80];

    /**
     * The added 2288 equals 48 + 2240, the lengths of bufferAllPara and bufferStVal, so
     * allEcgDataCollectBuff is as long as those two plus bufferEcgVal; TOTAL_BUFFER_SIZE is not
     * final, but reassigning it does not resize the array already allocated.
     */
    public static int TOTAL_BUFFER_SIZE = AppCons.ECG_BUFFER_SIZE_PF + 2288;
    public static byte[] allEcgDataCollectBuff = new byte[TOTAL_BUFFER_SIZE];
    /**
     * 11 + 6 + 20 gives a 37-byte buffer.
     */
    public static byte[] TrendAlarmRecallBuff = new byte[11+6+20];
    /**
     * Evaluated once at class load, when widthStMax and heightStMax are still 0, so widthStecg and
     * waveBaseLine both start at 0; a later assignment to widthStMax or heightStMax leaves them
     * unchanged until they are assigned themselves.
     */
    public static int widthStecg = widthStMax / 2;
    public static int waveBaseLine = heightStMax / 2;
    public static int xoffSet = 0;
    public static int StIsoNumber = 0;
    public static int StPostJPostNumber = 0;
    public static int lineXStEcg = 0;
    public static boolean IsClickX = true;
    public static int lineYStEcg = 0;
    public static int lineHtEcg = 0;
    public static int lineXStValue = 0;
    public static double isoManual = 0.0;
    public static double postJmanual = 0.0;
    public static int lineScondStX = 0;
    public static int lineScondStY = 0;
    public static int lineScondHt = 0;
    public static int SET_WIDTH_ALIG = 0, SET_WIDTH_ALIG_SCALE = 0;
    public static String isoStringValue = "";
    public static String pjpValue = "";
    public static int xoffsetmultiplaeirValue = 0;
    public static int MaxFirstLineNumber = 0;
    public static int MinFirstLineNumber = 0;
    public static int GetFirstNumber = 0;
    public static int MaxSecLineNumber = 0;
    public static int MinSecLineNum = 0;
    public static int GetSecNum = 0;
    public static int savingClosed = 0;
    public static int pageNumberEcgStPdf = 0;
    public static float Ecg_Scale_Pos = 0;
    public static int GenAutoId = 0;

    public static int GetPerHourEcg = 0;

    public static int GetPerFileCounter = 0;
    public static boolean saveFileClick = false;
    public static int TimeStPdf = 0;
    public static int XindZeroBackFromTrend = 0;
    public static int userDataSize = 0;
    public static int BlCounterLost = 0;

    public static int TR_DAY, TR_MONTH, TR_HOUR, TR_MIN, TR_SEC, TR_YEAR;
    public static int TR_EN_DAY, TR_EN_MONTH, TR_EN_HOUR, TR_EN_MIN, TR_EN_SEC, TR_EN_YEAR, TimeSecond;
    public static int reCallLoadTrend = 0;
    /**
     * Each row of timeSet holds 6 ints, the same count as the six TR_ start fields (day, month,
     * hour, minute, second, year); there are 4 rows.
     */
    public static int[][] timeSet = new int[4][6];

    public static byte[] buffnibpsmry = new byte[33];
    public static int status = -1;
    public static int oneTimeOpen = 0;
    public static int logOutFromLogin = 0;

    public static int err, err1;
    public static int EcgModuleType;
    public static boolean isNibpTrigger = false;
    public static int ECG_LEAD_TYPE, ECG_LEAD_PREV, TEMP_UNITS_PREV;

    public static String DeviceSerial;
    public static int isAlreadyRegister = 0;
    public static int isVigileDev = 1;
    public static int GET_OTP = 0;
    public static String APP_USERS = "", APP_EXISTING_USERS = "";

    /**
     * These key strings are not final, so an assignment anywhere changes the key for every later
     * reader.
     */
    public static String MONITOR_SLOT = "monitor_slot";
    public static String MONITOR_VAL = "monitor_val";
    public static String DEVICE_SERIAL_FROM_API = "device_serial";
    public static String CONNECTED_DEV_SERIAL = "connected_dev_serial";
    public static String IS_USER_BLOCKED = "";
    public static String IS_PACK_EXPIRED = "DEFAULT";
    public static String IS_HOME_CARE = "N";
    public static String IS_KYC_VERIFIED = "";
    public static String REMAINING_DAYS = "";
    public static String LOCAL_CMS_ENABLE = "";
    public static String APP_VALIDITY = "";
    public static boolean IS_LOGIN_DEVICE = false;
    public static String BATTERY_MSG = "";
    public static String USER_BLOCK_REASON = "";
    public static String KYC_BLOCK_REASON = "";

    /*User login Type, Kyc verified, Block */
    public static String MOB_VERIFIED;
    /**
     * MOB_VERIFIED has no initializer and is null, while these two start as "DEFAULT", as
     * IS_PACK_EXPIRED does; calling equals on MOB_VERIFIED before it is set throws
     * NullPointerException.
     */
    public static String KYC_CHECK = "DEFAULT";
    public static String BLOCK_CHECK = "DEFAULT";

    public static String NET_AMOUNT = "";
    public static String TIME_SLOT = "";
    public static String TIME_VAL = "";
    public static String MONITOR_STRING = "";
    public static String ORDER_ID = "";
    public static String NXT_DUE_DATE = "";

    /**
     * UI_TYPE starts at 7 and PRE_UI_TYPE at 0, so the pair compares unequal until PRE_UI_TYPE is
     * assigned.
     */
    public static int UI_TYPE = 7, PRE_UI_TYPE = 0;
    public static boolean PRE_IS_ECG_RESP = false;

    /**
     * Read in pixels from the system Resources when the class loads; static initializers run only
     * once, so a later rotation or window change does not update maxWidth or maxHeight.
     */
    public static float maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static float maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Trends.trendWd * maxWidth is truncated to int and widened back to float, so windowSize
     * always holds a whole number: a product of 900.7 stores 900.0. Reading Trends here also
     * initializes that class whenever AppVars loads.
     */
    public static float windowSize = (int) (Trends.trendWd * maxWidth);
    public static int xoffSetNum = 0;
    public static boolean IsTrendBuffFilled = false;
    public static boolean prvIsTrendBuffFilled = false;
    /**
     * Both arrays get windowSize + 100 entries on the time axis, e.g. 1000 when windowSize is 900,
     * and tempTrendPara has AppCons.BUF_SIZE rows; the lengths are fixed at load even if
     * windowSize is reassigned later.
     */
    public static String[] tempTrendDate = new String[(int)windowSize + 100];
    public static int[][] tempTrendPara = new int[AppCons.BUF_SIZE][(int)(windowSize + 100)];
    /**
     * 246960 / 2 = 123480 ints here; TrendBufferFromApi is 360 rows of AppCons.TREND_PACKET_SIZE
     * ints, and TrendUploadBuffer 16 x 103000 = 1,648,000 bytes, all allocated as soon as the
     * class loads.
     */
    public static int[] TrendBuffer = new int[246960/2];
    public static int[][] TrendBufferFromApi = new int[360][AppCons.TREND_PACKET_SIZE];
    public static byte[][] TrendUploadBuffer = new byte[16][103000];

    public static boolean isEtco2Plugged = false;
    public static boolean PisEtco2ModAttached = false;
    public static boolean UiUpdateNow = false;
    public static boolean preIsEtco2Check = false;
    public static boolean isEtco2ModOn = false;
    public static boolean isCo2ClickBtn = false;
    public static boolean isCo2DirectOn = false;
    public static boolean preIsCo2ModTurOn = false;
    public static boolean preIsEtco2RunCheck = false;
    public static boolean isRecobroOrCms = false;

    public static boolean OneTimeCo2Togel = false, PreOneTimeCo2Togel = false, isPCo2ModTurnOn = false;
    public static boolean PreIsEtco2ModAttached = false;
    public static boolean isArrayFull = false;

    public static boolean RedrawTrends = false;
    public static boolean isPArrayFull = false;

    /**
     * 680 bytes, sized by BT_TREND_FIFO_SIZE.
     */
    public static byte[] BTrendFifo = new byte[BT_TREND_FIFO_SIZE];
    public static long TrendFileSize = 0;
    public static boolean timerTimeout=false;

    public static boolean ENABLE_HBEAT = true;

    public static boolean ERROR_FLAG = false;


    public static int UPDATE_USER_ACTION = 0;

    public static boolean IS_UPLOAD_LOCAL=false;
    public static boolean isChannelConnected=false;

    public static String ATT_FROM_USER="";
    public static String ATT_FROM_MOB="";

    public static String EXIT_MONITER="Press again to exit Patient Monitoring";
    public static String AUTO_CONNECTED="Auto Connected";


    public static String tokenId;
    public static String mobNumber;
    public static int RegAppUser=0;
    public static int SplaShScreen=0;
    public static String userId;
    public static String USER_TYPE = "";

    public static boolean triageMode=false;

    public static int TestCnt=0;



    public static int triageSlotViewer;

    public static int InitCanvas=1 ;
    public static int InitCanvasDrawWave=0;

    public static int GestureEvent=0;

    public static int InitTrend=0;
    public static boolean getCheckValue = false;

    public static boolean   isTempClick = false;
    public static int  counterTime=0;
    public static int  InitTrendTimer=0;

    public static int BrCo2Mode = 0;



    /**
     * Returns the default locale's country as a display name in the default display language, not
     * an ISO code: an en_US default yields "United States", and a locale with no country yields an
     * empty string. It is read on each call, so it follows any later change of the default locale.
     */
    public static String getCountryCode(){
        Locale locale = Locale.getDefault();
        String countryName = locale.getDisplayCountry(); //get country name instead of iso code
        return (countryName);
    }
    public static int NibpToIbp = 0;

    public static boolean preIbp1Present=false;
    public static boolean preIbp2Present=false;

    public static boolean isChangeIbp=false;

    public static boolean changeHeartPos=false;
    public static boolean changeFirstTime=false;

    public static boolean IsHrToSt =  true;

    public static boolean isCountRowZero =  false;

    public static int pagNumTotal=0;
    public static int numberCountPages=0;
    public static int TempCh=0;
    public static int TrendNA = 0;
    public static int MaxTrPageNum = 126;
    public static int pageNum= 0;
    public static int pageNumTrend = 1;
    public static boolean showLoading = true;
    public static boolean pShowLoading = false;

    public static  int TrendBufferLength=0;

    public static int EnDrawPara = 1;

    public static int ResetDiffTime=0;

    public static int PerSecCnt = 0;
    public static int PerSec = 0;
    public static int PerSecCntTrend  = 0;
    public static int PerSecCntamLive  = 0;
    public static int PerSecTemp = 0;
    public static int RecMinutTemp=0;
    public static int RecDaysTemp=0;
    public static int PerSecTempOnline = 0;
    public static int PerSecTempTrend  = 0;
    public static int RecMinutTempTrend  = 0;
    public static int RecHourTempTrend  = 0;
    public static int RecDaysTempTrend  = 0;
    public static int PerSecTempOnlineTrend = 0;
    public static int  counterRev = 30;
    public static boolean  dialogShown = false;
    public static int PerMinCnt  = 0;
    public static int PerMinCnt2  = 0;
    public static int PerHourCnt  = 0;
    public static int PerDayCnt = 0;
    public static int PerMinCntTrend = 0;
    public static int PerMinCnt2Trend = 0;
    public static int PerHourCntTrend = 0;
    public static int PerDayCntTrend  = 0;
    public static int RecOnMin=0;
    public static int RecOnHr=0;
    public static int RecOnDay=0;

    public static String localTime = "00:00";
    public static int dismissDialog  = 0;
    public static int OfflinePerSec = 0;
    public static int OfflinePerSecCnt = 0;
    public static int HourFlag  = 0;
    public static int tempIbpFlags = 0;
    public static int O2_Bar = 0;
    public static boolean canReconnectBT=false;
    public static boolean canReconnectBTPowerOn=false;
    public static boolean blueToothStateChange=false;
    public static boolean blueDevCheck=false;
    public static boolean blueDevErrorShow=false;
    public static boolean autoConnected=true;
    public static int checkBlueDodiscover=0;
    public static int clickBtnSearchBluetooth=0;
    public static int doDiscoverTime=0;
    public static String BLUE_OPEN_DIALOG="blueopendialog";
    public static boolean checkDeviceSerial=false;
    public static boolean CreateBitMapFirstTime=true;
    public static int offDaysLeft=0;
    public static int offMunutesLeft=0;
    public static int offHourLeft=0;
    public static int getSecond=0;
    public static int getDays=0;
    public static int getHour=0;
    public static int getMinut=0;
    public static boolean isHoursLeft=false;
    public static boolean isDayLeftLocal=false;
    public static int SecondLeft=0;
    public static int MinutsLeft=0;
    public static int HourLeft=0;
    public static int DaysLeft=0;
    public static int RecHourTemp=0;
    public static int CountMinuts=0;
    public static int CountSecond=0;
    public static int isDilaogClose=0;
    public static int MessageDays3=0;
    public static int MessageDays2=0;
    public static int MessageDays1=0;
    public static int MessageAfterExpire=0;
    public static int TrendOrientationChange=0;
    public static boolean TimeColorChange=false;
    public static boolean IsFlashOn=false;
    public static int NewMessage=0;

    public static int HrSource=6;
    public static String strHrpdf="HR";
    public static String strSpo2pdf="SPO2";
    public static String  strIbp1pdf="";
    public static String  strSyspdf="S";
    public static String  strMeanPdf="M";
    public static String  strDysPdf="D";
    public static String  strBrpdf="";
    public static String  strEtco2pdf="";
    public static String  strIco2pdf="";
    public static String  strT1pdf="";
    public static String  strT2pdf="";
    public static String  strStartDatepdf="";
    public static String  strEndDatePdf="";
    public static String  strStartDateTrendTime="";
    public static String  strEndDateTrendTime="";
    public static String  strHrScaleUrpdf="";
    public static String  strHrScaleLrpdf="";
    public static String  strSpo2ScalUrepdf="";
    public static String  strSpo2ScaleLrpdf="";
    public static String  strIbpScaleUrpdf="";
    public static String  strIbpScaleLrpdf="";
    public static String  strBrScaleUrPdf="";
    public static String  strBrScaleLrpdf="";
    public static String  strT1ScaleUrpdf="";
    public static String  strT1ScaleLrpdf="";
    public static String  strPtIdpdf="ID: ";
    public static String  strPtNamePdf="Name: ";
    public static String  strAgePtPdf="Age/Sex: ";
    public static String  strPtDatePdf="";
    public static String strHspNamePdf="";

    /**
     * Every scale placeholder is "---" and both date placeholders follow the "--/--/-- --:--"
     * pattern until real values are written.
     */
    public static String  HR_SCALE_UL_pdf="---";
    public static String  HR_SCALE_LL_pdf="---";
    public static String  SPO2_SCALE_UL_pdf="---";
    public static String  SPO2_SCALE_LL_pdf="---";
    public static String  IBP_LBL_pdf="---";
    public static String  SDM_SCALE_UL_pdf="---";
    public static String  SDM_SCALE_LL_pdf="---";
    public static String  BR_SCALE_UL_pdf="---";
    public static String  BR_SCALE_LL_pdf="---";
    public static String  TEMP_SCALE_UL_pdf="---";
    public static String  TEMP_SCALE_LL_pdf="---";
    public static String  DATE_SCALE_UL_pdf="--/--/-- --:--";
    public static String  DATE_SCALE_LL_pdf="--/--/-- --:--";

    public static boolean isSessionExpire=false;
    public static int positionGet=0;
    public static int  postionGetTrendOverview=0;
    public static boolean checkBolean=false;
    /**
     * TrendWindowTime is a float and TrendSetTime (below) a double, both starting at 1, so copying
     * the double into the float narrows it and needs a cast.
     */
    public static float TrendWindowTime=1;

    public static double TrendSetTime=1;
    public static int EcgSetTime=1;
    public static  boolean currentPage=false;

    public static int pdfMod=0;

    public static boolean FromTrendDataAct=false;
    public static boolean checkClick=false;
    public static  String PrintMode="Portrait";
    public static   boolean checkFromTrendOverView=false;

    public static boolean RecobroPagerOpenItem=false;
    public static boolean  RecobroCheckRunningPdf=false;


    public static String GetRealSelectedName="";
    public static String GetRealSelectedSerial="";
   public static String getRealName="";

    public static boolean  RecobroCheckRunningPdfOnStaert=false;

    public static String SEND_BRD_PDF_OP_DI ="openpdfdialog";
    public static boolean checkDialogOpen=false;

    public static String viewerDevName = "Recobro";

    public static String NOTF_TOKEN="";
    public static String NOTF_EXTRA_INFORMATION = "";
    public static String NOTF_TITLE="";
    public static String NOTF_BODY="";
    public static String NOTF_CLICK_ACTION ="";

    public static boolean DIDBLOCKIT=false;


    public static boolean isAliveWebSocket=false;
    public static int counterping=0;

    public static int serviceStart=0;
    public static boolean isLiveButtonPressed=false;
    public static boolean PrevIsLiveButtonPressed=false;
    public static int IsLiveButtonEnCnt=0;
       public static boolean IsBcrSocketConnectedOrNot=false;
    public static boolean isSocketInErrorAndOnClose=false;
    public static boolean nowIsLiveAgain=false;
    public static boolean IsSocketContinueConnect = false;

    public static boolean StatusCmsAndRecordConnection=false;
    public static boolean PacketDataLost=false;

    public static String LOGIN_SUCCESS_VIEWER="loginSucessViewer";
    public static String strError="";

    public static String loginType="";

    public static int colorChangeError=0;

    public static int SocketSenderTimeOut=0;

    public static boolean isListenerStop=false;

    public static int counterListenerPing = 1;
    public static boolean couterCheck=false;
    public static boolean isLiveStreaming=false;
    public static boolean isLive=false;

    public static int EnReconnectFlag=0;
    public static int EnAckTimer  = 0;
    public static int EnAckTimerRunning = 0;
    public static int AckTimerCnt  = 0;
    public static int WebSocketTimeOut = 6;
    public static boolean EnAckTimerRun = false;
    public static int EnAckTimerProcess = 0;


    public static boolean UnableToConnectBluetoothDev=false;

    public static boolean isBackonPressChecked = true;

    public static int InitAppUIStart = 0;
    public static int InitAppUIResume = 0;
    public static int InitAppUIOnPause  = 0;
    public static int InitAppUIOnStop = 0;

    public static int minDrawX;
    public static int  minDrawXsecnd;
    public static int  maxDrawX;

    public static int  maxDrawXsecnd;

    public static ArrayList<Integer> getTime;

    public static int preNtfSec=0;
    public static int preNtfMin=0;


    public static boolean isRunableStart=false;

    public static int savePrevNumber=0;
    public static int saveTwinPrevNumber=0;
    public static int inputNumber=0;

    public static int getSpo2Value=0;

    public static boolean reconnectingBlueTooth=false;

    public static int ibp2Sys=0,ibp2Dia=0;
    /**
     * The only volatile field: a write on one thread is visible to reads on other threads without
     * holding a lock, which the plain fields here do not promise.
     */
    public static volatile boolean isThreadConnected=false;
    public static int ibp2Hrs=0;
    public static boolean isConnected=false;

    public static boolean isIb2InvalidVal=false;
    public static boolean isIb1InvalidVal=false;

    public static boolean isNibpProcess=false;

    public static boolean isCo2Attached=false;

    public static boolean onPauseSocket=false;
    public static boolean onErrorSocket=false;
    public static boolean onBackSocket=false;

    public static boolean isScreenLockOn = true;
    public static boolean anyActivity=false;
    public static int PerSecForScreeLock=0;

    public static String DeltaValueViewer="0.0";

    public static String IbpSensorMessage="IBP1 SENSOR ERROR";

    public static int PerSecLock=0;
    public static int PerMinLock  = 0;
    public static int PrePerSecLock = 0;

    public static boolean isAnyDialogOpen=false;
    public static int pagerDialogOpen=0;

    public static boolean scrollDown=false;
    public static int numberScroll=0;

    public static int onTimeFling=0;



    /**
     * A short, so assigning an int to it needs a cast.
     */
    public static short IsWebSocketClosed=0;

    public static boolean isScrollingTowardsRight=false;

    public static int fromBtScreen=1;
    public static int waveIndexUpWave=0;
    public static boolean btnUpdateIsClick=false;
    /**
     * The five density fields take 0 to 4 but are not final, so any class can change them.
     */
    public static short DensityDpiScreen_X=0;
    public static short DensityDpiScreen_1X=1;
    public static short DensityDpiScreen_2X=2;
    public static short DensityDpiScreen_3X=3;
    public static short DensityDpiScreen_4X=4;

    public static short SearchBtnClick=0;

    public static int UpdateMonitors=0;

    public static int MonArrCnt=0;
    /**
     * Both lists start empty rather than null and hold boxed Integer values; ArrayList.remove(int)
     * removes by position, while remove(Integer) removes by value.
     */
    public static ArrayList<Integer> MArr=new ArrayList<>();
    public static ArrayList<Integer> PMArr=new ArrayList<>();
    public static ArrayList<ModelTarget> listMonitors=new ArrayList<>();

    public static boolean IsRemoveList=false;
    /**
     * IsRemoveList starts false and PreIsRemoveList true, so the pair compares unequal from the
     * start.
     */
    public static boolean PreIsRemoveList=true;

    public static boolean IsRunnableNumThreadRun=false;
    public static  boolean IsDirectCo2On=false;
    public static short IsCo2ModuleOn=0;
    public static String BIS_VAL = "---";

    public static short IsManageUserOpen=0;

    public static boolean  IsLeadFrom5L=false;

    public static int DisplayEcgTrace =0;

    public static int DisplayEcgTraceTemp =0;
    public static  boolean isT1andT2Connected=false;
    public static boolean isCo2ApneaAlarm=false;

    public static boolean IbpStToggle=false;

    public static int WidthMaxTrendSize=0;

    public static   int MonitorNumber=0;

    public static boolean deviceOwner=false;
    /**
     * Both kiosk flags take their defaults from AppCons once, at class load; assigning a new value
     * here does not change the AppCons defaults.
     */
    public static boolean proximityKioskMode= AppCons.proximityKioskModeDefaultVal;
    public static boolean viewerKioskMode=AppCons.viewerKioskModeDefaultVal;

    public static long MainloopTime =0;

    public static boolean NoModuleConnected=false;
    public static boolean Ecg5ModuleConnected=false;
    public static   boolean Sp02ModuleConnected=false;
    public static   boolean NibpModuleConnected=false;
    public static   boolean Ibp1ModuleConnected=false;
    public static   boolean Ibp2ModuleConnected=false;
    public static   boolean TempModuleConnected=false;
    public static   boolean Ecg3ModuleConnected=false;

    public static int breakConnectionBluetooth=0;

    public static int IsUpdatedNeedOrNot=-1;

    /**
     * Every module software version starts at 0 as a double until it is assigned.
     */
    public static double EcgSoftVersion=0;
    public static double  Spo2SoftVersion=0;

    public static double Etco2SoftVersion=0;
    public static double  TempSoftVersion=0;

    public static double IbpSoftVersion=0;

    public static double NibpSoftVersion=0;

    public static   boolean enableNIBPNotification =false;

    public static int IbpConnectDisConnectCount=0;
    public static int Ibp2ConnectDisConnectCount=0;

    public static int Ibp1ConnectCount=0;
    public static int Ibp1DisConnectCount=0;
    public static int Ibp2ConnectCount=0;
    public static int Ibp2DisConnectCount=0;
    public static boolean PRE_IBP2_PRESENT=false;
    public static boolean PRE_IBP1_PRESENT=false;
    public static int IbpChangeUi =1;

    //Global System Notification token
    public static   String globalNotificationToken="";

    public static boolean IsApiCallGetVersion=false;
    public static boolean PreIsApiCallGetVersion=false;

    public static int isSysAlarmAvailable=0;
    public static int isDysAlarmAvailable=0;

    /**
     * The only instance fields: every other member is static, so these two exist only on an
     * AppVars object and are not shared through the class like the rest.
     */
    public boolean mAutoIncrement = false;
    public boolean mAutoDecrement = false;

}
