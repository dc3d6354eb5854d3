/*
 * Each recycled view is a FrameLayout built once: the inflated row as child 0, a drag-handle image
 * over the row's right edge, and a placeholder filling the frame. getView refills the row's text
 * views from the provider's map. It then shows the row and handle, or the placeholder alone,
 * depending on mPlaceholderPosition, which DraggableListView sets during a drag. Count, items and
 * ids come straight from the provider.
 */
package com.sysatro.draggablelist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows a MoveableDataProvider's rows in a DraggableListView: the value of from[i] in each row's map goes to the
 * row layout's TextView to[i]. Each row gets its drag handle at the right edge (ma_button_overlay) and, while it is
 * dragged, the placeholder in its place (ma_placeholder_overlay).
 */
public class DraggableGenericAdapter extends BaseAdapter {
    /**
     * Package-private so DraggableListView can call move on the provider directly.
     */
    final MoveableDataProvider mProvider;
    private final Context mContext;
    private final int mLayout;
    private final String[] mFrom;
    /**
     * Pairs with mFrom by index; getView walks mFrom's length, so mTo needs at least as many
     * entries.
     */
    private final int[] mTo;
    private final int mPlaceholder;
    private final int mDragIcon;
    /**
     * A value of -1 means no row is being dragged, so every row shows normally.
     */
    int mPlaceholderPosition = -1;

    public DraggableGenericAdapter(Context context, MoveableDataProvider provider, int layout, String[] from, int[] to,
            int placeholder, int dragIcon) {
        mContext = context;
        mProvider = provider;
        mLayout = layout;
        mFrom = from;
        mTo = to;
        mPlaceholder = placeholder;
        mDragIcon = dragIcon;
    }

    @Override
    public int getCount() {
        return mProvider.getCount();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return mProvider.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mProvider.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the list only hands back frames this adapter built.
        FrameLayout frame = (FrameLayout) convertView;
        if (frame == null) {
            frame = new FrameLayout(mContext);
            frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // The row is inflated with the caller's context, so its android:onClick handlers reach the activity.
            View row = LayoutInflater.from(mContext).inflate(mLayout, frame, false);
            ImageView handle = new ImageView(mContext);
            handle.setId(R.id.ma_button_overlay);
            handle.setImageResource(mDragIcon);
            ((FrameLayout.LayoutParams) row.getLayoutParams()).rightMargin = handle.getDrawable().getIntrinsicWidth();
            frame.addView(row);
            frame.addView(handle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
            // The placeholder takes the row's size, whatever the size of its picture.
            View placeholder = new View(mContext) {
                @Override
                protected int getSuggestedMinimumHeight() {
                    // Without the background's intrinsic height as a minimum, the placeholder
                    // takes exactly the frame's size.
                    return 0;
                }
            };
            placeholder.setId(R.id.ma_placeholder_overlay);
            placeholder.setBackgroundResource(mPlaceholder);
            frame.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Child 0 is always the row, since it was added first.
        View row = frame.getChildAt(0);
        HashMap<String, String> item = mProvider.getItem(position);
        for (int i = 0; i < mFrom.length; i++) {
            ((TextView) row.findViewById(mTo[i])).setText(item.get(mFrom[i]));
        }
        boolean dragged = position == mPlaceholderPosition;
        // INVISIBLE rather than GONE keeps the row's height, so the frame, and with it the
        // placeholder, stays the dragged row's size.
        row.setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
        frame.findViewById(R.id.ma_button_overlay).setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
        frame.findViewById(R.id.ma_placeholder_overlay).setVisibility(dragged ? View.VISIBLE : View.GONE);
        return frame;
    }
}
