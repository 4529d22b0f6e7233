/*
 * Tests the sticker shop screen against the server: prices per tab, buying from the huesitos
 * balance, refusal when the balance is short, and handing an owned sticker back to the caller.
 * Each test starts with a fresh scenario holding a user and a pet made through the
 * LogrosActivityTest helpers. tienda returns only after the tabs and the expected prices have
 * loaded, so clicks never hit an empty grid. The last test goes through ComparteActivity to pick a
 * sticker and checks the pixels of the shared PNG.
 */
package com.torratec.android.activities;

import static com.torratec.android.activities.LogrosActivityTest.con;
import static com.torratec.android.activities.LogrosActivityTest.fila;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.torratec.android.Escenario;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Objtienda;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** Huesitos shop and share with a sticker. Users start with 30 huesitos. */
@RunWith(RobolectricTestRunner.class)
public class StickerSelectActivityTest {

	private Mascota mascota;

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
		// con(mascota) turns this pet into the intent that opens each screen.
		mascota = LogrosActivityTest.mascota("Tienda");
	}

	private static StickerSelectActivity tienda(Intent i, List<Integer> precios) throws Exception {
		StickerSelectActivity a = Robolectric.buildActivity(StickerSelectActivity.class, i).setup().get();
		// The catalogue loads asynchronously; waits until both tabs exist and the grid shows
		// exactly these prices, in this order.
		Escenario.esperar(() -> a.allTabs.getTabCount() == 2 && precios(a).equals(precios));
		return a;
	}

	/** Prices of the items the grid shows. */
	private static List<Integer> precios(StickerSelectActivity a) {
		List<Integer> r = new ArrayList<>();
		// items_filtered holds what the grid shows, so the list follows the selected tab.
		for (Objtienda o : a.adapter.items_filtered) r.add(o.getHuesitos());
		return r;
	}

	/** Clicks the shown item, says yes to the confirmation and waits for the new balance. */
	private static void comprar(StickerSelectActivity a, int posicion, String saldo) throws Exception {
		fila(a.rvStickers, posicion).performClick();
		// Confirms the purchase; the balance changes only once the server has answered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Escenario.esperar(() -> a.tvHuesitos.getText().toString().equals(saldo));
	}

	@Test
	public void compraConSaldoYDevuelveElComprado() throws Exception {
		StickerSelectActivity a = tienda(con(mascota), List.of(10, 100));
		assertEquals("30", a.tvHuesitos.getText().toString());
		assertEquals("Huesos", a.allTabs.getTabAt(0).getText().toString());

		fila(a.rvStickers, 1).performClick();
		// The 100 item costs more than the 30 available, so a toast appears and no confirmation
		// stays open.
		assertEquals("No dispones de suficientes huesitos para comprar este item.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The 10 item leaves 30 - 10 = 20.
		comprar(a, 0, "20");
		assertEquals(1, (int) a.adapter.items_filtered.get(0).getComprado());
		// Clicking an owned item buys nothing; it finishes with RESULT_OK and the item in the
		// objtienda extra.
		fila(a.rvStickers, 0).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, (int) ((Objtienda) shadowOf(a).getResultIntent().getSerializableExtra("objtienda")).getId());
	}

	@Test
	public void pestanaFiltraYUnSaldoIgualAlPrecioBasta() throws Exception {
		// Buys item 1 on the server before the screen opens, so it starts as owned with a balance
		// of 20.
		Escenario.llamar("editUsuarioObjtienda", new JSONObject().put("idobjtienda", 1));
		StickerSelectActivity a = tienda(con(mascota), List.of(10, 100));
		assertEquals("20", a.tvHuesitos.getText().toString());
		assertEquals(1, (int) a.adapter.items_filtered.get(0).getComprado());
		a.allTabs.getTabAt(1).select();
		// The second tab lists different items, priced 20 and 200.
		Escenario.esperar(() -> precios(a).equals(List.of(20, 200)));
		// A balance of 20 buys the 20 item and leaves 0, so a balance equal to the price is
		// enough.
		comprar(a, 0, "0");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void comparteLaFotoConElStickerElegido() throws Exception {
		Escenario.llamar("editUsuarioObjtienda", new JSONObject().put("idobjtienda", 1));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image has all pixels zero, so the PNG is a black 90x60 picture.
		ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		// Saves the pet with that PNG as base64; the "ok" JSON becomes the Mascota that the
		// sharing screen opens with.
		mascota = new Gson().fromJson(Escenario.llamar("editMascota", new JSONObject().put("id", mascota.getId()).put("nombre", "Foto")
				.put("fecha_nacimiento", "01/02/2020").put("raza", "1").put("sexo", "1").put("tamano", "1")
				.put("foto", Base64.getEncoder().encodeToString(png.toByteArray()))).getJSONObject("ok").toString(), Mascota.class);
		ComparteActivity c = Robolectric.buildActivity(ComparteActivity.class, con(mascota)).setup().get();
		Escenario.esperar(() -> c.foto != null);

		c.bvSticker.performClick();
		// The sticker button starts the shop for a result; the same intent then opens the shop,
		// and later carries the answer back.
		Intent pedido = shadowOf(c).getNextStartedActivityForResult().intent;
		StickerSelectActivity a = tienda(pedido, List.of(10, 100));
		fila(a.rvStickers, 0).performClick();
		// Delivers the shop's result code and intent to the sharing screen, as happens when the
		// shop finishes.
		shadowOf(c).receiveResult(pedido, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals(View.VISIBLE, c.ivSticker.getVisibility());

		c.bvCompartir.performClick();
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
		Intent envio = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/png", envio.getType());
		BufferedImage r = ImageIO.read(c.getContentResolver().openInputStream(envio.getParcelableExtra(Intent.EXTRA_STREAM)));
		// the pet's black 90x60 photo, the grey sticker in its bottom-right corner
		assertEquals(90, r.getWidth());
		assertEquals(0xff000000, r.getRGB(10, 10));
		// (84,54) lies 6 pixels in from the right and bottom edges of the 90x60 image.
		assertEquals(0xffbdbdbd, r.getRGB(84, 54));
	}
}
