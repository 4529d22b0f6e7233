/*
 * Robolectric test that starts the main activity and checks its splash image: it must sit directly
 * inside the content layout, its pending image request must point at the exercise gif under the
 * address given by the torratec.servidor system property, and a drawable must eventually be set.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import com.torratec.android.Escenario;
import com.torratec.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
	}

	/** The gif screen opens in the drawer frame and loads its gif from the stand-in's files URL. */
	@Test
	public void gif() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView iv = a.findViewById(R.id.ivSplash);
		assertEquals(R.id.llContent, ((View) iv.getParent()).getId());
		// The image view's tag is the request object; its private model field is read by
		// reflection because the test needs the exact URL the view asked to load.
		Field modelo = iv.getTag().getClass().getDeclaredField("model");
		modelo.setAccessible(true);
		assertEquals(System.getProperty("torratec.servidor") + "/public/files/ejercicios/Sentado-5.gif", modelo.get(iv.getTag()));
		Escenario.esperar(() -> iv.getDrawable() != null);
	}
}
