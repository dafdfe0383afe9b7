/*
 * Draws a scanner-style overlay over an image: the area outside a center rectangle is dimmed,
 * green brackets mark its corners, and a thin line sweeps down it. Nothing is drawn until
 * setCenterRect supplies the rectangle. From then on, each onDraw schedules the next redraw of
 * that rectangle after 50 ms, so the line animates by itself. clearCenterRect drops the rectangle,
 * after which the next onDraw returns early and the loop stops.
 */
package com.ralralia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ralralia.util.CommonUtils;

public class MaskView extends ImageView {
    private static final String TAG = "MaskView";

    private static final int MIDDLE_LINE_WIDTH = 1;

    private static final int MIDDLE_LINE_PADDING = 10;

    private static final int SPEEN_DISTANCE = 5;

    private static final long ANIMATION_DELAY = 50L;

    private Paint mLinePaint;

    private Paint mAreaPaint;

    private Paint mScanPaint;


    private Rect mCenterRect = null;

    private Context mContext;

    /**
     * Current y of the scan line, moved by SPEEN_DISTANCE pixels per frame within mCenterRect.
     */
    private int slideTop;

    private int slideBottom;

    int widthScreen;
    int heightScreen;

    /**
     * Arm length of each corner bracket, 12 dp in pixels; CORNER_WIDTH is its thickness, 3 dp.
     */
    private int ScreenRate;

    private int CORNER_WIDTH;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        mContext = context;
        Point screenSize = CommonUtils.getScreenSizeWithFallback(mContext);
        widthScreen = screenSize.x;
        heightScreen = screenSize.y;
        ScreenRate = CommonUtils.dpToPx(context, 12);
        CORNER_WIDTH = CommonUtils.dpToPx(context, 3);
    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(MIDDLE_LINE_WIDTH);
        mLinePaint.setAlpha(250);

        mScanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScanPaint.setColor(Color.GREEN);
        mScanPaint.setStyle(Paint.Style.STROKE);
        mScanPaint.setStrokeWidth(1);
        mScanPaint.setAlpha(150);

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setColor(Color.BLACK);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setAlpha(150);
    }

    @SuppressLint("DrawAllocation")
    public void clearCenterRect(Rect mCenterRect) {
        this.mCenterRect = null;
    }

    @SuppressLint({"DrawAllocation", "ResourceAsColory"})
    @Override
    protected void onDraw(Canvas canvas) {
        // Without a rectangle nothing is drawn, not even the ImageView content, and no further
        // redraw is scheduled.
        if (null == mCenterRect) {
            return;
        }
        //区域外阴影
        canvas.drawRect(0, 0, widthScreen, mCenterRect.top, mAreaPaint);
        // Four bands cover the screen around the rectangle: above it, below it, and the left and
        // right strips between its top and bottom, sized from the screen rather than from this
        // view.
        canvas.drawRect(0, mCenterRect.bottom + 1, widthScreen,
                heightScreen, mAreaPaint);
        canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1,
                mCenterRect.bottom + 1, mAreaPaint);
        canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, widthScreen,
                mCenterRect.bottom + 1, mAreaPaint);

        //四个角
        canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + ScreenRate, mCenterRect.top + CORNER_WIDTH, mLinePaint);
        // Each corner gets two rectangles laid inside the rectangle's edges: a horizontal arm
        // ScreenRate long and CORNER_WIDTH thick, and a vertical one the other way round.
        canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + CORNER_WIDTH, mCenterRect.top + ScreenRate, mLinePaint);
        canvas.drawRect(mCenterRect.right - ScreenRate, mCenterRect.top, mCenterRect.right, mCenterRect.top + CORNER_WIDTH, mLinePaint);
        canvas.drawRect(mCenterRect.right - CORNER_WIDTH, mCenterRect.top, mCenterRect.right, mCenterRect.top + ScreenRate, mLinePaint);
        canvas.drawRect(mCenterRect.left, mCenterRect.bottom - CORNER_WIDTH, mCenterRect.left + ScreenRate, mCenterRect.bottom, mLinePaint);
        canvas.drawRect(mCenterRect.left, mCenterRect.bottom - ScreenRate, mCenterRect.left + CORNER_WIDTH, mCenterRect.bottom, mLinePaint);
        canvas.drawRect(mCenterRect.right - ScreenRate, mCenterRect.bottom - CORNER_WIDTH, mCenterRect.right, mCenterRect.bottom, mLinePaint);
        canvas.drawRect(mCenterRect.right - CORNER_WIDTH, mCenterRect.bottom - ScreenRate, mCenterRect.right, mCenterRect.bottom, mLinePaint);

        //扫描线
        slideTop += SPEEN_DISTANCE;
        // Wraps the line back to the top. With top 100 and bottom 300, frames draw it at 105, 110
        // and so on up to 295, then 300 resets it to 100: a 40-frame sweep of about 2 seconds at
        // 50 ms each.
        if (slideTop >= mCenterRect.bottom) {
            slideTop = mCenterRect.top;
        }
        canvas.drawRect(mCenterRect.left + MIDDLE_LINE_PADDING, slideTop,
                mCenterRect.right - MIDDLE_LINE_PADDING, slideTop + MIDDLE_LINE_WIDTH, mScanPaint);
        //刷新界面重新绘制
        postInvalidateDelayed(ANIMATION_DELAY, mCenterRect.left, mCenterRect.top,
                mCenterRect.right, mCenterRect.bottom);
        super.onDraw(canvas);
    }

    @SuppressLint("DrawAllocation")
    public void setCenterRect(Rect centerRect) {
        //rect 预览的区域
        Log.i(TAG, "setCenterRect...");
        this.mCenterRect = centerRect;
        // The sweep restarts at the new top edge; postInvalidate lets this be called from any
        // thread.
        slideTop = centerRect.top;
        slideBottom = centerRect.bottom;
        this.postInvalidate();
    }
}
