package com.daltetra.csic.botanic.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaListMapActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Location;

public class BusquedaAbiertaMapFragment extends Fragment{


	public BusquedaAbiertaListMapActivity activity;
	public View rootView;
	
	// Scale at or below which the zoom is reset
	public static final float MIN_ZOOM = 1f;

	// Scale at or above which the zoom is reset
	public static final float MAX_ZOOM = 2.5f;
	
	
	// Matrix used to draw and move the bitmap
	public Matrix matrix = new Matrix();


	// Saves the matrix when a drag or zoom gesture starts
	public Matrix savedMatrix = new Matrix();


	// The current zoom and drag operation
	// none: nothing
	// drag: drag
	// zoom: pinch zoom
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	public int touchMode = NONE;


	// The last dragging point of touch event
	public PointF lastTouch = new PointF();

	// Rectangle of the view, to keep the bitmap inside it
	public RectF bounds;
	public Bitmap bitmap;

	public float oldSpacing = 1f;
	public PointF midPoint = new PointF();

	public boolean tapPending;

    /**
     * Shifts the matrix so the scaled bitmap covers the view bounds without showing gaps, or
     * centers it on an axis where it is smaller than the view. It needs bitmap and bounds set
     * first, so it must not run before the layout listener has filled bounds.
     */
    public static void clampTranslation(BusquedaAbiertaMapFragment fragment) {
        // Get values from the matrix
        float[] values = new float[9];
        fragment.matrix.getValues(values);

        // Set the new zoom position variables
        float transY = values[Matrix.MTRANS_Y];
        float transX = values[Matrix.MTRANS_X];
        // Only MSCALE_X is read, so this assumes the same scale on both axes and no rotation or
        // skew in the matrix.
        float scale = values[Matrix.MSCALE_X];

        float imageHeight = scale * fragment.bitmap.getHeight();
        float imageWidth = scale * fragment.bitmap.getWidth();

        RectF imageBounds = new RectF(transX, transY, transX + imageWidth, transY + imageHeight);

        float dy = 0;
        float dyBottom = fragment.bounds.bottom - imageBounds.bottom;
        float dyTop = fragment.bounds.top - imageBounds.top;
        float minDy = Math.min(dyBottom, dyTop);
        // A positive minimum means both edges sit inside the bounds (a gap on the top or bottom
        // side), so the image is moved by the smaller shift that closes that gap.
        if (minDy > 0) {
            dy += minDy;
        }
        float maxDy = Math.max(dyBottom, dyTop);
        // A negative maximum means the image has gone past the bounds on both sides, so it is
        // moved back by the smaller distance.
        if (maxDy < 0) {
            dy += maxDy;
        }

        float dx = 0;
        float dxLeft = fragment.bounds.left - imageBounds.left;
        float dxRight = fragment.bounds.right - imageBounds.right;
        float minDx = Math.min(dxLeft, dxRight);
        if (minDx > 0) {
            dx += minDx;
        }
        float maxDx = Math.max(dxLeft, dxRight);
        if (maxDx < 0) {
            dx += maxDx;
        }

        // Centering the image
        if (imageWidth < fragment.bounds.width()) {
            // Centering overrides the edge clamp, e.g. a 300 px wide image in a 500 px view with
            // transX 40 gives dx = (500-300)/2 - 40 = 60.
            dx = (fragment.bounds.width() - imageWidth) / 2 - transX;
        }
        if (imageHeight < fragment.bounds.height()) {
            dy = (fragment.bounds.height() - imageHeight) / 2 - transY;
        }

        // Translate
        fragment.matrix.postTranslate(dx, dy);
    }

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		activity = (BusquedaAbiertaListMapActivity)getActivity();

		rootView = inflater.inflate(R.layout.fragment_busqueda_abierta_map, container, false);
		
