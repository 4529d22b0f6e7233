/*
 * Opens one advice group, passed as the Serializable "consejogrupo" extra. Its name becomes the
 * title, and each piece of advice becomes one page with a dot indicator.
 */
package com.torratec.android.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torratec.android.R;
import com.torratec.android.adapters.ConsejoViewPager;
import com.torratec.android.data.Consejogrupo;

import me.relex.circleindicator.CircleIndicator;

/**
 * The advice of one group ("consejogrupo" extra), one per page.
 */
public class ConsejoDetalleActivity extends Navigation {

	Consejogrupo consejogrupo;
	ViewPager vpConsejos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_consejo_detalle);

		// The extra must be present, because its name is read on the next line.
		consejogrupo = (Consejogrupo) getIntent().getSerializableExtra("consejogrupo");
		actionBar.setTitle(consejogrupo.getNombre());

		vpConsejos = findViewById(R.id.vpConsejos);
		// The indicator is attached after the adapter, so it can draw one dot per page.
		vpConsejos.setAdapter(new ConsejoViewPager(this, consejogrupo.getConsejos()));
		((CircleIndicator) findViewById(R.id.indicator)).setViewPager(vpConsejos);
	}
}
