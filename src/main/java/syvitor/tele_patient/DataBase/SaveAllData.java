/*
 * An empty class with no fields or methods.
 */
package syvitor.tele_patient.DataBase;

public class SaveAllData {
}
