/*
 * Shows the host activity's ofertas list in a one-column RecyclerView. It follows the same pattern
 * as the exercise list: draw on creation, redraw when pintarDatos is called again. The host must
 * be AdiestramientoActivity for the cast to hold.
 */
package com.torratec.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torratec.android.R;
import com.torratec.android.activities.AdiestramientoActivity;
import com.torratec.android.adapters.OfertaRecyclerAdapter;

public class OfertasFragment  extends Fragment
{
    

	private AdiestramientoActivity activity;
	
	private RecyclerView rvOfertas;
    private OfertaRecyclerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
		
    	View rootView = inflater.inflate(R.layout.ofertas_fragment, null);
    	
		rvOfertas = rootView.findViewById(R.id.rvOfertas);
		
		activity = (AdiestramientoActivity) getActivity();
		
		pintarDatos();
		
		return rootView;
	}
	
	
	 /**
	  * Refetches the activity if it was missing. A null or empty list leaves the view as it was;
	  * otherwise a new adapter replaces the old one.
	  */
	 public void pintarDatos(){
		if(activity == null && getActivity() != null) {activity = (AdiestramientoActivity) getActivity();}
	    
	    if(activity != null && activity.ofertas != null && activity.ofertas.size()>0) {
	    adapter = new OfertaRecyclerAdapter(activity, activity.ofertas);
	    
	    // A span count of 1 makes the grid a single vertical column.
	    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
	    rvOfertas.setLayoutManager(mLayoutManager);
	    rvOfertas.setItemAnimator(new DefaultItemAnimator());
	    rvOfertas.setAdapter(adapter);

	    }
	}


}
