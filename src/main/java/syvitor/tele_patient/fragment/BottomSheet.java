/*
 * Shows a Material bottom-sheet dialog built from the bottomsheet layout and gives callers the
 * note text view through the public txtnote field.
 */
package syvitor.tele_patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import syvitor.tele_patient.R;

public class BottomSheet extends BottomSheetDialogFragment {

    public TextView  txtnote;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet,container,false);

        // txtnote stays null until this method has run, so a caller must wait for the view to
        // exist before it sets the note text.
        txtnote = v.findViewById(R.id.txt_note);


        return v;
    }

}
