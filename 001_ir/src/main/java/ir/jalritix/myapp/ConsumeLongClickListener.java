/*
 * Returns true for every long click, marking it consumed so no further handling runs.
 */
package ir.jalritix.myapp;

import android.view.View;

class ConsumeLongClickListener
  implements View.OnLongClickListener
{
  final menu activity;

  ConsumeLongClickListener(menu menu) {
    this.activity = menu;
  }

  public boolean onLongClick(View view)
  {
    return true;
  }
}
