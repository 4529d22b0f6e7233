/*
 * Lets the user edit their profile email, optionally set a new password and attach a new photo,
 * then sends all of it in one editUsuario request. The photo starts at the ivNewFoto click, which
 * records fotoClick and filename_local and opens the picker. onActivityResult then decodes,
 * rotates and saves the picture, and setFotoImage records foto1 and shows a preview. editUsuarioWS
 * later reads that saved file back. fotoClick and filename_local are kept across recreation by
 * onSaveInstanceState.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;
import com.torratec.android.views.EdittextView;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UsuarioPerfilActivity extends Navigation {

	private ProgressDialog pd2;

	EdittextView etvEmail, etvPassword;
	ImageView ivFoto, ivNewFoto;
	BotonView bvGuardar;

	private Bitmap bitmap;
	/**
	 * Name of the saved photo file. It stays null until a picture is saved, and editUsuarioWS
	 * sends a photo only when it is set.
	 */
	private String foto1;

	/**
	 * Which photo slot the picker was opened for. Only slot 1 is ever set, and setFotoImage acts
	 * only on it.
	 */
	private Integer fotoClick;
	private long prefijoFoto;

	/**
	 * Suffix of the saved file, joined after prefijoFoto; for example, 1024 + "_foto1.jpg" gives
	 * "1024_foto1.jpg".
	 */
	private String filename_local = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_usuario_perfil);
		actionBar.setTitle(R.string.menu_perfil_usuario);

		etvEmail = findViewById(R.id.etvEmail);
		etvPassword = findViewById(R.id.etvPassword);
		ivFoto = findViewById(R.id.ivFoto);
		ivNewFoto = findViewById(R.id.ivNewFoto);
		bvGuardar = findViewById(R.id.bvGuardar);

		bvGuardar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// editUsuarioWS runs only when checkForm reports no error.
				if (checkForm()) {
					editUsuarioWS();
				}
			}
		});

		prefijoFoto = 1024; // prefijo fijo del nombre de las fotos guardadas
		// The picker's answer can reach a screen rebuilt while the picker was open.
		if (savedInstanceState != null) {
			fotoClick = (Integer) savedInstanceState.getSerializable("fotoClick");
			filename_local = savedInstanceState.getString("filename_local");
		}
		ivNewFoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fotoClick = 1;
				// The same file name is used for every pick, so a new photo overwrites the
				// previous one on disk.
				filename_local = "_foto1.jpg";
				Utils.selectImage(activity);
			}
		});

		pintaDatos();
	}

	public void pintaDatos() {
		// Only the email is prefilled from the local store. The password field starts empty, and
		// leaving it empty sends no password.
		etvEmail.setText(DataStore.getDataString(DSEnum.U_email, activity));
	}

	/**
	 * Returns true when the email passes both checks. An empty email and a badly formed one each
	 * show their own toast, and at most one of the two shows.
	 */
	public boolean checkForm() {
		boolean error = false;
		if (etvEmail.getText().equals("")) {
			ToastMessages.showToastMessage(activity, R.string.tv_email_error);
			error = true;
		}
		else {
			if (!Utils.checkEmail(etvEmail.getText())) {
				ToastMessages.showToastMessage(activity, R.string.tv_email_error2);
				error = true;
			}
		}
		return !error;
	}

	@SuppressWarnings("unchecked")
	public void editUsuarioWS() {
		try {
			JSONObject jsonObject = new JSONObject();

			// The email is always sent. The password is sent only as its md5 hash, and only when
			// the field is not empty.
			jsonObject.put("email", etvEmail.getText());
			if(!etvPassword.getText().equals("")){
				jsonObject.put("password", Utils.md5(etvPassword.getText()));
			}
			if (foto1 != null && !foto1.equals("")) {
				// The saved photo is read back by its file name and sent as base64 text inside the
				// JSON body.
				jsonObject.put("foto", Utils.encodeTobase64(Utils.getImageInMemoryFile(activity, foto1)));
			}

			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<JSONObject>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject entity) {
					try {
						if(pd2 !=null) pd2.dismiss();
						// The local store changes only after a successful response, matching the
						// request: the hash is stored only when a password was typed.
						DataStore.saveData(DSEnum.U_email, etvEmail.getText(), activity);
						if (!etvPassword.getText().equals(""))
							DataStore.saveData(DSEnum.U_password, Utils.md5(etvPassword.getText()), activity);
						ToastMessages.pintarModalMensaje(activity, getString(R.string.toast_perfil_editado_correctamente));
					}
					catch (Exception e) {
						e.printStackTrace();
						ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
					}

				}

				@Override
				public void onError(BackendError error, String message) {
					if(pd2 !=null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "editUsuario", org.json.JSONObject.class, jsonObject);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFotoImage() {
		// Only slot 1 is handled; any other value leaves foto1 and the preview unchanged.
		switch (fotoClick) {
			case 1:
				foto1 = prefijoFoto + filename_local;
				ivFoto.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Memory and disk caching are both off because every pick reuses the same
						// file name, so a cached copy would show the previous photo.
						Glide.with(activity)
								.load(new File(Utils.getPathFotos(activity) + foto1))
								.thumbnail(0.5f)
								.override(300, 300)
								.skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.into(ivFoto);
						ivFoto.setVisibility(View.VISIBLE);
					}
				});

				break;

			default:
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("fotoClick", fotoClick);
		outState.putString("filename_local", filename_local);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Uri selectedImage;
		String path = "";
		// Both request codes decode, rotate, save and preview the picture the same way. They
		// differ only in where the image path comes from.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// When the result carries no Uri, the path comes from the shared
					// Utils.imageUri instead.
					if (data != null && data.getData() != null) {
						selectedImage = data.getData();
						path = Utils.getRealPathFromURI(activity, selectedImage);
					}
					else {
						path = Utils.getRealPathFromURI(activity, Utils.imageUri);
					}
					bitmap = Utils.decodeBitmapByPath(path, 800, 800);
					try {
						if (bitmap != null) {
							// A missing orientation tag defaults to ORIENTATION_NORMAL, so the
							// image is not rotated. Only the 90, 180 and 270 cases rotate; other
							// values, such as mirrored ones, are kept as decoded.
							int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							switch (orientation) {
								case ExifInterface.ORIENTATION_ROTATE_180:
									bitmap = Utils.rotateImage(bitmap, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_90:
									bitmap = Utils.rotateImage(bitmap, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									bitmap = Utils.rotateImage(bitmap, 270);
									break;
							}

							// Saved under the same name that setFotoImage then gives foto1, so the
							// preview and the upload both read the file written here.
							Utils.saveImageToSD(bitmap, activity, prefijoFoto + filename_local);

							setFotoImage();

						}

					}
					catch (IOException e) {
						// If the EXIF header cannot be read, the IOException comes before saving,
						// so the photo is neither stored nor previewed.
						e.printStackTrace();
					}
				}
				break;

			case 2:
				if (resultCode == RESULT_OK) {

					// In this branch the picture always comes from the returned Uri.
					selectedImage = data.getData();
					path = Utils.getRealPathFromURI(activity, selectedImage);

					bitmap = Utils.decodeBitmapByPath(path, 800, 800);
					try {

						if (bitmap != null) {
							int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							switch (orientation) {
								case ExifInterface.ORIENTATION_ROTATE_180:
									bitmap = Utils.rotateImage(bitmap, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_90:
									bitmap = Utils.rotateImage(bitmap, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									bitmap = Utils.rotateImage(bitmap, 270);
									break;
							}

							Utils.saveImageToSD(bitmap, activity, prefijoFoto + filename_local);

							setFotoImage();

						}

					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}
}
