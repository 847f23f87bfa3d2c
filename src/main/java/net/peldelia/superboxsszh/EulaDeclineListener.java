/*
 * Decline-button callback that calls onEulaChoice(false), finishing the screen without recording
 * acceptance.
 */
package net.peldelia.superboxsszh;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
  final EulaActivity activity;

  EulaDeclineListener(EulaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onEulaChoice(false);
  }
}
