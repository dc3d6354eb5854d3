/*
 * Extends the list data source with a move of one row from one position to another.
 */
package com.sysatro.draggablelist;

public interface MoveableDataProvider extends GenericDataProvider {
    public void move(int from, int to);
}
