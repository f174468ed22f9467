package syvitor.tele_patient.MainCode;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    ///ARRAY LIST FOR PDF ECG WAVES
    public final ArrayList<ModelEcgItemsPdf> ecgItems = new ArrayList<>();
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB = new ArrayList<>();
    public final ArrayList<ModelEcgItemsPdf> amplitudeItems = new ArrayList<>();

    /**
     * Static labels are shared by every Trends instance and keep their values after it is gone.
     */
    public static String LBL_ST_ACT = "---", HR_SCALE_UL = "", HR_SCALE_LL = "", ST_SCALE_UL = "", ST_SCALE_LL = "", DATE_SCALE_LL = "--/--/-- --:--", HR_HEAD = "Hr";
    public static String SPO2_SCALE_UL = "---", SPO2_SCALE_LL = "---";
    public static String IBP_LBL = "---";
    public static String SDM_SCALE_UL = "---", SDM_SCALE_LL = "---";
    public static String BR_SCALE_UL = "---", BR_SCALE_LL = "---";
    public static String TEMP_SCALE_UL = "---", TEMP_SCALE_LL = "---";
    public static String DATE_SCALE_UL = "--/--/-- --:--";
    public static String BR_Head = "BR", ET_Head = "ET", I_Head = "I", T1_Head = "T1", T2_Head = "T2";
    public static String ST_I_HEAD = "i";
    public static String ST_II_HEAD = "ii";
    public static String ST_III_HEAD = "iii";

    public SessionManagement sessionManager;

    /**
     * Default label table of 30 entries, in the same slot order that applyScaleLabels() rebuilds.
     */
    public static String[] trendCentre = new String[]{"", "Hr", "", "", "Hr", "i", "ii", "iii", "", "---", "Spo2", "---", "---", "---", "S", "M", "D", "---", "---", "BR", "ET", "I", "---", "---", "T1", "T2", "---", "--/--/-- --:--", "MINUTES", "--/--/-- --:--"};

    public SharedPreferences prefs;
    public Paint axisPaint;
    public List<Integer> channelSelections;

    // Sets the trend scale labels for HR or ST mode and rebuilds the trend label table
    public void applyScaleLabels() {
        if (AppVars.IsHrToSt) {
            LBL_ST_ACT = "Hr";
            HR_HEAD = "Hr";
            ST_SCALE_UL = "";
            ST_SCALE_LL = "";
            // The string defaults "250" and "10" apply only when the preference key is absent.
            HR_SCALE_UL = prefs.getString("pref_hr_ul", "250");
            HR_SCALE_LL = prefs.getString("pref_hr_ll", "10");
            ST_I_HEAD = "";
            ST_II_HEAD = "";
            ST_III_HEAD = "";
            // add() runs before set(0, ...), so the list is never empty when index 0 is written
            // and set() cannot throw. Each call appends again, so the list grows on every call.
            channelSelections.add(1);
            channelSelections.set(0, 1);
        } else {
            HR_SCALE_UL = "";
            HR_SCALE_LL = "";
            LBL_ST_ACT = "ST";
            HR_HEAD = "ST";
            ST_SCALE_UL = "";
            ST_SCALE_LL = "";
            ST_I_HEAD = sessionManager.getSt1LeadTr();
            ST_II_HEAD = sessionManager.getSt2LeadTr();
            ST_III_HEAD = sessionManager.getSt3LeadTr();
            // ST mode appends three channels (20, 21, 22) and puts 20 in slot 0, where HR mode
            // uses 1.
            channelSelections.add(20);
            channelSelections.add(21);
            channelSelections.add(22);
            channelSelections.set(0, 20);
        }
        // The array copies the current string references, so it must be built after the fields
        // above are assigned. Later changes to those fields do not reach it until this method runs
        // again.
        trendCentre = new String[]{HR_SCALE_UL, HR_HEAD, HR_SCALE_LL, ST_SCALE_UL, HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, ST_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M", "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "MINUTES", DATE_SCALE_LL};
    }

    /**
     * The lists are never cleared, so calling this twice adds duplicate entries.
     */
    public void AddEcgItemForPdf() {


        ModelEcgItemsPdf modelEcgItemsPdf = new ModelEcgItemsPdf();
        // Index 0 is a placeholder with no wave number. For the entries after it, the wave number
        // equals the list index (for example "AVR" is at index 5 with number 5).
        modelEcgItemsPdf.setWaveName("Select Wave");
        ecgItems.add(modelEcgItemsPdf);

        ModelEcgItemsPdf modelEcgItemsPdf2 = new ModelEcgItemsPdf();
        modelEcgItemsPdf2.setWaveName("L1");
        modelEcgItemsPdf2.setWaveNumber(1);
        ecgItems.add(modelEcgItemsPdf2);

        ModelEcgItemsPdf modelEcgItemsPdf3 = new ModelEcgItemsPdf();
        modelEcgItemsPdf3.setWaveName("L2");
        modelEcgItemsPdf3.setWaveNumber(2);
        ecgItems.add(modelEcgItemsPdf3);

        ModelEcgItemsPdf modelEcgItemsPdf4 = new ModelEcgItemsPdf();
        modelEcgItemsPdf4.setWaveName("V");
        modelEcgItemsPdf4.setWaveNumber(3);
        ecgItems.add(modelEcgItemsPdf4);

        ModelEcgItemsPdf modelEcgItemsPdf5 = new ModelEcgItemsPdf();
        modelEcgItemsPdf5.setWaveName("L3");
        modelEcgItemsPdf5.setWaveNumber(4);
        ecgItems.add(modelEcgItemsPdf5);

        ModelEcgItemsPdf modelEcgItemsPdf6 = new ModelEcgItemsPdf();
        modelEcgItemsPdf6.setWaveName("AVR");
        modelEcgItemsPdf6.setWaveNumber(5);
        ecgItems.add(modelEcgItemsPdf6);

        ModelEcgItemsPdf modelEcgItemsPdf7 = new ModelEcgItemsPdf();
        modelEcgItemsPdf7.setWaveName("AVF");
        modelEcgItemsPdf7.setWaveNumber(6);
        ecgItems.add(modelEcgItemsPdf7);


        ModelEcgItemsPdf modelEcgItemsPdf8 = new ModelEcgItemsPdf();
        modelEcgItemsPdf8.setWaveName("AVL");
        modelEcgItemsPdf8.setWaveNumber(7);
        ecgItems.add(modelEcgItemsPdf8);


        ModelEcgItemsPdf modelEcgItemsPdf9 = new ModelEcgItemsPdf();
        // Placeholder at index 0 with no speed value set. Real speeds start at index 1.
        modelEcgItemsPdf9.setSweepSPeed("Select Seed Speed");

        ecgItemsB.add(modelEcgItemsPdf9);

        ModelEcgItemsPdf modelEcgItemsPdf10 = new ModelEcgItemsPdf();
        modelEcgItemsPdf10.setSweepSPeed("6.25 mm/S");
        modelEcgItemsPdf10.setStecgValue(6.25);

        ecgItemsB.add(modelEcgItemsPdf10);

        ModelEcgItemsPdf modelEcgItemsPdf11 = new ModelEcgItemsPdf();
        modelEcgItemsPdf11.setSweepSPeed("12.5 mm/S");
        modelEcgItemsPdf11.setStecgValue(12.5);

        ecgItemsB.add(modelEcgItemsPdf11);

        ModelEcgItemsPdf modelEcgItemsPdf12 = new ModelEcgItemsPdf();
        modelEcgItemsPdf12.setSweepSPeed("25 mm/S");
        modelEcgItemsPdf12.setStecgValue(25.0);

        ecgItemsB.add(modelEcgItemsPdf12);


        ModelEcgItemsPdf modelEcgItemsPdf13 = new ModelEcgItemsPdf();
        // Unlike the other two lists, this one has no placeholder, so index 0 is already a real
        // amplitude (2.5). Each following step doubles it.
        modelEcgItemsPdf13.setStecgPixelPer("2.5 mm/mv");
        modelEcgItemsPdf13.setStecgPixelPerVal(2.5);

        amplitudeItems.add(modelEcgItemsPdf13);

        ModelEcgItemsPdf modelEcgItemsPdf14 = new ModelEcgItemsPdf();
        modelEcgItemsPdf14.setStecgPixelPer("5.0 mm/mv");
        modelEcgItemsPdf14.setStecgPixelPerVal(5.0);
        amplitudeItems.add(modelEcgItemsPdf14);
        ModelEcgItemsPdf modelEcgItemsPdf15 = new ModelEcgItemsPdf();
        modelEcgItemsPdf15.setStecgPixelPer("10.0 mm/mv");
        modelEcgItemsPdf15.setStecgPixelPerVal(10.0);
        amplitudeItems.add(modelEcgItemsPdf15);
        ModelEcgItemsPdf modelEcgItemsPdf16 = new ModelEcgItemsPdf();
        modelEcgItemsPdf16.setStecgPixelPer("20.0 mm/mv");
        modelEcgItemsPdf16.setStecgPixelPerVal(20.0);

        amplitudeItems.add(modelEcgItemsPdf16);


    }
}
