/*
 * Stand-in for the ImageSurfaceView of the bigMap library, which cannot be had here. It shows
 * the part of a possibly very big image that lies under its viewport: the image is opened with a
 * BitmapRegionDecoder and only the visible region is decoded. One finger drags the viewport.
 * It is a plain View rather than a SurfaceView; callers only see the members below.
 */
package bigMap.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ImageSurfaceView extends View
{
    private BitmapRegionDecoder decoder;
    private int imageWidth;
    private int imageHeight;
    /** Top-left corner of the viewport, in image pixels. */
    private final Point origin = new Point();
    /** setViewportCenter was called before the view had a size; centre once it has one. */
    private boolean centerPending;
    private float lastX;
    private float lastY;
    private Bitmap region;
    private final Rect regionRect = new Rect();

    public ImageSurfaceView(Context context)
    {
        super(context);
    }

    public ImageSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Opens the image to be shown and closes the stream (the decoder keeps its own copy of the
     * encoded data). The viewport keeps its position, clamped to the new image.
     */
    @SuppressWarnings("deprecation")
    public void setInputStream(InputStream inputStream) throws IOException
    {
        BitmapRegionDecoder newDecoder;
        try
        {
            newDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
        }
        finally
        {
            inputStream.close();
        }
        if (newDecoder == null)
        {
            throw new IOException("image could not be decoded");
        }
        if (decoder != null)
        {
            decoder.recycle();
        }
        decoder = newDecoder;
        imageWidth = decoder.getWidth();
        imageHeight = decoder.getHeight();
        dropRegion();
        setViewport(origin);
    }

    /** Moves the viewport's top-left corner to p (image pixels), kept inside the image. */
    public void setViewport(Point p)
    {
        origin.set(clamp(p.x, imageWidth - getWidth()), clamp(p.y, imageHeight - getHeight()));
        invalidate();
    }

    /** Puts the viewport's top-left corner into p. */
    public void getViewport(Point p)
    {
        p.set(origin.x, origin.y);
    }

    /** Centres the viewport on the image, now or as soon as the view has been given a size. */
    public void setViewportCenter()
    {
        if (getWidth() == 0 || getHeight() == 0)
        {
            centerPending = true;
            return;
        }
        centerPending = false;
        setViewport(new Point((imageWidth - getWidth()) / 2, (imageHeight - getHeight()) / 2));
    }

    private static int clamp(int value, int max)
    {
        return Math.max(0, Math.min(value, max));
    }

    private void dropRegion()
    {
        if (region != null)
        {
            region.recycle();
            region = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centerPending)
        {
            setViewportCenter();
        }
        else
        {
            setViewport(origin);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(lastX - event.getX());
                int dy = Math.round(lastY - event.getY());
                // Only the whole pixels moved are taken, so slow drags are not lost to rounding.
                lastX -= dx;
                lastY -= dy;
                setViewport(new Point(origin.x + dx, origin.y + dy));
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (decoder == null || imageWidth <= 0 || imageHeight <= 0)
        {
            return;
        }
        Rect wanted = new Rect(origin.x, origin.y, Math.min(imageWidth, origin.x + getWidth()), Math.min(imageHeight, origin.y + getHeight()));
        if (wanted.isEmpty())
        {
            return;
        }
        if (region == null || !wanted.equals(regionRect))
        {
            dropRegion();
            region = decoder.decodeRegion(wanted, new BitmapFactory.Options());
            regionRect.set(wanted);
        }
        if (region != null)
        {
            // An image smaller than the view is drawn centred.
            float left = Math.max(0, (getWidth() - imageWidth) / 2f);
            float top = Math.max(0, (getHeight() - imageHeight) / 2f);
            canvas.drawBitmap(region, left, top, null);
        }
    }
}
