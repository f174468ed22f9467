/*
 * Callback that receives the index and JSON object of a newly selected item.
 */
package syvitor.tele_patient.BGX;

import org.json.JSONObject;

public interface SelectionChangedListener
{
    void selectionDidChange( int index,  JSONObject selectedItem );
}
