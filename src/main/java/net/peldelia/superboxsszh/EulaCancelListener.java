/*
 * When the dialog is cancelled rather than answered, reports a decline through
 * onEulaChoice(false), which closes the screen.
 */
package net.peldelia.superboxsszh;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {
  final EulaActivity activity;

  EulaCancelListener(EulaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.onEulaChoice(false);
  }
}
