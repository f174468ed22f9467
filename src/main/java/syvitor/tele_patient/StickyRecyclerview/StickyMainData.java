package syvitor.tele_patient.StickyRecyclerview;

/**
 * This is marker interface for sticky model data to bind at adapter
 */
public interface StickyMainData {
}
