/*
 * Stand-in for the outside image zoom helper, which can't be had here; written from its only
 * caller, FichaMapFragment. It fits the image in its view and lets the user pinch-zoom it between
 * the scales C (min) and B (max), relative to the fitted size, and drag it.
 */
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class a extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {

    public static float B = 3f;
    public static float C = 1f;

    /** Whether gestures zoom and drag the image. */
    public boolean t;
    public c p;
    public d q;

    public final ImageView imageView;
    public final Matrix matrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public float zoom = 1f;
    public float lastX, lastY;

    public a(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener((v, l, top, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - top != ob - ot) h();
        });
    }

    /** Fits the whole image in the view, centred, at scale C. */
    public void h() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || imageView.getWidth() == 0) return;
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        scale(C, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    public void scale(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(C, Math.min(B, newZoom));
        matrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!t) return false;
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Zoom listener; the caller's implementation has no methods. */
    public interface c {
    }

    /** Tap listener; the caller's implementation has no methods. */
    public interface d {
    }
}
