/*
 * Shows the host activity's ejercicios list in a one-column RecyclerView. onCreateView inflates
 * the layout, finds the list and draws once. The activity may call pintarDatos again once its list
 * is filled. The fragment must be hosted by AdiestramientoActivity or the cast throws.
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
import com.torratec.android.adapters.EjercicioRecyclerAdapter;

public class EjerciciosFragment  extends Fragment {
    
	
	private AdiestramientoActivity activity;

	private RecyclerView rvEjercicios;
    private EjercicioRecyclerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
		
    	// Inflating with a null root drops the layout's root layout_* attributes, as no parent
    	// supplies them.
    	View rootView = inflater.inflate(R.layout.ejercicios_fragment, null);
    	
		rvEjercicios = rootView.findViewById(R.id.rvEjercicios);
		
		activity = (AdiestramientoActivity) getActivity();
		
		pintarDatos();
		
		return rootView;
	}
	
	 /**
	  * Needs onCreateView to have set rvEjercicios. An empty or null list leaves the view
	  * unchanged; otherwise each call builds a new adapter over the activity's list.
	  */
	 public void pintarDatos(){
	    if(activity == null && getActivity() != null) {activity = (AdiestramientoActivity) getActivity();}
	    
	    if(activity != null && activity.ejercicios != null && activity.ejercicios.size()>0) {
	    	adapter = new EjercicioRecyclerAdapter(getActivity(), activity.ejercicios);
		    
		    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
		    rvEjercicios.setLayoutManager(mLayoutManager);
		    rvEjercicios.setItemAnimator(new DefaultItemAnimator());
		    rvEjercicios.setAdapter(adapter);
		}
	}
    
    
}
