/*
 * Keys under which DataStore keeps preference values; each constant's name becomes the stored key
 * string.
 */
package com.torratec.android.data;

public enum DSEnum {
	U_email,
	U_password,
	U_id,
	U_telefono,
	N_deviceid,
	fechaUltCompRegistroNotif,
	verificationID,
	latitud,
	longitud,
	idioma
}
