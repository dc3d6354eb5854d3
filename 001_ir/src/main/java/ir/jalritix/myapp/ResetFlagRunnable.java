/*
 * When run, sets exitPending on the shared menu activity back to false.
 */
package ir.jalritix.myapp;

class ResetFlagRunnable
  implements Runnable
{
  final menu activity;

  ResetFlagRunnable(menu menu) {
    this.activity = menu;
  }

  public void run() {
    this.activity.exitPending = false;
  }
}
