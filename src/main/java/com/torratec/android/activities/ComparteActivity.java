package com.torratec.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.torratec.android.R;
import com.torratec.android.data.Objtienda;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The pet's photo with a sticker bought in the huesitos shop, shared as one image.
 */
public class ComparteActivity extends Navigation {

	ImageView ivFoto, ivSticker;
	BotonView bvSticker, bvCompartir;

	Bitmap foto;
	int idSticker = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_comparte);
		actionBar.setTitle(R.string.menu_comparte);

		ivFoto = findViewById(R.id.ivFoto);
		ivSticker = findViewById(R.id.ivSticker);
		bvSticker = findViewById(R.id.bvSticker);
		bvCompartir = findViewById(R.id.bvCompartir);

		bvSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, StickerSelectActivity.class);
				i.putExtra("mascota", mascotaG);
				startActivityForResult(i, 1);
			}
		});

		bvCompartir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compartir();
			}
		});

		// The copy saved by the dashboard is used when there is one, else the photo is downloaded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Utils.existsFile(activity, mascotaG.getFoto())
						? Utils.decodeBitmapByPath(Utils.getPathFotos(activity) + mascotaG.getFoto(), 800, 800)
						: Utils.getByUrl(Utils._URL_FOTO_MASCOTA + mascotaG.getFoto());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						foto = bitmap;
						ivFoto.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Objtienda objtienda = (Objtienda) data.getSerializableExtra("objtienda");
			// Stickers are drawables named by the item's foto, as in the shop grid.
			idSticker = getResources().getIdentifier(objtienda.getFoto(), "drawable", getPackageName());
			if (idSticker > 0) {
				ivSticker.setImageResource(idSticker);
				ivSticker.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Draws the sticker in the bottom-right corner of the photo, as the layout shows it, saves the
	 * image and offers it to the apps that take one.
	 */
	public void compartir() {
		try {
			Bitmap imagen = foto.copy(Bitmap.Config.ARGB_8888, true);
			if (idSticker > 0) {
				int lado = Math.min(imagen.getWidth(), imagen.getHeight()) / 3;
				Drawable sticker = ContextCompat.getDrawable(activity, idSticker);
				sticker.setBounds(imagen.getWidth() - lado, imagen.getHeight() - lado, imagen.getWidth(), imagen.getHeight());
				sticker.draw(new Canvas(imagen));
			}

			File fichero = new File(getCacheDir(), "comparte.png");
			FileOutputStream out = new FileOutputStream(fichero);
			imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", fichero));
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(send, getString(R.string.bv_compartir)));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
