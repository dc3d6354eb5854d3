/*
 * Supplies list rows built from String[] entries, where index 0 is the visible text and index 1 is
 * the id shown in a second text view, and styles every row from the owning activity's styleValues
 * strings. The adapter keeps the full list in allItems and the shown list in items; ItemFilter
 * reads the first and replaces the second. Each row's GradientDrawable is written to the
 * activity's background field before being set on the view.
 */
package ir.jalritix.myapp;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

public class ListItemAdapter extends BaseAdapter implements Filterable {
    /**
     * Shown rows; starts as the same list as allItems and is replaced by a filtered ArrayList
     * after each filter pass.
     */
    List items = null;
    List allItems = null;
    /**
     * Created at construction, so the null check in getFilter only matters if this field is
     * cleared.
     */
    private ItemFilter filter = new ItemFilter(this);
    final list listActivity;
    private final Activity activity;
    public ListItemAdapter(list list,Activity activity,List items) {
        listActivity = list;
        this.activity = activity;
        this.items = items;
        this.allItems = items;
    }

    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    public Filter getFilter() {
        if (filter == null){
            filter = new ItemFilter(this);
        }
        return filter;
    }

    public Object getItem(int index) {
        return items.get(index);

    }

    public long getItemId(int index) {
        // indexOf compares String[] by reference, so this returns the position of the first
        // occurrence of that same array, which equals index unless one array appears twice.
        return items.indexOf(getItem(index));
    }

    public View getView(int index, View existing, ViewGroup group) {
        // A fresh view is inflated on every call; the recycled view passed in is not used.
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.items, null, true);
        String item = "";
        TextView txtList = (TextView) inflatedView.findViewById(R.id.txt);
        TextView item_id = (TextView) inflatedView.findViewById(R.id.item_id);
        item_id.setText(((String[]) items.get(index))[1]);
        item = ((String[]) items.get(index))[0];
        txtList.setText(item);

        // styleValues holds numbers as strings; index 0 plus 11 gives the text size, so "3" yields
        // 14, and index 1 is the text color.
        txtList.setTextSize(Integer.parseInt(listActivity.styleValues.get(0))+11);
        txtList.setTextColor(Integer.parseInt(listActivity.styleValues.get(1)));
        // A non-zero index 2 names a font file under the assets font folder; if loading it throws,
        // the default typeface stays.
        if(Integer.parseInt(listActivity.styleValues.get(2))!=0)
        {
            try {
                Typeface yekan = Typeface.createFromAsset(listActivity.getAssets(), "BarnamehSaz/files/font/"+listActivity.styleValues.get(2)+".ttf");
                txtList.setTypeface(yekan);
            }
            catch(Exception e)
            {
                //do nothing
            }
        }

        // Index 9 picks the gradient direction from 0 to 3; any other value leaves it null.
        GradientDrawable.Orientation gradiant_type = null;
        if(Integer.parseInt(listActivity.styleValues.get(9))==0)
            gradiant_type = GradientDrawable.Orientation.RIGHT_LEFT;
        if(Integer.parseInt(listActivity.styleValues.get(9))==1)
            gradiant_type = GradientDrawable.Orientation.LEFT_RIGHT;
        if(Integer.parseInt(listActivity.styleValues.get(9))==2)
            gradiant_type = GradientDrawable.Orientation.TOP_BOTTOM;
        if(Integer.parseInt(listActivity.styleValues.get(9))==3)
            gradiant_type = GradientDrawable.Orientation.BOTTOM_TOP;
        // Index 3 chooses how many colors: 0 repeats index 4 twice for a flat fill, 1 uses indexes
        // 5 and 6, 2 uses 5 to 7 and 3 uses 5 to 8. Any other value keeps whatever drawable the
        // activity's background field already holds.
        if(Integer.parseInt(listActivity.styleValues.get(3))==0)
            listActivity.background = new GradientDrawable(gradiant_type,new int[] { Integer.parseInt(listActivity.styleValues.get(4)), Integer.parseInt(listActivity.styleValues.get(4))});
        if(Integer.parseInt(listActivity.styleValues.get(3))==1)
            listActivity.background = new GradientDrawable(gradiant_type,new int[] { Integer.parseInt(listActivity.styleValues.get(5)), Integer.parseInt(listActivity.styleValues.get(6))});
        if(Integer.parseInt(listActivity.styleValues.get(3))==2)
            listActivity.background = new GradientDrawable(gradiant_type,new int[] { Integer.parseInt(listActivity.styleValues.get(5)), Integer.parseInt(listActivity.styleValues.get(6)),Integer.parseInt(listActivity.styleValues.get(7))});
        if(Integer.parseInt(listActivity.styleValues.get(3))==3)
            listActivity.background = new GradientDrawable(gradiant_type,new int[] { Integer.parseInt(listActivity.styleValues.get(5)), Integer.parseInt(listActivity.styleValues.get(6)),Integer.parseInt(listActivity.styleValues.get(7)),Integer.parseInt(listActivity.styleValues.get(8))});

        // Index 11 is the corner radius, 12 the alpha, and 15 and 16 the stroke width and stroke
        // color.
        listActivity.background.setCornerRadius(Integer.parseInt(listActivity.styleValues.get(11)));
        listActivity.background.setAlpha(Integer.parseInt(listActivity.styleValues.get(12)));
        listActivity.background.setStroke(Integer.parseInt(listActivity.styleValues.get(15)),Integer.parseInt(listActivity.styleValues.get(16)));
        inflatedView.setBackgroundDrawable(listActivity.background);
        return inflatedView;
    }
}
