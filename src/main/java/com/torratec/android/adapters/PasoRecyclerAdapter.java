/*
 * Lists the steps of an exercise for one pet and decides, row by row, whether a step may be
 * unlocked. A step qualifies only when the table holds a MascotaPaso, with idmascota above zero,
 * for the current pet and the step just before it, so the first row never qualifies. The
 * BotonPasoView gets that flag, and a tap routes on the step's estado. A blocked step shows a
 * toast, and an in-progress or done step opens PasoActivity with the step, pet and exercise. A
 * step waiting to be unlocked opens the activity's unlock modal with the previous step.
 */
package com.torratec.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torratec.android.R;
import com.torratec.android.activities.EjercicioActivity;
import com.torratec.android.activities.PasoActivity;
import com.torratec.android.bd.MascotaPasoTable;
import com.torratec.android.data.MascotaPaso;
import com.torratec.android.data.Paso;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonPasoView;

import java.util.List;

public class PasoRecyclerAdapter extends RecyclerView.Adapter<PasoRecyclerAdapter.MyViewHolder> {
	private EjercicioActivity ma;
	private List<Paso> pasos;

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout llContainer;
		public BotonPasoView bevPaso;

		public MyViewHolder(View view) {
			super(view);
			llContainer = view.findViewById(R.id.llContainer);
			bevPaso = view.findViewById(R.id.bevPaso);
		}
	}


	public PasoRecyclerAdapter(Activity activity, List<Paso> pasos) {
		// The cast requires an EjercicioActivity, whose mascota, ejercicio and
		// pintarModalDesbloqueo the binding and taps use.
		this.ma = (EjercicioActivity) activity;
		this.pasos = pasos;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.paso_recycler_view, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		final Paso dato = pasos.get(position);
		// At position 0 this stays null, so puedeDesbloquear stays false for the first step.
		Paso pasoAnterior=null;
		if(position>0) {
			pasoAnterior = pasos.get(position - 1);
		}

		// A step can be unlocked only if the pet has already done the previous one
		MascotaPasoTable mascotaPasoTable = new MascotaPasoTable(ma);
		boolean puedeDesbloquear=false;
		if(pasoAnterior!=null) {
			MascotaPaso mascotaPaso = mascotaPasoTable.getByIdmascotaAndIdpaso(ma.mascota.getId(), pasoAnterior.getId());
			if(mascotaPaso!=null && mascotaPaso.getIdmascota()>0) {
				puedeDesbloquear = true;
			}
		}

		holder.bevPaso.setDatos(ma, dato,puedeDesbloquear);

		// The listener keeps the flag as computed at bind time; it is not looked up again on tap.
		final boolean finalPuedeDesbloquear = puedeDesbloquear;
		holder.llContainer.setOnClickListener(null);
		holder.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An estado matching none of the three cases below leaves the tap without effect.
				if(dato.getEstado().equals(Utils._PASO_ESTADO_BLOQUEADO)) {
					ToastMessages.showToastMessage(ma,R.string.toast_paso_bloqueado);
				} else if(dato.getEstado().equals(Utils._PASO_ESTADO_EN_CURSO) || dato.getEstado().equals(Utils._PASO_ESTADO_REALIZADO)) {
					Intent i = new Intent(ma,PasoActivity.class);
					i.putExtra("paso",dato);
					i.putExtra("mascota",ma.mascota);
					i.putExtra("ejercicio",ma.ejercicio);
					ma.startActivity(i);
				} else if(dato.getEstado().equals(Utils._PASO_ESTADO_DESBLOQUEAR)) {
					if(finalPuedeDesbloquear) {
						// position-1 is valid here because the flag is only true when position >
						// 0; at position 3 the modal gets pasos.get(2), the step whose record was
						// found.
						ma.pintarModalDesbloqueo(dato,pasos.get(position-1));
					} else {
						ToastMessages.showToastMessage(ma,R.string.toast_paso_bloqueado);
					}
				}
			}
		});



	}

	@Override
	public int getItemCount() {
		return pasos.size();
	}
}
