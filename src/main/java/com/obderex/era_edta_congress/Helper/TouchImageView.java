/*
 * Keeps one Matrix that maps the image into the view, and rebuilds it from scratch whenever the
 * image or the view size changes. Every touch event goes to the ScaleGestureDetector first. Its
 * listener scales the matrix around the pinch focus, while single-finger moves translate it. Both
 * paths end in clampAndApply, which measures the image through the matrix, shifts it back into
 * bounds and hands the matrix to ImageView. zoom is tracked apart from the matrix so the pinch
 * limits can be checked without reading the scale back out of it.
 */
package com.obderex.era_edta_congress.Helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image into the view and then lets the user zoom with two fingers
 * (between the fitted size and MAX_ZOOM times that size) and drag with one. The image matrix is
 * clamped after each change: a side narrower than the view is centred, a wider side may not
 * leave an empty gap at either edge.
 */
public class TouchImageView extends ImageView
{
    /**
     * Upper bound for zoom; the lower bound is 1, the fitted size.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Pointer position at the previous drag step, in view pixels; each move translates the image
     * by the difference.
     */
    private final PointF last = new PointF();
    /**
     * True only while exactly one finger drives a drag; it is cleared as soon as a second finger
     * lands or all fingers lift.
     */
    private boolean dragging;
    /** Zoom relative to the fitted size, 1 means fitted. */
    private float zoom = 1f;

    public TouchImageView(Context context)
    {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        imageMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        resetZoom();
    }

    /**
     * Back to the fitted, centred image. Does nothing visible while the view has no size or no
     * image; the fit is then done once both are known.
     */
    public void resetZoom()
    {
        // ImageView's constructor may set an image before init has run.
        if (imageMatrix == null)
        {
            return;
        }
        zoom = 1f;
        imageMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0)
        {
            // Largest scale that fits both sides; e.g. a 2000x1000 image in a 1000x1000 view gives
            // min(0.5, 1) = 0.5.
            float fit = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
            imageMatrix.setScale(fit, fit);
            // Centres the scaled image; in that example it is 1000x500, so it moves 0 across and
            // (1000 - 500) / 2 = 250 down.
            imageMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * fit) / 2f, (viewHeight - d.getIntrinsicHeight() * fit) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every event, including those the switch ignores, so it can track the
        // pinch state.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With one finger left, dragging goes on from where that finger is.
                if (event.getPointerCount() == 2)
                {
                    // During POINTER_UP with two pointers, the lifting one is at index 0 or 1, so
                    // 1 minus that index is the finger that stays.
                    int remaining = 1 - event.getActionIndex();
                    last.set(event.getX(remaining), event.getY(remaining));
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are skipped while a pinch is in progress, so the two gestures never both
                // move the matrix.
                if (dragging && event.getPointerCount() == 1 && !scaleDetector.isInProgress())
                {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                    clampAndApply();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the later MOVE and UP events keep arriving here.
        return true;
    }

    private void clampAndApply()
    {
        Drawable d = getDrawable();
        if (d != null)
        {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(r);
            imageMatrix.postTranslate(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    /** The shift along one axis that centres a short image or closes a gap at an edge. */
    private static float correction(float start, float end, float viewSize)
    {
        // Short side: shift so the gap is split evenly; e.g. a view of 1000 with the image
        // spanning 100..700 gives 200 - 100 = 100, so the image lands at 200..800. Wide side: pull
        // back any edge that has moved inside the view.
        if (end - start <= viewSize)
        {
            return (viewSize - (end - start)) / 2f - start;
        }
        if (start > 0)
        {
            return -start;
        }
        if (end < viewSize)
        {
            return viewSize - end;
        }
        return 0f;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Clamped to [1, MAX_ZOOM]; e.g. at zoom 3.5 a pinch factor of 1.5 asks for 5.25,
            // which is clamped to 4, so the matrix is scaled by only 4 / 3.5.
            float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            float factor = newZoom / zoom;
            zoom = newZoom;
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            clampAndApply();
            return true;
        }
    }
}
