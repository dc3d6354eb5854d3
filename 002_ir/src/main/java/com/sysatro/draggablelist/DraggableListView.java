package com.sysatro.draggablelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows (from a DraggableGenericAdapter) are dragged by the handle at their right edge. The dragged
 * row hovers under the finger in the hover colour and alpha, its place shows the placeholder, and each step it is
 * dragged over a neighbour is one move(from, to) of the adapter's provider.
 */
public class DraggableListView extends ListView {
    private DraggableGenericAdapter mAdapter;
    private int mHoverColor = Color.TRANSPARENT;
    private float mHoverAlpha = 1f;
    private boolean mDragStatus;
    private Bitmap mHover;
    private int mHoverTop;
    private int mTouchOffset;
    private int mDragPosition;

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = (DraggableGenericAdapter) adapter;
    }

    public void setHoverColor(int color) {
        mHoverColor = color;
    }

    public void setHoverAlpha(float alpha) {
        mHoverAlpha = alpha;
    }

    public void setDragStatus(boolean status) {
        mDragStatus = status;
    }

    /** Brings the rows in line with the provider after the caller changed it, then redraws them. */
    @Override
    public void invalidateViews() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.invalidateViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragStatus && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                View row = getChildAt(position - getFirstVisiblePosition());
                if (ev.getX() >= row.getLeft() + row.findViewById(R.id.ma_button_overlay).getLeft()) {
                    mHover = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
                    row.draw(new Canvas(mHover));
                    mHoverTop = row.getTop();
                    mTouchOffset = (int) ev.getY() - mHoverTop;
                    mDragPosition = position;
                    mAdapter.mPlaceholderPosition = position;
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHover == null) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            mHoverTop = y - mTouchOffset;
            int target = pointToPosition(getWidth() / 2, y);
            if (target != INVALID_POSITION && target != mDragPosition) {
                // One neighbour at a time, so the provider only ever moves a row by one place.
                while (mDragPosition != target) {
                    int next = mDragPosition + (target > mDragPosition ? 1 : -1);
                    mAdapter.mProvider.move(mDragPosition, next);
                    mDragPosition = next;
                }
                mAdapter.mPlaceholderPosition = mDragPosition;
                mAdapter.notifyDataSetChanged();
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mHover = null;
            mAdapter.mPlaceholderPosition = -1;
            mAdapter.notifyDataSetChanged();
            break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHover != null) {
            Paint paint = new Paint();
            paint.setColor(mHoverColor);
            paint.setAlpha((int) (mHoverAlpha * Color.alpha(mHoverColor)));
            canvas.drawRect(getPaddingLeft(), mHoverTop, getPaddingLeft() + mHover.getWidth(),
                    mHoverTop + mHover.getHeight(), paint);
            // The row itself is tinted with the hover colour too, so that it shows on an opaque row.
            paint.setColorFilter(new PorterDuffColorFilter(mHoverColor, PorterDuff.Mode.MULTIPLY));
            paint.setAlpha((int) (mHoverAlpha * 255));
            canvas.drawBitmap(mHover, getPaddingLeft(), mHoverTop, paint);
        }
    }
}
