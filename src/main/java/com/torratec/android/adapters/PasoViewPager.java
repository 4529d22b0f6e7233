/*
 * Builds one page per Fase of the step shown by a PasoActivity, with the phase description and a
 * still frame of its gif. Tapping the image or the play icon loads the animated gif into a looping
 * target the first time and restarts it afterwards. The per-phase gif_reproducido flag records
 * which of the two applies. On the last page, an exam step still in progress asks the exam
 * question with yes and no buttons that play a sound and call back into the activity. Any other
 * last page offers a button back to EjercicioActivity to practise. Three MediaPlayers are created
 * with the adapter and shared by all pages until liberar.
 */
package com.torratec.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torratec.android.R;
import com.torratec.android.activities.EjercicioActivity;
import com.torratec.android.activities.PasoActivity;
import com.torratec.android.data.Fase;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;

import java.util.List;

public class PasoViewPager extends PagerAdapter {

	/**
	 * Fetched again on every instantiateItem rather than once.
	 */
	LayoutInflater inflater;
	PasoActivity activity;
	List<Fase> fases;

	MediaPlayer mp_practicar;
	MediaPlayer mp_llanto;
	MediaPlayer mp_aplausos;

	/**
	 * The players are created once here and used by every page's buttons, so the adapter must not
	 * play them after liberar.
	 */
	public PasoViewPager(PasoActivity activity, List<Fase> fases) {
		this.activity = activity;
		this.fases = fases;


		mp_practicar = MediaPlayer.create(activity, R.raw.ladrido_practicar);
		mp_llanto = MediaPlayer.create(activity, R.raw.oh);
		mp_aplausos = MediaPlayer.create(activity, R.raw.si_examen_aplausos);
	}

	/**
	 * Releases the players. PasoActivity calls it when it is destroyed.
	 */
	public void liberar() {
		mp_practicar.release();
		mp_llanto.release();
		mp_aplausos.release();
	}

	@Override
	public int getCount() {
		return  fases.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated root, so the root of paso_view_pager must be a
		// LinearLayout for this cast.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final Fase dato = fases.get(position);
		// Reset on every build because the new view and gifTarget hold no loaded gif yet; a stale
		// true would make a tap call onStart on an empty target.
		fases.get(position).setGif_reproducido(false);

        inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemview = inflater.inflate(R.layout.paso_view_pager, container, false);
		final ImageView img = itemview.findViewById(R.id.ivGif);
		final TextView tvDescripcion = itemview.findViewById(R.id.tvDescripcion);
		// LOOP_INTRINSIC makes the gif repeat as many times as the gif file itself specifies.
		final GlideDrawableImageViewTarget gifTarget = new GlideDrawableImageViewTarget(img, GlideDrawable.LOOP_INTRINSIC);



		img.setOnClickListener(null);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the first load into gifTarget, later taps only restart the animation with
				// onStart instead of fetching again.
				if(dato.isGif_reproducido()) {
					gifTarget.onStart();
				} else {
					// The first tap loads the animated gif with its source cached on disk, so
					// reloading after the page is rebuilt can use the stored copy.
					Glide.with(activity)
							.load(Utils._URL_GIF_FASE + activity.paso.getIdejercicio() + "/fases/"+ dato.getGif())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(gifTarget);
					fases.get(position).setGif_reproducido(true);
				}
			}
		});

		tvDescripcion.setText(dato.getDescripcion());

		// Show a still frame of the gif until the user asks to play it
		Glide.with(activity)
				.load(Utils._URL_GIF_FASE + activity.paso.getIdejercicio() + "/fases/"+ dato.getGif())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(img);
		// Pages open with any animation on gifTarget stopped. Playback begins only on a tap.
		gifTarget.onStop();

		LinearLayout llPasoFinal = itemview.findViewById(R.id.llPasoFinal);
		BotonView bvSi = itemview.findViewById(R.id.bvSi);
		BotonView bvNo = itemview.findViewById(R.id.bvNo);
		BotonView bvPracticar = itemview.findViewById(R.id.bvPracticar);
		final TextView tvObjetivo = itemview.findViewById(R.id.tvObjetivo);
		ImageView ivPlay = itemview.findViewById(R.id.ivPlay);
		TextView tvConsejo = itemview.findViewById(R.id.tvConsejo);
		ScrollView svContainer = itemview.findViewById(R.id.svContainer);

		// The header is the exercise name, " / ", the tv_paso string and the step number, for
		// example the name followed by the label and 3.
		tvConsejo.setText(activity.ejercicio.getNombre() +" / "+ activity.getString(R.string.tv_paso) +" "+ activity.paso.getNumero());

		// Listeners, visibility and text are reset first so that every page starts from the same
		// state before the branches below.
		bvSi.setOnClickListener(null);
		bvNo.setOnClickListener(null);
		bvPracticar.setOnClickListener(null);
		bvPracticar.setVisibility(View.GONE);
		tvObjetivo.setText("");

		// The exam branch needs all three: examen equal to 1, the last page and an in-progress
		// step. A finished exam step's last page falls to the practice branch instead.
		if(activity.paso.getExamen()==1 && position==fases.size()-1 && activity.paso.getEstado().equals(Utils._PASO_ESTADO_EN_CURSO)) {
			// Keeps the scrollbar visible on the exam page.
			svContainer.setScrollbarFadingEnabled(false);
			tvObjetivo.setText(activity.paso.getExamen_pregunta());
			llPasoFinal.setVisibility(View.VISIBLE);

			bvSi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mp_aplausos.start();
							activity.finalizarEjercicio();
						}
			});

			bvNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mp_llanto.start();
					activity.pintarModalNoExamen();
				}
			});

		} else if(position==fases.size()-1) {
			llPasoFinal.setVisibility(View.GONE);
			bvPracticar.setVisibility(View.VISIBLE);
			bvPracticar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(activity,EjercicioActivity.class);
					// CLEAR_TOP removes activities above an existing EjercicioActivity in the
					// task, and NO_HISTORY keeps the started one off the back stack once the user
					// leaves it.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					i.putExtra("ejercicio",activity.ejercicio);
					i.putExtra("mascota",activity.mascota);
					activity.startActivity(i);
				}
			});
		} else {
			llPasoFinal.setVisibility(View.GONE);
		}


		ivPlay.setOnClickListener(null);
		// The play icon does the same as tapping the image, sharing the same flag and gifTarget.
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dato.isGif_reproducido()) {
					gifTarget.onStart();
				} else {
					Glide.with(activity)
							.load(Utils._URL_GIF_FASE + activity.paso.getIdejercicio() + "/fases/"+ dato.getGif())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(gifTarget);
					fases.get(position).setGif_reproducido(true);
				}
			}
		});

		((ViewPager) container).addView(itemview);
		return itemview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}
}
