/*
 * Contract for a list's data source: row count, a string map for each row's fields, and an id for
 * each row.
 */
package com.sysatro.draggablelist;

import java.util.HashMap;

public interface GenericDataProvider {
    public HashMap<String, String> getItem(int index);
    public int getCount();
    public long getItemId(int index);
}
