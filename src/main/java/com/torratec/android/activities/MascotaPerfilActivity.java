/*
 * Edits an existing pet or creates a new one. onCreate binds the form and, when a "mascota" extra
 * is passed, fills it through pintaDatos. It also loads breed names from the local RazaTable for
 * autocomplete and wires pickers for birth date, sex and size. A photo chosen through
 * Utils.selectImage comes back in onActivityResult, which decodes, rotates and saves it;
 * setFotoImage then records its name in foto1 and shows it. Saving runs checkForm, then
 * editMascotaWS, which sends the fields and the photo as base64 to "editMascota". On a response
 * the pet is replaced, the saved image is renamed to the returned file name and the dashboard
 * opens.
 */
package com.torratec.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.bd.RazaTable;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Raza;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.AutocompleteView;
import com.torratec.android.views.BotonView;
import com.torratec.android.views.EdittextView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MascotaPerfilActivity extends Navigation {
	
	/**
	 * Created in editMascotaWS and dismissed in both of its request callbacks.
	 */
	private ProgressDialog progressDialog;
	AutocompleteView atvRaza;
	EdittextView etvNombre, etvFechaNacimiento, etvSexo, etvTamano;
	ImageView ivNewFoto,ivFoto;	
	BotonView bvGuardar;
	
	/**
	 * filename_local is the suffix of the local image name and is joined to prefijoFoto. foto1
	 * holds the full saved name once a photo exists; a non-empty foto1 drives both the new-pet
	 * photo check and the upload.
	 */
	private String filename_local = "", foto1;
	/**
	 * Selects which photo slot setFotoImage fills; only 1 is handled.
	 */
	private Integer fotoClick;
	
	// Foto
	private Bitmap bitmap;	
	/**
	 * Set to 1024 in onCreate, so a saved photo is named, for example, 1024 + "_foto1.jpg" =
	 * "1024_foto1.jpg".
	 */
	private long prefijoFoto;		
	/**
	 * Null, or an id that is null or not above 0, means the form is sent as a new pet. After a
	 * save it is replaced by the pet parsed from the response.
	 */
	Mascota mascota = null;
	/**
	 * The image file read for upload, kept so the response handler can rename it to the server's
	 * name.
	 */
	File file = null;
	
	/**
	 * Built once by setDateTimeField, before the birth date field's click listener can show it.
	 */
	private DatePickerDialog dpdFechaNac;
	/**
	 * The picker writes the birth date in this dd/MM/yyyy form, and that text is what
	 * editMascotaWS sends.
	 */
	private SimpleDateFormat dateFormatter;
	/**
	 * Breed names in ascending name order, used as the autocomplete adapter's source.
	 */
	String[] razas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_mascota_perfil);    
	    actionBar.setTitle(R.string.menu_perfil_mascota);
	    
	    etvNombre = findViewById(R.id.etvNombre);
	    etvFechaNacimiento = findViewById(R.id.etvFechaNacimiento);
	    etvSexo = findViewById(R.id.etvSexo);
	    etvTamano = findViewById(R.id.etvTamano);
	    atvRaza = findViewById(R.id.atvRaza);
	    
	    ivFoto = findViewById(R.id.ivFoto);
	    ivNewFoto = findViewById(R.id.ivNewFoto);
	    
	    bvGuardar = findViewById(R.id.bvGuardar);
	    
	    Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("mascota")){
			// The pet is assigned before setDateTimeField runs below, so the picker can start on
			// the stored birth date.
			mascota = (Mascota) bundle.get("mascota");			
			pintaDatos();			
		}
		
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		setDateTimeField();
		etvFechaNacimiento.getEt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dpdFechaNac.show();
			}
		});
		
		// Breeds come from the local table sorted by nombre ascending and are copied into a String
		// array for the ArrayAdapter.
		List<Raza> razaslist = new RazaTable(context).getAll("nombre", "asc");
		razas = new String[razaslist.size()];
		
		int cont=0;
		for (Raza r:razaslist) {
			razas[cont] = r.getNombre();
			cont ++;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, razas);
		atvRaza.getAtv().setAdapter(adapter);
		
		etvSexo.getEt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSexos();
			}
		});
		
		etvTamano.getEt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTamanos();
			}
		});
		
		 // Guardar
	    bvGuardar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkForm shows a toast for each missing field, and the request is sent only
				// when all of its checks pass.
				if(checkForm()){
					editMascotaWS();
				}
				
			}
		});
	    
	    // FOTO
	    prefijoFoto = 1024;
		// The picker's answer can reach a screen rebuilt while the picker was open.
		if (savedInstanceState != null) {
			fotoClick = (Integer) savedInstanceState.getSerializable("fotoClick");
			filename_local = savedInstanceState.getString("filename_local");
		}
		// Tapping marks slot 1 and its file suffix before opening the picker, so the result
		// handler saves to prefijoFoto + "_foto1.jpg".
		ivNewFoto.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				fotoClick = 1;
				filename_local = "_foto1.jpg";
				Utils.selectImage(context);
			}
		});
	}
	
	public void pintaDatos(){
		// Only a pet with an id above 0 is shown. The stored date is converted by
		// Utils.formatDateFromBD, and size is left unset when null. The photo loads only if
		// Utils.existsFile finds it, with Glide's memory and disk caches skipped so a file
		// rewritten under the same name is read afresh.
		if(mascota != null && mascota.getId() != null && mascota.getId()>0){
			etvNombre.setText(mascota.getNombre());
			etvFechaNacimiento.setText(Utils.formatDateFromBD(mascota.getFecha_nacimiento()));
			atvRaza.setText(mascota.getRaza());
			etvSexo.setText(mascota.getSexo());
			if(mascota.getTamano() != null){
				etvTamano.setText(mascota.getTamano());
			}
			
			if(Utils.existsFile(context, mascota.getFoto())){				
				Glide.with(context).load(new File(Utils.getPathFotos(context) + mascota.getFoto())).thumbnail(0.5f)
				.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(ivFoto);
			}
		}
	}
	
	/**
	 * Validar Datos
	 */
	public boolean checkForm(){
		// Every check runs instead of stopping at the first failure, so each missing field gets
		// its own toast.
		boolean error = false;
		
		if(etvNombre.getText().equals("")){
			ToastMessages.showToastMessage(context, R.string.tv_nombre_error);			
			error = true;
		}
		if(etvFechaNacimiento.getText().equals("")){
			ToastMessages.showToastMessage(context, R.string.tv_fecha_nacimiento_error);			
			error = true;
		}
		if(atvRaza.getText().equals("")){
			ToastMessages.showToastMessage(context, R.string.tv_raza_error);			
			error = true;
		}
		if(etvSexo.getText().equals("")){
			ToastMessages.showToastMessage(context, R.string.tv_sexo_error);			
			error = true;
		}
		// A photo is required only for a pet without an id above 0, which is sent as new. An
		// existing pet can be saved with its current photo.
		if((mascota == null || mascota.getId() == null || mascota.getId() <= 0) && (foto1 == null || foto1.equals(""))){
			ToastMessages.showToastMessage(context, R.string.tv_adjuntar_foto_error);			
			error = true;
		}
		
		if(error) {
			return false;
		}else{
			return true;			
		}
	}
	
	/**
	 * Guardar datos mascota
	 */
	public void editMascotaWS(){
		try {
			JSONObject jsonObject = new JSONObject();
			// Each value is the text shown in its field; an unset size is sent as the field's text
			// as it stands.
			jsonObject.put("nombre", etvNombre.getText());
			jsonObject.put("fecha_nacimiento", etvFechaNacimiento.getText());
			jsonObject.put("raza", atvRaza.getText());
			jsonObject.put("sexo", etvSexo.getText());
			jsonObject.put("tamano", etvTamano.getText());
			
			// Main data(actualizacion)
			if(mascota != null && mascota.getId() != null && mascota.getId() > 0){
				// The id is added only for an existing pet. A request without an id is the case
				// checkForm treats as a new pet.
				jsonObject.put("id", mascota.getId());				
			}
			
			// The photo is attached only when one was saved on this screen; otherwise the request
			// has no "foto" key.
			if(foto1 != null && !foto1.equals("")) {
				file = Utils.getImageInMemoryFile(context, foto1);
				jsonObject.put("foto", Utils.encodeTobase64(file));
			}
			
			// ProgressDialog.show creates and displays a non-cancelable indeterminate dialog.
			progressDialog = ProgressDialog.show(context, "", getString(R.string.procesando), true, false);
			
			if (!context.isFinishing()) {
				progressDialog.show();
			}
			
			// Built for this call from the queue returned by UtilsRequest.provideRequestQueue and
			// the headers from HeaderHelper.
			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<>(context,
					new RequestHelper(UtilsRequest.provideRequestQueue(context)),
					HeaderHelper.newInstance(context));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject entity) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						
						Intent i = new Intent(context, MascotaDashboardActivity.class);
						
						Gson gson = new Gson();
						// The response replaces mascota. Its foto name is the rename target below,
						// and the pet is passed on to the dashboard.
						mascota = gson.fromJson(entity.toString(), Mascota.class);
						
						// Moves the uploaded image to the name returned in the response. It goes
						// under "torratec" on external storage when that is mounted, otherwise into
						// the app-private "torratec" directory.
						if(foto1 != null && !foto1.equals("") && file != null){
							File f = null;
							try{
								// The target is "torratec" on external storage when that is
								// mounted, otherwise the app-private "torratec" directory.
								if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)){
									f = new File(Environment.getExternalStorageDirectory() + File.separator + "torratec" + File.separator + mascota.getFoto());									
								}else{
									ContextWrapper cw = new ContextWrapper(context);
									File directory = cw.getDir("torratec", Context.MODE_PRIVATE);
									directory.mkdirs();
									f = new File(directory , mascota.getFoto());
								}                
		                        file.renameTo(f);
							}catch(OutOfMemoryError e){
								e.printStackTrace();
							}
						}
						
						// The dashboard receives the updated pet, and finish removes this form
						// from the back stack.
						i.putExtra("mascota", mascota);
						startActivity(i);
						finish();
						
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while handling the response shows the generic server error
						// toast.
						ToastMessages.showToastMessage(context, R.string.error_conexion_servidor);
					}
				}

				@Override
				public void onError(BackendError error, String message) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// The backend message is not shown here; every error gets the same generic
					// toast.
					ToastMessages.showToastMessage(context, R.string.error_conexion_servidor);
				}
			}, "editMascota", JSONObject.class, jsonObject);
			
		} catch (Exception e) {
			// A failure while building the request is only logged, and no dialog or toast appears.
			e.printStackTrace();
		}
	}
	
	public void setFotoImage(){
		// Only case 1 exists, matching the value the photo button sets. It sets foto1 to the saved
		// name, for example "1024_foto1.jpg". It then loads that file from Utils.getPathFotos at
		// 300x300 on the UI thread, skipping Glide's caches because each new photo rewrites the
		// same name.
		switch(fotoClick){
			case 1:
				foto1 = prefijoFoto + filename_local;
				ivFoto.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Glide.with(context).load(new File(Utils.getPathFotos(context) + foto1)).thumbnail(0.5f).override(300, 300)
						.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(ivFoto);
						ivFoto.setVisibility(View.VISIBLE);
					}
				});
				break;
		}
	}
	
	/**
	 * Calendar
	 */
	private void setDateTimeField() {
		try{
		    Calendar newCalendar = Calendar.getInstance();
			// The picker starts on today, or on the pet's stored birth date parsed as yyyy-MM-dd.
			if(mascota!=null && mascota.getFecha_nacimiento()!=null && !mascota.getFecha_nacimiento().equals("")){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date = simpleDateFormat.parse(mascota.getFecha_nacimiento());
				newCalendar.setTime(date);
			}
			
			dpdFechaNac = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		            Calendar newDate = Calendar.getInstance();
		            // Months are 0-based here as DatePicker delivers them, so monthOfYear 2
		            // formats as "03".
		            newDate.set(year, monthOfYear, dayOfMonth);
		            etvFechaNacimiento.setText(dateFormatter.format(newDate.getTime()));
		        }
		    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		}catch(ParseException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Dialog Sexos
	 */
	private void getSexos() {

		// Two options are read from string resources, and the chosen label's text is what ends up
		// sent as sexo.
		final CharSequence[] options = {getString(R.string.sexo_macho), getString(R.string.sexo_hembra)};

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.sexo_selection_title));
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				etvSexo.setText(options[item].toString());
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Dialog Tamaños
	 */
	private void getTamanos() {

		final CharSequence[] tamanoOptions = {getString(R.string.tamano_ninguno), getString(R.string.tamano_grande), 
				getString(R.string.tamano_mediano), getString(R.string.tamano_pequeno)};

		final AlertDialog.Builder tamanoBuilder = new AlertDialog.Builder(context);
		tamanoBuilder.setTitle(getString(R.string.tamano_selection_title));
		tamanoBuilder.setItems(tamanoOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Choosing the "none" option clears the field instead of writing that label, so
				// tamano is sent as empty text.
				if(tamanoOptions[item].toString().equals(getString(R.string.tamano_ninguno))){
					etvTamano.setText("");
				}else{
					etvTamano.setText(tamanoOptions[item].toString());					
				}
				dialog.dismiss();
			}
		});
		tamanoBuilder.show();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys onCreate restores. Because fotoClick is an Integer,
		// putSerializable also keeps a null.
		outState.putSerializable("fotoClick", fotoClick);
		outState.putString("filename_local", filename_local);
	}

	/**
	 * Request code 1 is a camera capture and 2 is a gallery pick. Both decode within 800x800,
	 * apply the EXIF rotation, then save under prefijoFoto + filename_local.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Uri selectedImage;
		String path;
		
		switch (requestCode) {
			case 1: // En caso de que sea una imagen para tomar foto desde la camara
				if(resultCode == Activity.RESULT_OK){
					// A camera result may come without a data Uri; the path is then taken from
					// Utils.imageUri.
					if(data != null && data.getData() != null){
						selectedImage =  data.getData();
				    	path = Utils.getRealPathFromURI(context, selectedImage);
					}else{
				    	path = Utils.getRealPathFromURI(context, Utils.imageUri);
				    }
				    bitmap = Utils.decodeBitmapByPath(path,800,800);
					try {
						if (bitmap != null){				
							// Orientation is read from the source file because the decoded bitmap
							// carries no EXIF. The default means no rotation.
							int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							// Any other orientation value, including flips, leaves the bitmap
							// unrotated.
							switch(orientation){
							   case ExifInterface.ORIENTATION_ROTATE_90: bitmap=Utils.rotateImage(bitmap, 90); break;
							   case ExifInterface.ORIENTATION_ROTATE_180: bitmap=Utils.rotateImage(bitmap, 180); break;
							   case ExifInterface.ORIENTATION_ROTATE_270: bitmap=Utils.rotateImage(bitmap, 270); break;
							}
							// save file
							Utils.saveImageToSD(bitmap,context,prefijoFoto + filename_local);
							// Called after the save so it loads the file just written.
							setFotoImage();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			case 2: // En caso de que sea una imagen para subir desde la galeria
				if(resultCode == Activity.RESULT_OK){
					// The gallery result's Uri is resolved to a file path, and then the same
					// decode, rotate and save steps as the camera case follow.
					selectedImage =  data.getData();
					path = Utils.getRealPathFromURI(context, selectedImage);
					bitmap = Utils.decodeBitmapByPath(path,800,800);
					try {
						if (bitmap != null){
							int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							switch(orientation){
								case ExifInterface.ORIENTATION_ROTATE_90: bitmap=Utils.rotateImage(bitmap, 90); break;
								case ExifInterface.ORIENTATION_ROTATE_180: bitmap=Utils.rotateImage(bitmap, 180); break;
								case ExifInterface.ORIENTATION_ROTATE_270: bitmap=Utils.rotateImage(bitmap, 270); break;
							}
							// save file
							Utils.saveImageToSD(bitmap,context,prefijoFoto + filename_local);
							setFotoImage();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}		
				break;	
		}
	}	
}
