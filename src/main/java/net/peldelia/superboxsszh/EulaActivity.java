/*
 * Shows the EULA from a raw resource in a dialog each time the screen resumes, and routes the
 * user's answer to onEulaChoice. The three listener classes forward accept, decline and cancel
 * into that one method. On acceptance it stores the "eula.accepted" flag and opens
 * MainSettingsActivity, and in every case it finishes the activity. The dialog is built in
 * onResume and dismissed in onPause, so it exists only while the activity is in the foreground.
 */
package net.peldelia.superboxsszh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** The EULA screen.  Displays the EULA text and accepts a choice from the user. */
public class EulaActivity extends Activity {
  private AlertDialog dialog;

  /** Returns the EULA text. */
  private String readEulaText() {
    // read the EULA text
    StringBuilder eulaText = new StringBuilder();
    // Reads the whole resource in 4096-char chunks decoded as UTF-8. An IOException is rethrown
    // unchecked, so the caller never gets partial text.
    InputStream eulaIn = getResources().openRawResource(R.raw.eula);
    try {
      InputStreamReader isr = new InputStreamReader(eulaIn, "UTF-8");
      char[] buffer = new char[4096];
      int read;
      while ((read = isr.read(buffer)) != -1) {
        eulaText.append(buffer, 0, read);
      }
      return eulaText.toString();
    } catch (IOException ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    } finally {
      try {
        eulaIn.close();
      } catch (IOException ex2) {
        // ignore
      }
    }
  }

  final void onEulaChoice(boolean accepted) {
	if (accepted) {
	  // EULA accepted, now switch to the settings screen
      SettingsManager manager = new SettingsManager(this);
      SharedPreferences prefs = manager.getPreferences();
      // commit() writes synchronously, so the flag is stored before the settings screen starts.
      prefs.edit().putBoolean("eula.accepted", true).commit();
	  
	  Intent intent = new Intent(this,MainSettingsActivity.class);
	  startActivity(intent);
	}
	// either way, finish
    finish();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    dialog.dismiss();
  }
  
  @Override
  protected void onResume() {
    super.onResume();

    View view = this.getLayoutInflater().inflate(R.layout.eula, null);
    TextView eulaText = (TextView) view.findViewById(R.id.text1);
    eulaText.setText(readEulaText());
    
    dialog = 
      new AlertDialog.Builder(this)
        .setTitle(R.string.txt_eula)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setCancelable(true)
        .setPositiveButton(R.string.btn_accept, new EulaAcceptListener(this))
        .setNegativeButton(R.string.btn_decline, new EulaDeclineListener(this))
        .setOnCancelListener(new EulaCancelListener(this))
        .setView(view)
        .create();
    dialog.show();
  }
}