		// Recogemos el ImageView
		final ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView1);
		
		// Recogemos el bitmap, necesario para hacer las comprobaciones posteriores
		BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
		bitmap = d.getBitmap();

		bounds = new RectF();

		Display display = activity.getWindowManager().getDefaultDisplay();
		//Deprecated
		Point size = new Point();
		display.getSize(size);


		// Handles drag, pinch zoom and tap on the map image. A tap is a one-finger touch that moves
		// no more than 10 px from the down point on either axis.
		final class MyOnTouchListener implements View.OnTouchListener {

			float downX, downY; 
			
		    @SuppressLint("FloatMath")
		    private float spacing(MotionEvent event) {
		        float x = event.getX(0) - event.getX(1);
		        float y = event.getY(0) - event.getY(1);
		        return (float)Math.sqrt(x * x + y * y);
		    }
	        
	        @Override
	        public final boolean onTouch(View v, MotionEvent evento) {
	        		
        		ImageView imageView = (ImageView) v;
        		float scale;
        		float[] values;
        		
        		
        		switch (evento.getAction() & MotionEvent.ACTION_MASK) {
	        	
	        		case MotionEvent.ACTION_DOWN:
	        			
	        			// Every touch starts out as a possible tap until movement cancels it.
	        			tapPending = true;
	        			
	        			downX = evento.getX();
	        			downY = evento.getY();
	        			
	        			// Save the current matrix
	        			savedMatrix.set(matrix);
	        			
	        			lastTouch.set(evento.getX(), evento.getY());
	        			touchMode = DRAG;
	        			break; 
	        			
	        		case MotionEvent.ACTION_POINTER_DOWN: //>=2 dedos pulsados
	        			
	        			// A second finger makes the touch a pinch, not a tap.
	        			tapPending = false;
	        			oldSpacing = spacing(evento);
	        			
	        			// Below 10 px the two fingers are treated as one point: the scale ratio
	        			// would be unstable and could divide by a near-zero spacing.
	        			if (oldSpacing > 10f) {
	        				// Save the current matrix
	        				savedMatrix.set(matrix);
	        				
	        				// Set the middle point of the last time
	        				midPoint.set((evento.getX(0) + evento.getX(1)) / 2, (evento.getY(0) + evento.getY(1)) / 2);
	        				touchMode = ZOOM;
	        			}
	        			break; 
	        			
	        			
	    	        case MotionEvent.ACTION_MOVE:
	
	    	        	float x = evento.getX();
	        			float y = evento.getY();
	        			
	        			// Comprobamos si el evento no es un clic, es decir, si la diferencia con la primera posición de pulsado es mayor a 10 en cualquier eje
	        			if (tapPending && (Math.abs(downX - x) > 10 || Math.abs(downY - y) > 10)){ 
	        				tapPending = false; 
	        			}

	        			// Realizamos el movimiento completo, hasta el final
	        			if (touchMode == DRAG) {
	        				// Each move is applied to the matrix saved at ACTION_DOWN, not added
	        				// to the last frame, so small errors do not build up.
	        				matrix.set(savedMatrix);
	        				matrix.postTranslate(evento.getX() - lastTouch.x, evento.getY() - lastTouch.y);
	        				clampTranslation(BusquedaAbiertaMapFragment.this);
	        				imageView.setImageMatrix(matrix);
	        				return true;
	        			}
	        			// Zoom
	        			else if (touchMode == ZOOM) {
	        				values = new float[9];
	        				float newDist = spacing(evento);
	        				if (newDist > 10f) { //Si se han movido los dos dedos una distancia minima (10)
	        					//Restauramos la matriz
	        					matrix.set(savedMatrix);
	        					// The ratio is taken against the spacing from ACTION_POINTER_DOWN,
	        					// e.g. fingers going from 100 px to 150 px apart give a scale of
	        					// 1.5 relative to the saved matrix.
	        					scale = newDist / oldSpacing;
	        					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
	        				}
	
	        				// Limit zoom
	        				matrix.getValues(values);
	        				float scaleX = values[Matrix.MSCALE_X];
	        				float scaleY = values[Matrix.MSCALE_Y];
	
	        				// At or past a limit the scale is reset to 0.8 or 2.8, which lies
	        				// beyond MIN_ZOOM and MAX_ZOOM, and not to the limit value itself.
	        				if( scaleX <= BusquedaAbiertaMapFragment.MIN_ZOOM ) { //Si el zoom es menor o igual a MIN_ZOOM
	        					matrix.postScale(0.8f / scaleX, 0.8f / scaleY, midPoint.x, midPoint.y);
	        				} else if( scaleX >= BusquedaAbiertaMapFragment.MAX_ZOOM ) { //Si el zoom es superior o igual a MAX_ZOOM
	        					matrix.postScale(2.8f / scaleX, 2.8f / scaleY, midPoint.x, midPoint.y);
	        				}
	
	        				clampTranslation(BusquedaAbiertaMapFragment.this);
	        			}
	        			break;
	
	    	        case MotionEvent.ACTION_POINTER_UP: // >1 dedo en la pantalla
	    	        case MotionEvent.ACTION_UP:
	
	    	        	if (tapPending){
	    	        		
	    	        		// The hidden second image is a color-coded copy of the map. The touch
	    	        		// is mapped back into bitmap coordinates and the pixel color
	    	        		// identifies the location.
	    	        		Bitmap  bmMap = ((BitmapDrawable)((ImageView)rootView.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
	    	        		 
	    	   		        Matrix inverse = new Matrix();
	    	   		     
	    	   		        // The inverse of the displayed matrix turns view coordinates back into
	    	   		        // bitmap coordinates.
	    	   		        imageView.getImageMatrix().invert(inverse);

	    	   		        float[] touchPoint = new float[] {evento.getX(), evento.getY()};
	    	   		        inverse.mapPoints(touchPoint);
	    	   		        
	    	   		        int xCoordinate = (int) touchPoint[0];
	    	   		        int yCoordinate = (int) touchPoint[1];
	    	        		
	    	   		        int pixel;
	    	   		        
	    	   		        try{
	    	   		        	pixel = bmMap.getPixel(xCoordinate, yCoordinate);
	    	   		        }catch(IllegalArgumentException e){
	    	   		        	pixel = -1;
	    	   		        }
	
	    	   		     // Integer.toHexString gives lowercase ARGB with no leading zeros, so the
	    	   		     // stored location colors must use the same form. The comparison ignores
	    	   		     // case.
	    	   		     String hexColor = Integer.toHexString(pixel);
	    	   		        
	    	   		     Location location = null;
			             for(Location l : ((AppCsic)activity.getApplication()).locations){
			            	 if(l.getColor()!=null && l.getColor().equalsIgnoreCase(hexColor)){
			            		 location = l;
			            		 break;
			            	 }
			             }
			             
			             if(location!=null){
			            	 activity.finishWithResult(location.getProvince(),location.getAcronym());
			             }
			        }
	        			
        			// ACTION_POINTER_UP also ends zoom mode, so lifting one of two fingers does
        			// not fall back to dragging.
        			touchMode = NONE;
        			break; // pulsar sobre un punto del mapa	    	            
	        		}

				imageView.setImageMatrix(matrix);

	        	return true;
	        }
	    }
      
		
		//implementa OnTouchListener definido en la clase local
		imageView.setOnTouchListener(new MyOnTouchListener());
		
		
	        
		// Calculate the min zoom of the bitmap
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// Runs on every layout pass. A pass that changes the view's size fits the whole map
				// centered in the view; other passes keep the user's zoom and pan.
				if (bounds.width() == imageView.getWidth() && bounds.height() == imageView.getHeight()) {
					return;
				}
				RectF mapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				RectF viewRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());

				matrix.setRectToRect(mapRect, viewRect, Matrix.ScaleToFit.CENTER);

				imageView.setImageMatrix(matrix);
				// The bounds used by clampTranslation only become valid here, after the view has
				// been measured.
				bounds.set(0, 0, imageView.getWidth(), imageView.getHeight());
			}
		});
		
		return rootView;	    
	}
}
