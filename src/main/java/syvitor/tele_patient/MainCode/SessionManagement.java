/*
 * Keeps the app's settings, session values and small lists in one private SharedPreferences file
 * named clarity_preferences, reached through a single shared object. Callers get the object with
 * getInstance and must call init with a Context before anything else, because init opens the file
 * and creates the editors that every getter and setter uses. Most values are a setter and getter
 * pair on one key, with each getter supplying its own default when the key is absent. Lists, maps,
 * arrays and model objects are turned into JSON with Gson and parsed back with a TypeToken.
 * sessionExpdired empties the whole file, after which every getter falls back to its default.
 */
package syvitor.tele_patient.MainCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import syvitor.tele_patient.ModelPatterns.ModelAttended;
import syvitor.tele_patient.ModelPatterns.ModelAvailable;
import syvitor.tele_patient.ModelPatterns.ModelPaired;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.ModelPatterns.ModelWaves;
import syvitor.tele_patient.ModelPatterns.PatientStatusModel;
import syvitor.tele_patient.R;

/**
 * The object holds only the handles created by init and two in-memory ints. Every stored value
 * lives in the preferences file, so it survives a process restart until it is overwritten, removed
 * or cleared.
 */
public class SessionManagement {
    /**
     * The singleton keeps the Context passed to init in a field, so the lint check on static
     * fields that reach a Context is silenced here. That Context stays reachable for as long as
     * the class is loaded.
     */
    @SuppressLint("StaticFieldLeak")
    public static SessionManagement instance = null;
    /**
     * Stays null until init runs, so any getter called before init throws a NullPointerException.
     */
    public SharedPreferences prefs;
    public Context context;
    /**
     * Nearly every setter queues its values on this one editor, so a commit or apply from any
     * setter also writes whatever another setter left pending on it.
     */
    public SharedPreferences.Editor editor;
    /**
     * A second editor on the same file, used only by setLocalTime. Its pending changes are kept
     * apart from those on editor.
     */
    public SharedPreferences.Editor localEditor;
    public String tag = SessionManagement.class.getSimpleName();
    /**
     * Starts at 0 and is set to 11 by setImageAttUrl. It is kept only in memory and never written
     * to the file, so a new instance starts at 0 again.
     */
    public int imageAttCode = 0;
    public int counter = 0;

    /**
     * Creates the instance on the first call and returns that same object on every later call. It
     * does not call init, so the returned object cannot read or write until init has run once.
     */
    public static SessionManagement getInstance() {
        if (instance == null)
            instance = new SessionManagement();
        return instance;
    }

    /**
     * Calling init again replaces both editors with new ones. Any changes still pending on the old
     * editors are dropped without being written.
     */
    public void init(Context context) {
        // This writes the context into the singleton and then into this object. When init is
        // called on the singleton, as getInstance().init(ctx), both lines set the same field.
        instance.context = context;
        this.context = context;
        prefs = context.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        // Each call to edit() returns a separate Editor. editor and localEditor therefore keep
        // separate sets of pending changes on the same file.
        editor = prefs.edit();
        localEditor = prefs.edit();
    }

    //    store data to SharedPreferences for device name and mac address
    public void setBluetoothData(String Name, String Address) {
        // The name and the address go out in one commit, so a reader sees either both new values
        // or neither. getBlName and getBlAddress return "" until the first call.
        editor.putString(AppCons.DEVICE_NAME_BL, Name);
        editor.putString(AppCons.DEVICE_SERIAL_BL, Address);
        // commit writes to disk on the calling thread. Every setter that ends with commit blocks
        // until the file has been written.
        editor.commit();
    }

    public String getBlName() {
        return prefs.getString(AppCons.DEVICE_NAME_BL, "");
    }

    public String getBlAddress() {
        return prefs.getString(AppCons.DEVICE_SERIAL_BL, "");
    }

    public void setListSize(int size) {
        // This writes under LIVE_STREAMING_ON, the key getUserSize reads, so these two methods
        // form a pair even though their names differ.
        editor.putInt(AppCons.LIVE_STREAMING_ON, size);
        editor.commit();
    }

    public int getUserSize() {
        return prefs.getInt(AppCons.LIVE_STREAMING_ON, 0);
    }

    public void setBlPrdSize(int blPrdSize) {
        // getBlPrdSize reads this value back and returns 0 when it has never been set.
        editor.putInt(AppCons.BL_PAIRED, blPrdSize);
        editor.commit();
    }

    public int getBlPrdSize() {
        return prefs.getInt(AppCons.BL_PAIRED, 0);
    }

    public void setBlAvailSize(int blAvailSize) {
        editor.putInt(AppCons.BL_AVAILABLE, blAvailSize);
        editor.commit();
    }


    /**
     * The caller chooses the key, and the whole list is written as one JSON array that replaces
     * any earlier value under that key. Read it back through getArrayBlList with the same key and
     * ModelAvailable.class.
     */
    public void setBlthAvl(ArrayList<ModelAvailable> list, String tgName) {
        Gson g = new Gson();
        String list1 = g.toJson(list);
        editor.putString(tgName, list1);
        editor.commit();
    }

    /**
     * This works like setBlthAvl but for ModelPaired items. Using a key that setBlthAvl also uses
     * overwrites that list.
     */
    public void setBthPaired(ArrayList<ModelPaired> list, String tgName) {
        Gson g = new Gson();
        String list1 = g.toJson(list);
        editor.putString(tgName, list1);
        editor.commit();
    }

    /**
     * Returns null when tgName has never been written. The key is whatever the caller passes, so
     * reads must use the same tgName and the model class (ModelAvailable or ModelPaired) that
     * setBlthAvl or setBthPaired used.
     */
    public <T> ArrayList<T> getArrayBlList(String tgName, Class<T> itemClass) {
        Gson gson = new Gson();
        String json = prefs.getString(tgName, null);
        // The parameterized TypeToken keeps the element type at runtime. A plain ArrayList.class
        // would leave Gson unable to tell the element type.
        Type type = TypeToken.getParameterized(ArrayList.class, itemClass).getType();
        return gson.fromJson(json, type);
    }

    public void setImageAttUrl(String attImage) {
        // The code is set before the URL is written and stays in memory only.
        imageAttCode = 11;
        // The URL is stored under the literal key "imgurl".
        editor.putString("imgurl", attImage);
        editor.commit();
    }

    public String getAttImage() {
        return prefs.getString(AppCons.ATTEND_IMAGE, "");
    }

