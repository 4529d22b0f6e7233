/*
 * Shows the menu layout with an animated image loaded from a remote address.
 */
package com.torratec.android.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torratec.android.R;
import com.torratec.android.utils.Utils;

public class MainActivity extends Navigation {

	ImageView ivSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_main);
		
		ivSplash = findViewById(R.id.ivSplash);
		
		// Glide's drawable target plays the loaded GIF animation in ivSplash.
		Glide.with(this).load(Utils.servidor("http://intranet.app.example/public/files/ejercicios/Sentado-5.gif")).into(new GlideDrawableImageViewTarget(ivSplash));
	}

}
