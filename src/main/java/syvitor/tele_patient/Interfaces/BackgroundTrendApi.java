/*
 * Single no-argument callback an implementer uses to trigger its runtime API call.
 */
package syvitor.tele_patient.Interfaces;

public interface BackgroundTrendApi {

    public void runTimeCallApi();
}