    public void setAttended(String attended, String mobile) {
        // The name and the mobile number are committed together under the plain keys "attended"
        // and "mobile". getAttendName and getAttendMob read those keys and return "" when they are
        // unset.
        editor.putString("attended", attended);
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getAttendName() {
        return prefs.getString("attended", "");
    }

    public String getAttendMob() {
        return prefs.getString("mobile", "");
    }

    public void attendData(ArrayList<ModelAttended> list) {
        // The full list is serialized as a JSON array under "dataArray" and replaces the previous
        // array. Nothing is appended.
        Gson g = new Gson();
        String s = g.toJson(list);
        editor.putString("dataArray", s);
        editor.commit();
    }

    // The stored data is read but not parsed; an empty list is always returned
    public ArrayList<ModelAttended> getAttendBundle() {
        ArrayList<ModelAttended> data = new ArrayList<>();
        prefs.getString("dataArray", "");
        return data;
    }

    public void setRemoveEdittor(String movePos) {
        // This removes whatever key the caller names from the shared file, whichever setter wrote
        // it. A key that is not present leaves the file unchanged, and the commit also flushes
        // anything else pending on editor.
        editor.remove(movePos).commit();
    }

    public void setCheckBoolean(boolean b) {
        // getChage reads this flag back and returns false when it has never been set.
        editor.putBoolean(AppCons.GET_BOOLEAN_CHECK, b);
        editor.commit();
    }

    public boolean getChage() {
        return prefs.getBoolean(AppCons.GET_BOOLEAN_CHECK, false);
    }

    //founded Recobro
    public void foundRecobro(String recobro) {
        // getRecobroname reads this name back and returns "" until it has been stored.
        editor.putString(AppCons.FOUND_RECOBRO_NAME, recobro);
        editor.commit();
    }

    public String getRecobroname() {
        return prefs.getString(AppCons.FOUND_RECOBRO_NAME, "");
    }

    public void setRecobroSerial(String serialN) {
        // The serial is stored apart from the name, so foundRecobro and this setter can be called
        // in either order.
        editor.putString(AppCons.FOUND_DEVICE_SERIAL, serialN);
        editor.commit();
    }

    public String getRecobroSerial() {
        return prefs.getString(AppCons.FOUND_DEVICE_SERIAL, "");
    }

    public void setOpenViewer(String totalurl) {
        // getViewerPath returns this string, or "" when nothing has been stored.
        editor.putString(AppCons.PDF_PATH_VIEWER, totalurl);
        editor.commit();
    }

    public String getViewerPath() {
        return prefs.getString(AppCons.PDF_PATH_VIEWER, "");
    }

    //founded Login Paired And selected
    public void setForLoginAndPairedRecobro(String recoBrLoginAddress, String recoBroLoginName, int poss, String deviceType) {
        // The address, name, type and list position are committed together, so the four values
        // stay consistent with one another. getSelectPosition returns 0 when it has never been
        // set, which is the same as a stored first position.
        editor.putString(AppCons.LOGIN_RECOBRO_ADDRESS, recoBrLoginAddress);
        editor.putString(AppCons.LOGIN_RECOBRO_NAME, recoBroLoginName);
        editor.putString(AppCons.LOGIN_RECOBRO_TYPE, deviceType);
        editor.putInt(AppCons.LOGIN_RECOBRO_POSITION, poss);
        editor.commit();
    }

    public String getForLoginName() {
        return prefs.getString(AppCons.LOGIN_RECOBRO_NAME, "");
    }

    public String getForLoginAddress() {
        return prefs.getString(AppCons.LOGIN_RECOBRO_ADDRESS, "");
    }

    public String getForLoginDeviceType() {
        return prefs.getString(AppCons.LOGIN_RECOBRO_TYPE, "");
    }

    public int getSelectPosition() {
        return prefs.getInt(AppCons.LOGIN_RECOBRO_POSITION, 0);
    }

    public void setRegisterUserInfo(String zipCode, String device, String mobile, String user_info) {
        // The zipCode argument is stored under _REGISTER_MOBILE_VERIFIED, the key
        // _GetRegVerifiedMob reads. The other three arguments map one-to-one to their getters.
        editor.putString(AppCons._REGISTER_MOBILE_VERIFIED, zipCode);
        editor.putString(AppCons._REGISTER_DEVICE, device);
        editor.putString(AppCons._REGISTER_MOBILE_NUMBER, mobile);
        editor.putString(AppCons._REGISTER_USER, user_info);
        editor.commit();
    }

    public String _GetRegVerifiedMob() {
        return prefs.getString(AppCons._REGISTER_MOBILE_VERIFIED, "");
    }

    public String _GetRegDevice() {
        return prefs.getString(AppCons._REGISTER_DEVICE, "");
    }

    public String _GetRegMob() {
        return prefs.getString(AppCons._REGISTER_MOBILE_NUMBER, "");
    }

    public String _GetRegUser() {
        return prefs.getString(AppCons._REGISTER_USER, "");
    }

    public void setOneRegisterValue(String s) {
        // This overwrites only the device entry that setRegisterUserInfo also writes and leaves
        // the other three registration values unchanged.
        editor.putString(AppCons._REGISTER_DEVICE, s);
        editor.commit();
    }

    public void setOtpCancel(String cancelOtp) {
        // getCancelOtp returns this text, or "" when it has never been set.
        editor.putString(AppCons.CANCEL_OTP, cancelOtp);
        editor.commit();
    }

    public String getCancelOtp() {
        return prefs.getString(AppCons.CANCEL_OTP, "");
    }

    //User Info User Name and Email
    public void setUserInfo(String user, String Email) {
        // The user name and email are committed together. getCurrentUser and getCurrentEmail
        // return "" before the first call.
        editor.putString(AppCons.GET_CURRENT_USER, user);
        editor.putString(AppCons.GET_CURRENT_EMAIL, Email);
        editor.commit();
    }

    public String getCurrentUser() {
        return prefs.getString(AppCons.GET_CURRENT_USER, "");
    }

    public String getCurrentEmail() {
        return prefs.getString(AppCons.GET_CURRENT_EMAIL, "");
    }

    //Location Country City State and Pin Code
    public void setLocation(String country, String state, String city, String pincode, String address) {
        // All five location parts are written in one commit, so readers never see a new country
        // paired with an old city.
        editor.putString(AppCons.GET_CURRENT_COUNTRY, country);
        editor.putString(AppCons.GET_CURRENT_STATE, state);
        editor.putString(AppCons.GET_CURRENT_CITY, city);
        editor.putString(AppCons.GET_CURRENT_PINCODE, pincode);
        editor.putString(AppCons.GET_CURRENT_ADDRESS, address);
        editor.commit();
    }

    public String getCountryName() {
        return prefs.getString(AppCons.GET_CURRENT_COUNTRY, "");
    }

    public String getStateName() {
        return prefs.getString(AppCons.GET_CURRENT_STATE, "");
    }

    public String getCityName() {
        return prefs.getString(AppCons.GET_CURRENT_CITY, "");
    }

    public String getPinCode() {
        return prefs.getString(AppCons.GET_CURRENT_PINCODE, "");
    }

    public String getAddress() {
        return prefs.getString(AppCons.GET_CURRENT_ADDRESS, "");
    }

    //Lattitude Longitude
    public void setLatlong(String latitude, String longitude) {
        // The coordinates are kept as text, and an unset value reads back as "". Passing an unset
        // value straight to Double.parseDouble would throw NumberFormatException.
        editor.putString(AppCons.GET_LATITUDE, latitude);
        editor.putString(AppCons.GET_LONGITUDE, longitude);
        editor.commit();
    }

    public String getLattitude() {
        return prefs.getString(AppCons.GET_LATITUDE, "");
    }

    public String getLongitude() {
        return prefs.getString(AppCons.GET_LONGITUDE, "");
    }

    public void setLocPos(int i) {
        // getPosition reads this value back, with 0 as the default.
        editor.putInt(AppCons.GET_POSITION, i);
        editor.commit();
    }

    public int getPosition() {
        return prefs.getInt(AppCons.GET_POSITION, 0);
    }

    public void setStatePos(int i) {
        // getStatePosition reads this value and returns 0 when it is unset. That cannot be told
        // apart from a stored first position.
        editor.putInt(AppCons.GET_STATE_POS, i);
        editor.commit();
    }

    public int getStatePosition() {
        return prefs.getInt(AppCons.GET_STATE_POS, 0);
    }

    public void setCityPos(int i) {
        editor.putInt(AppCons.GET_CITY_POS, i);
        editor.commit();
    }

    //    Magnifer Value set in string data
    public void setMagXvalue(String magXvalue) {
        // The magnifier value is stored as a string, and GetMegVal returns "" when it is unset.
        editor.putString(AppCons.GET_MEGNIFIER_VALUE, magXvalue);
        editor.commit();
    }

    public String GetMegVal() {
        return prefs.getString(AppCons.GET_MEGNIFIER_VALUE, "");
    }

    public void setCheckNibpIbpValue(int nibpibpvalue) {
        // IsNibpOrIbp returns this int, with 0 when it has never been written.
        editor.putInt("nibpibpvalue", nibpibpvalue);
        editor.commit();
    }

    public int IsNibpOrIbp() {
        return prefs.getInt("nibpibpvalue", 0);
    }

    public void setCheckBRETCO2(int nibpibpvalue) {
        // The setter's parameter name is reused, but the value goes to the separate key "bretco2",
        // which getBREtco2 reads.
        editor.putInt("bretco2", nibpibpvalue);
        editor.commit();
    }

    public int getBREtco2() {
        return prefs.getInt("bretco2", 0);
    }

    public void setICO2(boolean nibpBox) {
        // getICO reads "ico2" and returns false by default.
        editor.putBoolean("ico2", nibpBox);
        editor.commit();
    }

    public boolean getICO() {
        return prefs.getBoolean("ico2", false);
    }

    //IBP1 Value
    public void setCheckIBP1(boolean ibp1value) {
        // IBP1 and IBP2 use separate keys, so each flag is set and read independently.
        editor.putBoolean("ibp1value", ibp1value);
        editor.commit();
    }

    public boolean getIBP1Value() {
        return prefs.getBoolean("ibp1value", false);
    }

    //IBP2 Value
    public void setCheckIBP2(boolean ibp1value) {
        editor.putBoolean("ibp2value", ibp1value);
        editor.commit();
    }

    public boolean getIBP2Value() {
        return prefs.getBoolean("ibp2value", false);
    }

    public void setCheckBR(boolean brvalue) {
        // getBR returns false until this has been set.
        editor.putBoolean("br", brvalue);
        editor.commit();
    }

    public boolean getBR() {
        return prefs.getBoolean("br", false);
    }

    //Trend check Value
    public void setHRValTrn(int nibpibpvalue) {
        // getHrValTrn reads this int back, with 0 as the default.
        editor.putInt(AppCons.HR_TREND_VAL_CHECK, nibpibpvalue);
        editor.commit();
    }

    public int getHrValTrn() {
        return prefs.getInt(AppCons.HR_TREND_VAL_CHECK, 0);
    }

    //set Device Register boolean and Serial Number
    public void isDeviceRegister(boolean isDeviceRegister, String deviceNumber) {
        // The registration flag and the device serial are committed together. getIsDeviceRegister
        // returns false and getDeviceSerialNumber returns "" until the first call.
        editor.putBoolean(AppCons.IS_DEVICE_REGISTER, isDeviceRegister);
        editor.putString(AppCons.DEVICE_NUMBER, deviceNumber);
        editor.commit();
    }

    public boolean getIsDeviceRegister() {
        return prefs.getBoolean(AppCons.IS_DEVICE_REGISTER, false);
    }

    public String getDeviceSerialNumber() {
        return prefs.getString(AppCons.DEVICE_NUMBER, "");
    }

    //Set IsDvSr come from Notification
    public void isIdFromNotification(boolean isFrom) {
        // This flag and the id written by setNtfId use separate keys and are stored independently.
        editor.putBoolean(AppCons.NOTI_CHECK_IS_FROM_SERVER, isFrom);
        editor.commit();
    }

    public boolean getIsDvIdComeFromNotiServer() {
        return prefs.getBoolean(AppCons.NOTI_CHECK_IS_FROM_SERVER, false);
    }

    //set and get get Id from Notification Screen
    public void setNtfId(String id) {
        // getDvSrFromNotification returns this string, or "" when it is unset.
        editor.putString(AppCons.NOTI_ID_FROM_SERVER, id);
        editor.commit();
    }

    public String getDvSrFromNotification() {
        return prefs.getString(AppCons.NOTI_ID_FROM_SERVER, "");
    }

    public void setSpo2FillWave(boolean checkSpo2FillWave) {
        // getSpo2FillWave returns false until this has been set.
        editor.putBoolean("SPO2_FILL_WAVE", checkSpo2FillWave);
        editor.commit();
    }

    public boolean getSpo2FillWave() {
        return prefs.getBoolean("SPO2_FILL_WAVE", false);
    }

    public void setFiveLead(String val) {
        // Five-lead and three-lead settings are kept under different keys, so saving one never
        // overwrites the other.
        editor.putString("shared_wave_prefs", val);
        editor.commit();
    }

    public String getFiveLeadSettings() {
        return prefs.getString("shared_wave_prefs", "");
    }

    public void setThreeLead(String val) {
        editor.putString("shared_wave_prefs_3l", val);
        editor.commit();
    }

    public String getThreeLeadSettings() {
        return prefs.getString("shared_wave_prefs_3l", "");
    }

    public void setClick3LPos(int setClick) {
        // getClick3LPos returns 0 when this is unset.
        editor.putInt("SET_CLICK_POSITION", setClick);
        editor.commit();
    }

    public int getClick3LPos() {
        return prefs.getInt("SET_CLICK_POSITION", 0);
    }


    public void setSpinAgePos(int setClick) {
        // getSpinAgePos returns 0 when this is unset.
        editor.putInt("SPIN_AGE_POS", setClick);
        editor.commit();
    }

    public int getSpinAgePos() {
        return prefs.getInt("SPIN_AGE_POS", 0);
    }


    public void setReceiverIp(String readyIp) {
        // The IP and port are stored as text and read back as "" when unset. Integer.parseInt on
        // an unset port would throw NumberFormatException.
        editor.putString("pref_receiver_ip", readyIp);
        editor.commit();
    }

    public String getReceiverIp() {
        return prefs.getString("pref_receiver_ip", "");
    }

    public void setPort(String port) {
        editor.putString("pref_port", port);
        editor.commit();
    }

    public String getPort() {
        return prefs.getString("pref_port", "");
    }

    public void setCmsName(String port) {
        // getCmsName returns this string, or "" when it is unset.
        editor.putString("pref_cms_name", port);
        editor.commit();
    }

    public String getCmsName() {
        return prefs.getString("pref_cms_name", "");
    }

    public void notificationShareId(String notificationId) {
        // notificationShareId and getTokenId share the key "notificationid", so the token read
        // back is whatever was last passed here.
        editor.putString("notificationid", notificationId);
        editor.commit();
    }

    public String getTokenId() {
        return prefs.getString("notificationid", "");
    }

    public void selectedItems(String selectedItem) {
        // getSlelctedItem returns this string, or "" when nothing has been stored.
        editor.putString(AppCons.SELECTED_DEVICE, selectedItem);
        editor.commit();
    }

    public String getSlelctedItem() {
        return prefs.getString(AppCons.SELECTED_DEVICE, "");
    }

    //set Patient Information
    public void setPattientInfo(String selectedItem, String patientName, String patientID, String patientAge,
                                String patientSex, String patientBed) {
        // The first argument goes to PT_HOSP_NAME, the same key setHospName writes, so whichever
        // of the two ran last decides what getHospName returns. All six values are committed
        // together.
        editor.putString(AppCons.PT_HOSP_NAME, selectedItem);
        editor.putString(AppCons.PT_NAME, patientName);
        editor.putString(AppCons.PT_ID, patientID);
        editor.putString(AppCons.PT_AGE, patientAge);
        editor.putString(AppCons.PT_SEX, patientSex);
        editor.putString(AppCons.PT_BED, patientBed);
        editor.commit();
    }

    //get Patient Information
    public String getHospName() {
        return prefs.getString(AppCons.PT_HOSP_NAME, "");
    }

    public String getPtName() {
        return prefs.getString(AppCons.PT_NAME, "");
    }

    public String getPtID() {
        return prefs.getString(AppCons.PT_ID, "");
    }

    public String getPtAge() {
        return prefs.getString(AppCons.PT_AGE, "");
    }

    public String getPtSex() {
        return prefs.getString(AppCons.PT_SEX, "");
    }

    public String getPtBed() {
        return prefs.getString(AppCons.PT_BED, "");
    }


    public void setTimeSession(int date, int month, int year, int second, int minut, int hours) {
        // The six date and time parts are committed together. Each getter returns 0 for a part
        // that was never stored, so an unset day or month reads back as 0.
        editor.putInt(AppCons.ST_ECG_PDF_DATE, date);
        editor.putInt(AppCons.ST_ECG_PDF_MONTH, month);
        editor.putInt(AppCons.ST_ECG_PDF_YEAR, year);
        editor.putInt(AppCons.ST_ECG_PDF_SECOND, second);
        editor.putInt(AppCons.ST_ECG_PDF_MINUTES, minut);
        editor.putInt(AppCons.ST_ECG_PDF_HOURS, hours);
        editor.commit();
    }


    public int getDate() {
        return prefs.getInt(AppCons.ST_ECG_PDF_DATE, 0);
    }

    public int getMonth() {
        return prefs.getInt(AppCons.ST_ECG_PDF_MONTH, 0);
    }

    public int getYear() {
        return prefs.getInt(AppCons.ST_ECG_PDF_YEAR, 0);
    }

    public int getSecond() {
        return prefs.getInt(AppCons.ST_ECG_PDF_SECOND, 0);
    }

    public int getMinutes() {
        return prefs.getInt(AppCons.ST_ECG_PDF_MINUTES, 0);
    }

    public int getHour() {
        return prefs.getInt(AppCons.ST_ECG_PDF_HOURS, 0);
    }

    public boolean getCheckOnBackPress() {
        // The back-press flag defaults to false when it is unset.
        return prefs.getBoolean("checkOnBackPress", false);
    }

    public void setCheckOnBackPress(boolean isCheckBack) {
        editor.putBoolean("checkOnBackPress", isCheckBack);
        editor.commit();
    }

    public void setSeedPos(int seedpos) {
        // getSeedPos returns 0 when this is unset.
        editor.putInt(AppCons.ST_ECG_SEED_VALUE, seedpos);
        editor.commit();
    }

    public int getSeedPos() {
        return prefs.getInt(AppCons.ST_ECG_SEED_VALUE, 0);
    }

    public void setLandScapeMode(boolean isLand) {
        // Landscape and portrait are separate flags, and nothing here keeps them opposite, so both
        // can be true or both false at once.
        editor.putBoolean(AppCons.LANDSCAPE_MODE, isLand);
        editor.commit();
    }

    public boolean getLandScapMode() {
        return prefs.getBoolean(AppCons.LANDSCAPE_MODE, false);
    }

    public void setPortraitMode(boolean isLand) {
        editor.putBoolean(AppCons.PORTTRAIT_MODE, isLand);
        editor.commit();
    }

    public boolean getPortraitMode() {
        return prefs.getBoolean(AppCons.PORTTRAIT_MODE, false);
    }

    public void setWavePosition(int movePos) {
        // getWavePosition returns 0 when this is unset.
        editor.putInt(AppCons.ST_ECG_PDF_POSITION, movePos);
        editor.commit();
    }

    public int getWavePosition() {
        return prefs.getInt(AppCons.ST_ECG_PDF_POSITION, 0);
    }


    public void setWaveShowList(ModelWaves modelWaves) {
        // A new list holding only the given wave is built on each call and replaces the stored
        // one. Calling with A and then B leaves [B], not [A, B].
        ArrayList<ModelWaves> list = new ArrayList<>();
        list.add(modelWaves);
        Gson g = new Gson();
        String s = g.toJson(list);
        editor.putString("WAVE_ARRAY_LIST", s);
        // apply updates the in-memory copy at once and writes to disk in the background.
        // getWaveArrayList sees the new value right away.
        editor.apply();
    }

    public ArrayList<ModelWaves> getWaveArrayList() {
        Gson gson = new Gson();
        // When the key is absent, the null string makes fromJson return null, so callers of
        // getWaveArrayList must handle null.
        String json = prefs.getString("WAVE_ARRAY_LIST", null);
        Type type = new TypeToken<ArrayList<ModelWaves>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void setSt1AlMode(int beep1AlramMode) {
        // The three ST alarm modes use keys stecgkey9 to stecgkey11, and each defaults to 0.
        editor.putInt("stecgkey9", beep1AlramMode);
        editor.commit();
    }

    public int getSt1AlarmMode() {
        return prefs.getInt("stecgkey9", 0);
    }

    public void setSt2AlMode(int beep2AlarmMode) {
        editor.putInt("stecgkey10", beep2AlarmMode);
        editor.commit();
    }

    public int getSt2AlarmMode() {
        return prefs.getInt("stecgkey10", 0);
    }

    public void setSt3AlMode(int beep3AlarmMode) {
        editor.putInt("stecgkey11", beep3AlarmMode);
        editor.commit();
    }

    public int getSt3AlarmMode() {
        return prefs.getInt("stecgkey11", 0);
    }

    public void setSt1Lead(String st1Lead, int poss) {
        // The lead name and its list position are written in one commit so they stay matched.
        editor.putString(AppCons.ST1_LEAD_VALUE, st1Lead);
        editor.putInt(AppCons.ST1_LEAD_VALUE_POS, poss);
        editor.commit();
    }

    public String getSt1Lead() {
        // When unset, ST1 reads as lead "I" at position 0.
        return prefs.getString(AppCons.ST1_LEAD_VALUE, "I");
    }

    public int getSt1LeadPos() {
        return prefs.getInt(AppCons.ST1_LEAD_VALUE_POS, 0);
    }

    public void setSt2Lead(String st2Lead, int pos) {
        editor.putString(AppCons.ST2_LEAD_VALUE, st2Lead);
        editor.putInt(AppCons.ST2_LEAD_VALUE_POS, pos);
        editor.commit();

    }


    public String getSt2Lead() {
        // When unset, ST2 reads as lead "II", and getSt2LeadPos gives 1.
        return prefs.getString(AppCons.ST2_LEAD_VALUE, "II");
    }

    public int getSt2LeadPos() {
        return prefs.getInt(AppCons.ST2_LEAD_VALUE_POS, 1);
    }

    public void setSt3Lead(String st3Lead, int pos) {
        editor.putString(AppCons.ST3_LEAD_VALUE, st3Lead);
        editor.putInt(AppCons.ST3_LEAD_VALUE_POS, pos);
        editor.commit();
    }

    public String getSt3Lead() {
        // When unset, ST3 reads as lead "III", but getSt3LeadPos defaults to 3, not 2, so the
        // default name and position come from separate literals.
        return prefs.getString(AppCons.ST3_LEAD_VALUE, "III");
    }

    public int getSt3LeadPos() {
        return prefs.getInt(AppCons.ST3_LEAD_VALUE_POS, 3);
    }

    public void setSt1ulLimits(String stecgkey0) {
        // The six ST upper and lower limits are strings under stecgkey0 to stecgkey5. Every getter
        // returns "1.0" when its key is unset.
        editor.putString("stecgkey0", stecgkey0);
        editor.commit();
    }

    public String getSt1ulLimits() {
        return prefs.getString("stecgkey0", "1.0");
    }

    public void setSt1llLimits(String stecgkey1) {
        editor.putString("stecgkey1", stecgkey1);
        editor.commit();
    }

    public String getSt1llLimits() {
        return prefs.getString("stecgkey1", "1.0");
    }

    public void setSt2ulLimits(String stecgkey2) {
        editor.putString("stecgkey2", stecgkey2);
        editor.commit();
    }

    public String getSt2ulLimits() {
        return prefs.getString("stecgkey2", "1.0");
    }

    public void setSt2llLimits(String stecgkey3) {
        editor.putString("stecgkey3", stecgkey3);
        editor.commit();
    }

    public String getSt2llLimits() {
        return prefs.getString("stecgkey3", "1.0");
    }

    public void setSt3ulLimits(String stecgkey4) {
        editor.putString("stecgkey4", stecgkey4);
        editor.commit();
    }

    public String getSt3ulLimits() {
        return prefs.getString("stecgkey4", "1.0");
    }

    public void setSt3llLimits(String stecgkey5) {
        editor.putString("stecgkey5", stecgkey5);
        editor.commit();
    }

    public String getSt3llLimits() {
        return prefs.getString("stecgkey5", "1.0");
    }

    public void setSt1Limits(boolean val) {
        // The three ST limit status flags each default to false.
        editor.putBoolean(AppCons.ST1_LIMITS_STATUS, val);
        editor.commit();
    }

    public boolean getSt1LimitsStatus() {
        return prefs.getBoolean(AppCons.ST1_LIMITS_STATUS, false);
    }

    public void setSt2Limits(boolean val) {
        editor.putBoolean(AppCons.ST2_LIMITS_STATUS, val);
        editor.commit();
    }

    public boolean getSt2LimitsStatus() {
        return prefs.getBoolean(AppCons.ST2_LIMITS_STATUS, false);
    }

    public void setSt3Limits(boolean val) {
        editor.putBoolean(AppCons.ST3_LIMITS_STATUS, val);
        editor.commit();
    }

    public boolean getSt3LimitsStatus() {
        return prefs.getBoolean(AppCons.ST3_LIMITS_STATUS, false);
    }

    // Default near-limit values used when none are stored
    public final String[] defaultNearLimits() {
        // A new array of 36 strings is built on every call, so a caller can change the returned
        // array without changing later defaults.
        return new String[]{"10", "20", "0", "5", "5", "2", "0.3", "0.3", "0.3", "0.3", "10", "10", "5", "5", "4", "5",
                "10", "10", "5", "5", "4", "5", "10", "10", "5", "5", "4", "5", "0", "0", "8", "2", "5", "2", "0.2",
                "0.2"};
    }

    public void setDefaultNearLimits(){
        // This writes the defaults into the file, replacing any stored near-limits.
        setNearLimits(defaultNearLimits());
    }

    public void setNearLimits(String[] limitsToSet){
        Gson g = new Gson();
        // Gson writes the String[] as a JSON array of strings, which getNearLimits parses back
        // with a String[] TypeToken.
        String nearLimitsArray = g.toJson(limitsToSet);
        editor.putString("NEAR_LIMITS_ARRAY", nearLimitsArray);
        editor.apply();
    }

    public String[] getNearLimits() {
        Gson gson = new Gson();
        String json = prefs.getString("NEAR_LIMITS_ARRAY", null);
        // When the key is absent, the defaults are returned but not stored. A stored array is
        // returned as stored, whatever its length.
        if(json != null) {
            Type type = new TypeToken<String[]>() {
            }.getType();
            return gson.fromJson(json, type);
        }else
            return defaultNearLimits();
    }

    public String getHrToSt() {
        // When unset, this reads as "Hr".
        return prefs.getString("HR_TO_ST", "Hr");
    }

    public void SetHrToSt(String HR) {
        editor.putString("HR_TO_ST", HR);
        editor.commit();
    }

    public void selectHrToSt(boolean checkOption) {
        // The boolean is kept under its own key and is not tied to the string stored by SetHrToSt.
        editor.putBoolean("HR_TO_ST_BOL", checkOption);
        editor.commit();
    }

    public boolean getHrToStSelection() {
        return prefs.getBoolean("HR_TO_ST_BOL", false);
    }

    public void setStLavelValue(int val) {
        // getStLevelValue returns 1 when this is unset.
        editor.putInt(AppCons.ST_LEVEL_POS, val);
        editor.commit();
    }

    public int getStLevelValue() {
        return prefs.getInt(AppCons.ST_LEVEL_POS, 1);
    }

    public void setStMagniValue(int val) {
        // getMagnifValue returns 2 when this is unset.
        editor.putInt(AppCons.ST_MAGNIF_POS, val);
        editor.commit();
    }

    public int getMagnifValue() {
        return prefs.getInt(AppCons.ST_MAGNIF_POS, 2);
    }

    public long getFileWritePtrTrend() {
        // The trend pointer is a long and defaults to 0, so an unset pointer reads the same as the
        // start of the file.
        return prefs.getLong("pref_trend_ptr", 0);
    }

    public void setTrendFileWr(long ptr) {
        editor.putLong("pref_trend_ptr", ptr);
        editor.commit();
    }

    public boolean getCheckClickOnTrends() {
        // Trends, ECG and NIBP click flags use three separate keys, and each defaults to false.
        return prefs.getBoolean("checkClickOnTrends", false);
    }

    public void isCheckClickOnTrends(boolean requestClick) {
        editor.putBoolean("checkClickOnTrends", requestClick);
        editor.commit();
    }

    public boolean getCheckClickOnEcg() {
        return prefs.getBoolean("checkClickOnEcg", false);
    }

    public void isCheckClickOnEcg(boolean requestClick) {
        editor.putBoolean("checkClickOnEcg", requestClick);
        editor.commit();
    }

    public boolean getCheckClickOnNibpTrends() {
        return prefs.getBoolean("checkClickonNibp", false);
    }

    public void isCheckClickOnNibpTrends(boolean requestClick) {
        editor.putBoolean("checkClickonNibp", requestClick);
        editor.commit();
    }

    public void StTrendScalingZoom(int i) {
        // getStTrendScalingZoom returns 2 when this is unset.
        editor.putInt("ST_NUM_MAGNI", i);
        editor.commit();
    }

    public int getStTrendScalingZoom() {
        return prefs.getInt("ST_NUM_MAGNI", 2);
    }

    public void setTrendsPageNumber(int pageNumber) {
        // The page number defaults to 1, while getTrendTotalPage defaults to 0, so an unset store
        // reads as page 1 of 0.
        editor.putInt("ST_PAGE_NUMBER", pageNumber);
        editor.commit();
    }

    public int getTrendPageNumber() {
        return prefs.getInt("ST_PAGE_NUMBER", 1);
    }

    public void setTrendTotalPage(int totalPage) {
        editor.putInt(AppCons.TREND_TOTAL_PAGE, totalPage);
        editor.commit();
    }

    public int getTrendTotalPage() {
        return prefs.getInt(AppCons.TREND_TOTAL_PAGE, 0);
    }

    public void setNIBPCuffType(String nibpCuffType) {
        // When unset, this reads as "Adult".
        editor.putString(AppCons.CUFF_TYPE_NAME, nibpCuffType);
        editor.commit();
    }

    public String getNIBPCuffType() {
        return prefs.getString(AppCons.CUFF_TYPE_NAME, "Adult");
    }

    ///ECG sample time in second, minute and hour
    public void setEcgSampleTime(int Second, int Minute, int Hour) {
        // The three parts of the ECG sample time are committed together, and each defaults to 0.
        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_SECOND, Second);
        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_MINUTE, Minute);
        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_HOUR, Hour);
        editor.commit();
    }

    public int getEcgSampleInSecond() {
        return prefs.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_SECOND, 0);
    }

    public int getEcgSampleInMinutes() {
        return prefs.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_MINUTE, 0);
    }

    public int getEcgSampleInHours() {
        return prefs.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_HOUR, 0);
    }

    public void setLocalTime(int second, int minute, int hour, int date) {
        // These four values go through localEditor. Its commit writes only these keys and does not
        // flush anything pending on editor.
        localEditor.putInt(AppCons.MINUTE_LEFT_LOCAL, second);
        localEditor.putInt(AppCons.HOURS_LEFT_LOCAL, minute);
        localEditor.putInt(AppCons.SECOND_LEFT_LOCAL, hour);
        localEditor.putInt(AppCons.DAYS_LEFT_LOCAL, date);
        localEditor.commit();
    }

    public int getMinutsLeftLocal() {
        return prefs.getInt(AppCons.MINUTE_LEFT_LOCAL, 0);
    }

    public int getHoursLeftLocal() {
        return prefs.getInt(AppCons.HOURS_LEFT_LOCAL, 0);
    }

    public int getPerSecondLocal() {
        return prefs.getInt(AppCons.SECOND_LEFT_LOCAL, 0);
    }

    public int getDaysLocal() {
        return prefs.getInt(AppCons.DAYS_LEFT_LOCAL, 0);
    }

    public void setServerTime(int minute, int hour, int days) {
        // Server minute, hour and day counts are committed together, and each reads as 0 when
        // unset.
        editor.putInt(AppCons.MINUTE_LEFT_SERVER, minute);
        editor.putInt(AppCons.HOURS_LEFT_SERVER, hour);
        editor.putInt(AppCons.DAYS_LEFT_SERVER, days);
        editor.commit();
    }

    public int getMinuteServer() {
        return prefs.getInt(AppCons.MINUTE_LEFT_SERVER, 0);
    }

    public int getHourServer() {
        return prefs.getInt(AppCons.HOURS_LEFT_SERVER, 0);
    }

    public int getDaysServer() {
        return prefs.getInt(AppCons.DAYS_LEFT_SERVER, 0);
    }


    public void setOfflineTime(int days, int hours, int minut) {
        // The offline days, hours and minutes are committed together, and each defaults to 0.
        editor.putInt(AppCons.OFF_DAYS, days);
        editor.putInt(AppCons.OFF_HOURS, hours);
        editor.putInt(AppCons.OFF_MINUTS, minut);
        editor.commit();
    }

    public int getOffDays() {
        return prefs.getInt(AppCons.OFF_DAYS, 0);
    }

    public int getOffHours() {
        return prefs.getInt(AppCons.OFF_HOURS, 0);
    }

    public int getOffMinuts() {
        return prefs.getInt(AppCons.OFF_MINUTS, 0);
    }


    public void setDaysTemp(int val) {
        // getDaysTemp returns 0 when this is unset.
        editor.putInt(AppCons.DAYS_TEMP, val);
        editor.commit();
    }


    public int getDaysTemp() {
        return prefs.getInt(AppCons.DAYS_TEMP, 0);
    }


    public void setScreenLockPosition(int pos) {
        // getScreeLockPosotion returns 0 when this is unset.
        editor.putInt("SET_SCREEN_LOCK_POS", pos);
        editor.commit();
    }

    public int getScreeLockPosotion() {
        return prefs.getInt("SET_SCREEN_LOCK_POS", 0);
    }


    public void setScreenLockTime(String val) {
        editor.putString(AppCons.SET_SCREEN_COUNT, val);
        editor.commit();
    }

    public String getScreenLockedTime() {
        // When unset, this reads as the text "NONE", not an empty string.
        return prefs.getString(AppCons.SET_SCREEN_COUNT, "NONE");
    }

    public void isScreenLock(boolean lock) {
        // getScreenLock returns false until this has been set.
        editor.putBoolean(AppCons.SET_SCREEN_LOCKED, lock);
        editor.commit();
    }

    public boolean getScreenLock() {
        return prefs.getBoolean(AppCons.SET_SCREEN_LOCKED, false);
    }

    public void setCo2BtnOnAndOff(boolean isSpo2BtnOn) {
        // getCo2BtnAction returns false when this is unset.
        editor.putBoolean("CO2_BUTTON_ACTION", isSpo2BtnOn);
        editor.commit();
    }

    public boolean getCo2BtnAction() {
        return prefs.getBoolean("CO2_BUTTON_ACTION", false);
    }

    public void setCo2PowerMod(boolean chPowerMod) {
        // getCo2PowerMod returns false when this is unset.
        editor.putBoolean("CO2_POWER_MODE", chPowerMod);
        editor.commit();
    }

    public boolean getCo2PowerMod() {
        return prefs.getBoolean("CO2_POWER_MODE", false);
    }

    public void setImgNumber(int count) {
        // The image count is an int under the literal key "SET_SCREEN_COUNT", and getImgCount
        // returns 1 when that key is unset.
        editor.putInt("SET_SCREEN_COUNT", count);
        editor.commit();
    }

    public int getImgCount() {
        return prefs.getInt("SET_SCREEN_COUNT", 1);
    }

    public void setDisplayEcgTrace(int getEcgTrace) {
        // getDisplayEcgTrace returns 1 when this is unset.
        editor.putInt("DISPLAY_ECG_TRACE", getEcgTrace);
        editor.commit();
    }

    public int getDisplayEcgTrace() {
        return prefs.getInt("DISPLAY_ECG_TRACE", 1);
    }

    public void setDisplayAlarm(boolean getAlarm) {
        // getDisplayAlarm returns false when this is unset.
        editor.putBoolean("DSP_ALARM", getAlarm);
        editor.commit();
    }

    public boolean getDisplayAlarm() {
        return prefs.getBoolean("DSP_ALARM", false);
    }

    public void setListMonitor(int selectID) {
        // getListMonitor returns 0 when this is unset.
        editor.putInt("LIST_MONITOR_NUMBER", selectID);
        editor.commit();
    }

    public int getListMonitor() {
        return prefs.getInt("LIST_MONITOR_NUMBER", 0);
    }


    public void setStIndexConnected(boolean b) {
        // This is written with apply, so the new value is visible to getStIndexConnected at once,
        // before the disk write finishes.
        editor.putBoolean("SET_PARA_ST_INDEX_CONNECTED", b);
        editor.apply();
    }

    public boolean getStIndexConnected() {
        return prefs.getBoolean("SET_PARA_ST_INDEX_CONNECTED", false);
    }

    public void saveActiveColor(String saveWaveColor) {
        // getActiveWaveColor returns "" when no colour has been saved.
        editor.putString("SAVE_WAVE_COLOR", saveWaveColor);
        editor.commit();
    }

    public String getActiveWaveColor() {
        return prefs.getString("SAVE_WAVE_COLOR", "");
    }

    public void setCheckBolleanOne(boolean b) {
    }

    public void sessionExpdired() {
        // clear empties the whole clarity_preferences file on commit, including the keys written
        // through localEditor. Android applies a clear before any puts pending on the same editor,
        // but the setters here flush immediately, so the file ends up empty. The in-memory
        // imageAttCode is left unchanged.
        editor.clear();
        editor.commit();
    }

    public void setHourFromTrend(String btnName, Map<String, String> maps) {
        Gson g = new Gson();
        // The button name is the key, and the map is written as one JSON object that replaces any
        // earlier map under that name.
        editor.putString(btnName, g.toJson(maps));
        editor.commit();
    }

    public HashMap<String, String> getHourFromTrend(String btnName) {
        HashMap<String, String> mapValue;
        Gson gson = new Gson();
        String json = prefs.getString(btnName, null);
        // When no map was stored under this name, null is returned, not an empty map, so callers
        // must check for null.
        if (json != null) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            mapValue = gson.fromJson(json, type);
        } else {
            return null;
        }
        return mapValue;
    }

    public void setVibrateMode(boolean b) {
        // getVibrateMode returns false when this is unset.
        editor.putBoolean(AppCons.SET_VIBERATE_MODE, b);
        editor.commit();
    }

    public boolean getVibrateMode() {
        return prefs.getBoolean(AppCons.SET_VIBERATE_MODE, false);
    }

    public void setEcgAmplitude(String amplitude, int position) {
        // The amplitude text and its list position are committed together. They read back as ""
        // and 0 when unset.
        editor.putInt(AppCons.ST_ECG_APMT_POS, position);
        editor.putString(AppCons.ST_ECG_AMPT_VALUE, amplitude);
        editor.commit();
    }

    public String getStecgAmptVal() {
        return prefs.getString(AppCons.ST_ECG_AMPT_VALUE, "");
    }

    public int getStEcgAmptPs() {
        return prefs.getInt(AppCons.ST_ECG_APMT_POS, 0);
    }

    public int getAutoId() {
        // The counter defaults to 0, and setGenrateAutoId stores whatever value the caller
        // computes next.
        return prefs.getInt(AppCons.ST_AUTO_GENRATE_FILE, 0);
    }

    public void setGenrateAutoId(int starCounter) {
        editor.putInt(AppCons.ST_AUTO_GENRATE_FILE, starCounter);
        editor.commit();
    }

    public void setISOpt(String isoPpt) {
        // getIsoPatient returns "" when this is unset.
        editor.putString(AppCons.ST_ISO_PT_NUMBER, isoPpt);
        editor.commit();
    }

    public String getIsoPatient() {
        return prefs.getString(AppCons.ST_ISO_PT_NUMBER, "");
    }

    public void setIsoPoint(int var) {
        // The ISO and PJP points are separate ints, and each defaults to 0.
        editor.putInt(AppCons.ST_ISO_POINTS, var);
        editor.commit();
    }

    public int getIsoPoint() {
        return prefs.getInt(AppCons.ST_ISO_POINTS, 0);
    }

    public void setJpjPoint(int var) {
        editor.putInt(AppCons.ST_PJP_POINTS, var);
        editor.commit();
    }

    public int getJpjPoint() {
        return prefs.getInt(AppCons.ST_PJP_POINTS, 0);
    }

    public void setEcgScaleIndex(int ecgScaleIndex) {
        // getEcgScaleIndex returns 2 when this is unset.
        editor.putInt("ECG_SCALE_INDEX", ecgScaleIndex);
        editor.commit();
    }

    public int getEcgScaleIndex() {
        return prefs.getInt("ECG_SCALE_INDEX", 2);
    }

    public void setRespBreathMark(int respMark) {
        editor.putInt("RESP_BREATH_MARK", respMark);
        // This is written with apply, so getRespBreathMark sees the new mark at once. It returns 0
        // when the mark is unset.
        editor.apply();

    }

    public int getRespBreathMark() {
        return prefs.getInt("RESP_BREATH_MARK", 0);
    }


    public void setCurrentPatientStatus(PatientStatusModel patientStatusModel) {
        Gson g = new Gson();
        // The whole model is written as one JSON object under "TRIAGE_PATIENT_STATUS" with apply.
        String patientProperties = g.toJson(patientStatusModel);
        editor.putString("TRIAGE_PATIENT_STATUS", patientProperties);
        editor.apply();
    }

    public PatientStatusModel getCurrentPatientStatus() {
        PatientStatusModel patientStatusModel;
        Gson gson = new Gson();
        String patientProperties = prefs.getString("TRIAGE_PATIENT_STATUS", null);
        Type type = new TypeToken<PatientStatusModel>() {
        }.getType();
        patientStatusModel = gson.fromJson(patientProperties, type);
        // When nothing is stored, a new model with the status "UNDEF" and the black colour
        // resource is built. This needs the context set by init, and the fallback is not saved, so
        // every call rebuilds it until setCurrentPatientStatus runs.
        if(patientStatusModel == null)
            patientStatusModel = new PatientStatusModel("UNDEF", this.context.getResources().getColor(R.color.black));
        return patientStatusModel;
    }

    public void setPosMsg(int position) {
        // getMsgPosition returns 0 when this is unset.
        editor.putInt("msgpo", position);
        editor.commit();
    }

    public int getMsgPosition() {
        return prefs.getInt("msgpo", 0);
    }

    public String getPatientFirstTime() {
        // This reads back what setPatientTime stored and returns "" when it is unset.
        return prefs.getString("timepatient", "");
    }

    public void setPatientTime(String time) {
        editor.putString("timepatient", time);
        editor.commit();
    }


    public void setEcgLead3LType(boolean isEcg3Lead) {
        // getEcgLead3LType returns false when this is unset.
        editor.putBoolean(AppCons.ECG_LEAD_3EN, isEcg3Lead);
        editor.commit();
    }

    public boolean getEcgLead3LType() {
        return prefs.getBoolean(AppCons.ECG_LEAD_3EN, false);
    }


    public void setCo2BtnClick(boolean isCo2Click) {
        // getCo2ClickEventIsOnOff returns false when this is unset.
        editor.putBoolean(AppCons.CO2_CLICK_EVENT, isCo2Click);
        editor.commit();
    }

    public boolean getCo2ClickEventIsOnOff() {
        return prefs.getBoolean(AppCons.CO2_CLICK_EVENT, false);
    }

    public void setTEMP(int temp) {
        // getTemp returns 0 when this is unset.
        editor.putInt("temp", temp);
        editor.commit();
    }

    public int getTemp() {
        return prefs.getInt("temp", 0);
    }

    public void setTempUnit(String TempUnit) {
        editor.putString("fahrenhejt", TempUnit);
        editor.commit();
    }

    public String getTempUnit() {
        // When unset, the unit reads as the Celsius sign "℃".
        return prefs.getString("fahrenhejt", "℃");
    }

    public void setStTempTime(String time) {
        // getTempTime returns "" when this is unset.
        editor.putString(AppCons.ST_TIME_TEMP, time);
        editor.commit();
    }

    public String getTempTime() {
        return prefs.getString(AppCons.ST_TIME_TEMP, "");
    }

    public void setStScaleLl(int LLSCALE) {
        // The lower and upper ST scales use separate keys, and each defaults to 1.
        editor.putInt("ST_LL_SCALE", LLSCALE);
        editor.commit();
    }

    public int getStScaleLl() {
        return prefs.getInt("ST_LL_SCALE", 1);
    }

    public void setStScaleUl(int ULSCALE) {
        editor.putInt("ST_UL_SCALE", ULSCALE);
        editor.commit();
    }

    public int getStScaleUl() {
        return prefs.getInt("ST_UL_SCALE", 1);
    }

    public void setUserLoginCount(int isCount) {
        // getUserLoginCount returns 0 when this is unset.
        editor.putInt("USER_LOGIN_COUNT", isCount);
        editor.commit();
    }

    public int getUserLoginCount() {
        return prefs.getInt("USER_LOGIN_COUNT", 0);
    }

    public void setHospName(String var) {
        // This writes the same key as the first argument of setPattientInfo, so it changes the
        // hospital name without touching the other patient fields.
        editor.putString(AppCons.PT_HOSP_NAME, var);
        editor.commit();
    }

    public void setSelectedPathOFpdf(String path) {
        // getSelPathPdf returns "" when this is unset.
        editor.putString(AppCons.SELECTED_PT_PATH, path);
        editor.commit();
    }

    public String getSelPathPdf() {
        return prefs.getString(AppCons.SELECTED_PT_PATH, "");
    }

    public void setSelectedpatientInfo(String name, String id) {
        // The selected patient's name and id are committed together, and each reads as "" when
        // unset.
        editor.putString(AppCons.SELECTED_PT_NAME, name);
        editor.putString(AppCons.SELECTED_PT_ID, id);
        editor.commit();
    }

    public String getSelPtName() {
        return prefs.getString(AppCons.SELECTED_PT_NAME, "");
    }

    public String getSelPtid() {
        return prefs.getString(AppCons.SELECTED_PT_ID, "");
    }

    public void setNetworkStatus(boolean isNetwork) {
        // getNetworkStatus returns false when this is unset.
        editor.putBoolean(AppCons.ISNETWORKWORKING, isNetwork);
        editor.commit();
    }

    public boolean getNetworkStatus() {
        return prefs.getBoolean(AppCons.ISNETWORKWORKING, false);
    }

    public void setBlAvlInfor(String s, String string) {
        // The name and address are committed together and are kept apart from the keys used by
        // setBluetoothData.
        editor.putString("hashbluetoothname", s);
        editor.putString("hashbluethaddress", string);
        editor.commit();
    }

    public String getBlAvName() {
        return prefs.getString("hashbluetoothname", "");
    }

    public String getBlAvAddress() {
        return prefs.getString("hashbluethaddress", "");
    }

    public void setPackExpire(String isPackExpire, String isKyc, String isUserBlock) {
        // The three account status strings are committed together, and each getter returns "" when
        // its key is unset.
        editor.putString(AppCons.IS_PACK_EXPIRE_SESSION, isPackExpire);
        editor.putString(AppCons.IS_KYC_SESSION, isKyc);
        editor.putString(AppCons.IS_USER_BLOCK_SESSION, isUserBlock);

        editor.commit();
    }


    public String getPackExpire() {
        return prefs.getString(AppCons.IS_PACK_EXPIRE_SESSION, "");
    }

    public String getIsKyc() {
        return prefs.getString(AppCons.IS_KYC_SESSION, "");
    }

    public String getIsUserBlock() {
        return prefs.getString(AppCons.IS_USER_BLOCK_SESSION, "");
    }

    public void setNIBPAutoTime(String nibpAutoTime) {
        // When unset, this reads as "(Manual)".
        editor.putString(AppCons.AUTO_TIME_NAME, nibpAutoTime);
        editor.commit();
    }

    public String getNIBPAutoTime() {
        return prefs.getString(AppCons.AUTO_TIME_NAME, "(Manual)");
    }

    //Get And Set PDF PATH
    public void setPath(String path) {
        // The two PDF paths use separate keys, and each reads as "" when unset.
        editor.putString(AppCons.PDF_PATH_CREATE, path);
        editor.commit();
    }

    public void setPathSecond(String path) {
        editor.putString(AppCons.PDF_PATH_CREATE_SECOND, path);
        editor.commit();
    }

    public String getPdfPath() {
        return prefs.getString(AppCons.PDF_PATH_CREATE, "");
    }

    public String getPdfPathSecond() {
        return prefs.getString(AppCons.PDF_PATH_CREATE_SECOND, "");
    }

    public void setStForTStPdf(float var) {
        // The value is stored as a float, and getStForPdf returns 0 when it is unset.
        editor.putFloat(AppCons.ST_ECG_FOR_PDF, var);
        editor.commit();
    }

    public float getStForPdf() {
        return prefs.getFloat(AppCons.ST_ECG_FOR_PDF, 0);
    }

    public void setDefaultStreamMode(String val) {
        // When unset, the stream mode reads as "Live".
        editor.putString("PREF_DEFAULT_STREAM_MODE", val);
        editor.commit();
    }

    public String getDefaultStreamMode() {
        return prefs.getString("PREF_DEFAULT_STREAM_MODE", "Live");
    }

    public void setLiveStreamingEnabled(boolean val) {
        // Turning streaming on also forces the default stream mode to "Live" through its own
        // commit before the flag is stored. Turning it off leaves the stored stream mode
        // unchanged.
        if (val)
            instance.setDefaultStreamMode("Live");
        editor.putBoolean(AppCons.PREF_LIVE_STREAMING_ENABLED, val);
        editor.commit();
    }

    public boolean getLiveStreamingEnabled() {
        return prefs.getBoolean(AppCons.PREF_LIVE_STREAMING_ENABLED, false);
    }

    public String getPost_j_Post() {
        return prefs.getString(AppCons.POST_J_POST_NUMBER, "");
    }

    public void setPJP(String post_j_post) {
        // getPost_j_Post reads this string back and returns "" when it is unset.
        editor.putString(AppCons.POST_J_POST_NUMBER, post_j_post);
        editor.commit();
    }

    public void setPerHourEcgFile(int var) {
        // The per-hour file counter, start counter and path counter use three separate int keys,
        // and each defaults to 0.
        editor.putInt(AppCons.ST_PER_HOUR_ECG_FILE, var);
        editor.commit();
    }

    public int getFileCounterName() {
        return prefs.getInt(AppCons.ST_PER_HOUR_ECG_FILE, 0);
    }

    public void setStartEcgFile(int var) {
        editor.putInt(AppCons.ST_PER_ECG_FILE_COPY_COUNTER, var);
        editor.commit();
    }

    public int getFileStartCounter() {
        return prefs.getInt(AppCons.ST_PER_ECG_FILE_COPY_COUNTER, 0);
    }


    public void setGetCounterFile(int var) {
        editor.putInt(AppCons.ST_ECG_GET_FILE_PATH, var);
        editor.commit();
    }

    public int getFilePATHCount() {
        return prefs.getInt(AppCons.ST_ECG_GET_FILE_PATH, 0);
    }

    public void setAttendedBoolean(boolean checkAttend) {
        // getAttendedCheck returns false when this is unset.
        editor.putBoolean("checkData", checkAttend);
        editor.commit();
    }

    public boolean getAttendedCheck() {
        return prefs.getBoolean("checkData", false);
    }


    public void setSt1LeadTr(String STValue, int position) {
        // The trend ST leads use their own keys, apart from setSt1Lead and its siblings, but share
        // the same defaults: "I" at 0, "II" at 1 and "III" at 3.
        editor.putString("ST_TR_LEAD_I", STValue);
        editor.putInt("ST1_TR_I_POS", position);
        editor.commit();
    }

    public String getSt1LeadTr() {
        return prefs.getString("ST_TR_LEAD_I", "I");
    }

    public int getSt1LeadPosTr() {
        return prefs.getInt("ST1_TR_I_POS", 0);
    }

    public void setSt2LeadTr(String STValue2, int position2) {
        editor.putString("ST_TR_LEAD_II", STValue2);
        editor.putInt("ST1_TR_II_POS", position2);
        editor.commit();
    }

    public String getSt2LeadTr() {
        return prefs.getString("ST_TR_LEAD_II", "II");
    }

    public int getSt2LeadPosTr() {
        return prefs.getInt("ST1_TR_II_POS", 1);
    }

    public void setSt3LeadTr(String STValue3, int position3) {
        editor.putString("ST_TR_LEAD_III", STValue3);
        editor.putInt("ST1_TR_III_POS", position3);
        editor.commit();
    }

    public String getSt3LeadTr() {
        return prefs.getString("ST_TR_LEAD_III", "III");
    }

    public int getSt3LeadPosTr() {
        return prefs.getInt("ST1_TR_III_POS", 3);
    }

    public void setDeviceSerialAndHospInViewer(int serialNumber, String hospitalName, String deviceName) {
        // The serial is stored as an int and the two names as strings, all in one commit. When
        // unset, they read as 0 and "".
        editor.putInt("DEV_SER_IN_VIEW", serialNumber);
        editor.putString("CMS_HSP_NAME", hospitalName);
        editor.putString("DEV_NAME", deviceName);
        editor.commit();
    }

    public int getDeviceSerialInViewer(){
        return prefs.getInt("DEV_SER_IN_VIEW", 0);
    }

    public String getCMSHspName(){
        return prefs.getString("CMS_HSP_NAME", "");
    }

    public String getDeviceNameFromRemote(){
        return prefs.getString("DEV_NAME", "");
    }

    public void setMonitorNumber(String monitorSerialNumber) {
        // getCmsMonSerInView returns "" when this is unset.
        editor.putString("CMS_MON_SER_IN_VIEW", monitorSerialNumber);
        editor.commit();
    }

    public String getCmsMonSerInView() {
        return prefs.getString("CMS_MON_SER_IN_VIEW", "");
    }

    // Proximity Kiosk Mode specific methods
    public void setProximityKioskMode(boolean isChecked){
        // The kiosk and viewer mode flags use apply. When unset, their getters take their defaults
        // from AppCons, not from a literal.
        editor.putBoolean("proximity_kiosk_mode", isChecked);
        editor.apply();
    }

    public boolean getProximityKioskMode(){
        return prefs.getBoolean("proximity_kiosk_mode", AppCons.proximityKioskModeDefaultVal);
    }

    public void setViewerKioskMode(boolean isChecked){
        editor.putBoolean("viewer_kiosk_mode", isChecked);
        editor.apply();
    }

    public boolean getViewerKioskMode(){
        return prefs.getBoolean("viewer_kiosk_mode", AppCons.viewerKioskModeDefaultVal);
    }

    public void setViewerMode(String viewerMode){
        // When unset, the viewer mode reads as "LISTVIEWER".
        editor.putString("TELEPATIENT_VIEWER_MODE", viewerMode);
        editor.apply();
    }

    public String getViewerMode(){
        return prefs.getString("TELEPATIENT_VIEWER_MODE", "LISTVIEWER");
    }

    //Notifications related preferences

    public void setGlobalNotificationsEnabled(boolean isChecked){
        // Unlike most flags here, this one defaults to true, so notifications count as enabled
        // until this is set to false.
        editor.putBoolean(AppCons.PREF_NOTIFICATIONS_ENABLED, isChecked);
        editor.commit();
    }

    public boolean getGlobalNotificationsEnabled(){
        return prefs.getBoolean(AppCons.PREF_NOTIFICATIONS_ENABLED,true);
    }

    public void setCmsList(String monitorSerialNumber) {
        // getCmsList returns "" when this is unset.
        editor.putString("pref_list_cms", monitorSerialNumber);
        editor.commit();
    }

    public String getCmsList() {
        return prefs.getString("pref_list_cms", "");
    }

    public void setNotificationsDisabledList(ArrayList<Integer> disabledNotificationsEnum) {
        Gson g = new Gson();
        String disabledNotificationsArray = g.toJson(disabledNotificationsEnum);
        // The list of integers is written as a JSON array, replacing the whole previous list.
        editor.putString("NOTIFICATIONS_DISABLED_LIST", disabledNotificationsArray);
        editor.apply();
    }

    public ArrayList<Integer> getNotificationsDisabledList() {
        Gson gson = new Gson();
        Type type;
        String json = prefs.getString("NOTIFICATIONS_DISABLED_LIST", null);
        ArrayList<Integer> disabledNotificationsEnum;
        // When the key is absent, an empty list is returned, so callers never receive null.
        if(json != null) {
            type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            disabledNotificationsEnum = gson.fromJson(json, type);
        }else {
            disabledNotificationsEnum = new ArrayList<>();
        }
        return disabledNotificationsEnum;
    }

    public boolean isLocalCmsActive(){
        return prefs.getBoolean("IS_LOCAL_CMS_ACTIVE", false);
    }

    public void setIsLocalCmsActive(boolean isLocal){
        // isLocalCmsActive returns false when this is unset.
        editor.putBoolean("IS_LOCAL_CMS_ACTIVE", isLocal);
        editor.commit();
    }

    //Notification token server sent success
    public void setNotificationTokenSent(boolean isSent){
        // isNotificationTokenSent returns false until this has been set to true.
        editor.putBoolean("NOTIFICATION_TOKEN_SENT", isSent);
        editor.apply();
    }

    public boolean isNotificationTokenSent(){
        return prefs.getBoolean("NOTIFICATION_TOKEN_SENT", false);
    }

    //Triage Related preferences
    public void setTriageColorMode(int viewMode){
        // getTriageColorMode returns 1 when this is unset.
        editor.putInt("TRIAGE_COLOR_MODE", viewMode);
        editor.apply();
    }

    public int getTriageColorMode(){
        return prefs.getInt("TRIAGE_COLOR_MODE", 1);
    }

    public void setTriageDevices(ArrayList<ModelTarget> selectedDevicesList) {
        Gson g = new Gson();
        // The whole device list is written as one JSON array with apply, replacing the previous
        // selection.
        String selectedDevices = g.toJson(selectedDevicesList);
        editor.putString("TRIAGE_SELECTED_DEVICES", selectedDevices);
        editor.apply();
    }

    public ArrayList<ModelTarget> getTriageDevices() {
        Gson gson = new Gson();
        String json = prefs.getString("TRIAGE_SELECTED_DEVICES", null);
        ArrayList<ModelTarget> triageDevices;
        Type type = new TypeToken<ArrayList<ModelTarget>>() {}.getType();
        triageDevices = gson.fromJson(json, type);
        // A missing key gives null from fromJson, which is turned into an empty list so the loop
        // below and callers always get a list.
        if(triageDevices==null){
            triageDevices = new ArrayList<>();
        }
        // Every device read back has its visible flag set to false, whatever was stored. Three
        // devices saved with visible true come back with all three hidden.
        for(int i=0;i<triageDevices.size();i++){
            ModelTarget modelTarget = triageDevices.get(i);
            modelTarget.setVisible(false);
        }
        return triageDevices;
    }


    public void setTriageDeviceSelected(boolean isTriageEnabled){
        // getTriageDeviceSelected returns false when this is unset.
        editor.putBoolean("TRIAGE_DEVICE_SELECTED", isTriageEnabled);
        editor.apply();
    }

    public boolean getTriageDeviceSelected(){
        return prefs.getBoolean("TRIAGE_DEVICE_SELECTED", false);
    }

    public void setIbpWaveAutoMode(boolean isAuto) {
        editor.putBoolean("ST_IBP_AUTO_MODE", isAuto);
        editor.apply();
    }

    public boolean getIbpWaveAutoMode() {
        // When unset, IBP wave auto mode reads as true.
        return prefs.getBoolean("ST_IBP_AUTO_MODE", true);
    }

    public void setNibpIsAutoMode(int isAut) {
        // getNibpIsAutoMode reads this int back and returns 0 when it is unset.
        editor.putInt(AppCons.NIBP_AUTO_MODE, isAut);
        editor.commit();
    }

    public int getNibpIsAutoMode() {
        return prefs.getInt(AppCons.NIBP_AUTO_MODE, 0);
    }

}
