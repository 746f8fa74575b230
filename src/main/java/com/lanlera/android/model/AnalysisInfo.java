/*
 * Declares an empty class that has no fields or methods.
 */
package com.lanlera.android.model;

public class AnalysisInfo {

}
