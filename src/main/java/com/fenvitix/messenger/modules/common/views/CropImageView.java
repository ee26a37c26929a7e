package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop frame centred on it, the area outside the frame dimmed.
 * The shown bitmap may be a scaled-down copy of the original one (setOriginalImageBitmap):
 * getOriginalCroppedBitmap cuts the same frame out of the original.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_1_1
    }

    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode mCropMode = CropMode.RATIO_1_1;
    private Bitmap mBitmap;
    private Bitmap mOriginalBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(0xAA000000);
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode cropMode) {
        mCropMode = cropMode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setOriginalImageBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;
    }

    /** The frame in the coordinates of a bitmap of the given size: the largest centred square (RATIO_1_1). */
    private static RectF getFrame(int width, int height) {
        float side = Math.min(width, height);
        float left = (width - side) / 2f;
        float top = (height - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    private static Bitmap crop(Bitmap bitmap) {
        RectF frame = getFrame(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    /** The frame cut out of the shown bitmap. */
    public Bitmap getCroppedBitmap() {
        return mBitmap == null ? null : crop(mBitmap);
    }

    /** The frame cut out of the original bitmap (the shown one when no original was set). */
    public Bitmap getOriginalCroppedBitmap() {
        return mOriginalBitmap == null ? getCroppedBitmap() : crop(mOriginalBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF frame = getFrame(mBitmap.getWidth(), mBitmap.getHeight());
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(frame);
        matrix.mapRect(image);

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, mOverlayPaint);
        canvas.drawRect(frame, mFramePaint);
    }
}
