/*
 * Reads and writes single values in the app's private SharedPreferences file, whose name comes
 * from the preference_file string resource, using DSEnum names as keys. Each getter returns a type
 * default when the Context is null or the key is absent. Each saveData overload commits
 * synchronously and reports whether the write succeeded. A value must be read back with the same
 * type it was saved with.
 */
package com.torratec.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.torratec.android.R;

public class DataStore {

	//GET 	
	
	public static String getDataString(DSEnum key, Context contexto){
		// An empty string is returned both for a missing key and for a null Context, so existsData
		// is needed to tell these apart from a stored empty value.
		String value = "";
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			value = sharedPref.getString(key.toString(), "");
		}
		
		return value;
	}
	
	/**
	 * Requires a non-null Context; wipes every key in the file, including ones not named in
	 * DSEnum, and returns whether the commit succeeded.
	 */
	public static boolean clearData(Context contexto){
		SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		return editor.commit();
	}
	
	public static Long getDataLong(DSEnum key, Context contexto){
		Long value = 0L;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			// SharedPreferences throws ClassCastException if the key holds another type, for
			// example an id saved through the Integer overload of saveData and then read here.
			value = sharedPref.getLong(key.toString(), 0);
		}
		
		return value;
	}
	
	public static boolean getDataBoolean(DSEnum key, Context contexto){
		boolean value = false;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			value = sharedPref.getBoolean(key.toString(), false);
		}
		
		return value;
	}
	
	public static Float getDataFloat(DSEnum key, Context contexto){
		Float value = 0.0F;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			// The int default 0 widens to 0.0F, so a missing key and a stored zero look the same
			// here.
			value = sharedPref.getFloat(key.toString(), 0);
		}
		
		return value;
	}
	
	public static Integer getDataInt(DSEnum key, Context contexto){
		Integer value = 0;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			value = sharedPref.getInt(key.toString(), 0);
		}
		
		return value;
	}
	
	/**
	 * Tells a stored default such as 0, false or an empty string apart from a key that was never
	 * written, which the getters cannot do.
	 */
	public static boolean existsData(DSEnum key, Context contexto){
		boolean value = false;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			value = sharedPref.contains(key.toString());
		}
		
		return value;
	}
	
	public static boolean removeData(DSEnum key, Context contexto){
		boolean value = false;
		
		if (contexto != null){
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.remove(key.toString());
			// commit writes before returning; the result is also false when the Context is null.
			value = editor.commit();
		}
		
		return value;
	}
	
	//SET 
	
	public static boolean saveData(DSEnum key, String value, Context contexto) {
		boolean resultado = false;
		
		// A null value does not remove the key: nothing is written, false comes back and any
		// earlier value stays in place.
		if (contexto != null && value != null) {
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putString(key.toString(), value);
		    resultado = editor.commit();
		} 	    
		
		return resultado;
	}
	
	public static boolean saveData(DSEnum key, Float value, Context contexto) {
		boolean resultado = false;
		
		if (contexto != null && value != null) {
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putFloat(key.toString(), value);
		    resultado = editor.commit();
		} 	    
		
		return resultado;
	}
	
	/**
	 * A call such as saveData(DSEnum.U_id, 5, ctx) boxes the int to Integer and lands here, so it
	 * must be read with getDataInt; passing 5L would select the Long overload instead.
	 */
	public static boolean saveData(DSEnum key, Integer value, Context contexto) {
		boolean resultado = false;
		
		if (contexto != null && value != null) {
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putInt(key.toString(), value);
		    resultado = editor.commit();
		} 	    
		
		return resultado;
	}	
	
	public static boolean saveData(DSEnum key, Boolean value, Context contexto) {
		boolean resultado = false;
		
		if (contexto != null && value != null) {
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putBoolean(key.toString(), value);
		    resultado = editor.commit();
		} 	    
		
		return resultado;
	}

	
	public static boolean saveData(DSEnum key, Long value, Context contexto) {
		boolean resultado = false;
		
		if (contexto != null && value != null) {
			SharedPreferences sharedPref = contexto.getSharedPreferences(contexto.getString(R.string.preference_file),Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putLong(key.toString(), value);
		    resultado = editor.commit();
		} 	    
		
		return resultado;
	}
	
}
