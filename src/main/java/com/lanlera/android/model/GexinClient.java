/*
 * Sends the inherited BaseInfo device fields and sign unchanged, adding no fields.
 */
package com.lanlera.android.model;

@SuppressWarnings("unused")
public class GexinClient extends BaseInfo {

}
