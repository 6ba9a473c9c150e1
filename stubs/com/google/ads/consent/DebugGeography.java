// Stand-in for Google's consent library debug geography (only used as a return type).
package com.google.ads.consent;

/**
 * Empty here; the consent library's enum has EEA and non-EEA values.
 */
public enum DebugGeography {
}
