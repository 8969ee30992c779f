/*
 * Composes a map image by drawing an empty base map and then, for each province name held by the
 * host activity, a matching overlay drawable on top. The result is shown in a pinch-zoomable view.
 * onCreateView sets rootView and activity before it calls showZoomableMap, which needs both.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.FichaMapActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FichaMapFragment extends Fragment {
   
	//	Controlador de la actividad, para acceder a las propiedades del mismo
	public FichaMapActivity activity;
	
	public View rootView;

	
	
	// Mostramos el mapa
	public final void showZoomableMap() {
		ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewMap);
		
		
		Bitmap unionBitmap = null;
		
		try{
			Bitmap emptyMapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_android_empty);
			// A mutable ARGB_8888 bitmap the size of the base map, so the layers can be drawn onto
			// it. Every layer is drawn at the origin.
			unionBitmap = Bitmap.createBitmap(  emptyMapBitmap.getWidth(), emptyMapBitmap.getHeight(), Bitmap.Config.ARGB_8888  );
			
			Canvas canvas = new Canvas(unionBitmap);
			canvas.drawBitmap(emptyMapBitmap, 0f, 0f, null);
			
			// Provinces
			String[] provinces = activity.provinces;
		    final Resources resources = activity.getResources();
			for(String provinceName : provinces){
		        
		        // Each name is trimmed and lowercased to form a drawable name, so " Soria " looks
		        // up soria. getIdentifier returns 0 when no such drawable exists, and that name is
		        // skipped.
		        int drawableId = resources.getIdentifier(provinceName.trim().toLowerCase(), "drawable", activity.getPackageName());
		        
		        if(drawableId!=0){
		        	// Recogemos el bitmap de cada provincia
		        	Bitmap provinceBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
		        	// Lo pintamos encima del bitmap común
		        	canvas.drawBitmap(provinceBitmap, 0f, 0f, null);
		        }
			}
		
		} catch(Exception e){
			// After a failure, the view gets whatever unionBitmap holds: null if the base decode
			// or the allocation failed, otherwise the layers drawn so far.
			e.printStackTrace();
		}
		
		imageView.setImageBitmap(unionBitmap);
		
		PhotoViewAttacher imageZoomHelper = new PhotoViewAttacher(imageView);

		// Together with the next call, this bounds the zoom scale to between 1 and 2.
		imageZoomHelper.setMaximumScale(2f);

		imageZoomHelper.setMinimumScale(1f);

		imageZoomHelper.setZoomable(true);
		imageZoomHelper.update();

		// Both listeners have empty bodies, so matrix changes and taps do nothing beyond the zoom
		// itself.
		imageZoomHelper.setOnMatrixChangeListener(new MapZoomListener());

		imageZoomHelper.setOnPhotoTapListener(new MapTapListener());
	}
	
	public final class MapZoomListener implements PhotoViewAttacher.OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {}
	}
	
	public final class MapTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {}
	}
	

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_ficha_map, container, false);
		activity = (FichaMapActivity)getActivity();
		
		// Any exception while building the map is swallowed, so the inflated view is still
		// returned.
		try{
			showZoomableMap();
		} catch(Exception e){}

		
		return rootView;
	}
}
