/*
 * Button callback that reports acceptance by calling onEulaChoice(true) on the EulaActivity passed
 * in at construction.
 */
package net.peldelia.superboxsszh;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {
  final EulaActivity activity;
  
  EulaAcceptListener(EulaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onEulaChoice(true);
  }
}
