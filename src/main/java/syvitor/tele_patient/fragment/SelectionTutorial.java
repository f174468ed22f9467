/*
 * Shows the tutorial layout fragment_selection_tutorial. In onCreate it copies two optional string
 * arguments into mParam1 and mParam2. Both stay null when no arguments bundle is set or a key is
 * absent.
 */
package syvitor.tele_patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import syvitor.tele_patient.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class SelectionTutorial extends Fragment {
    /**
     * Argument keys read in onCreate. A caller must store its values under these same keys for
     * them to be picked up.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String mParam1;
    public String mParam2;

    public SelectionTutorial() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString gives null for a key that is not present.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_selection_tutorial, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
