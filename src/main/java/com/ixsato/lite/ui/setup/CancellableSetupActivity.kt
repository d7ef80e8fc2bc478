/*
 * Base class for setup screens that adds an always-visible Cancel action to the menu. On
 * confirmation it clears preferences and stored data, then restarts the app at RootActivity.
 */
package com.ixsato.lite.ui.setup

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.PreferenceUtil

/** base user interface that allows user to cancel setup process */
open class CancellableSetupActivity : IxsaToBaseActivity() {

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menu.add(R.string.cancel)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Any menu item opens the confirmation dialog. Returning true marks the selection as handled.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    AlertDialog.Builder(this)
      .setTitle(R.string.cancel_setup)
      .setMessage(R.string.cancel_setup_body)
      .setNegativeButton(R.string.no_continue) { _, _ -> }
      .setPositiveButton(R.string.yes_cancel) { dialogInterface, _ ->
        LoadingDialogUtil.dismiss(this, dialogInterface)
        // Preferences are cleared right away, but navigation waits for the asynchronous
        // DataManager reset callback; finish then removes this setup screen.
        PreferenceUtil.reset(this)
        DataManager.reset(this) {
          startActivity(RootActivity.createIntent(this))
          finish()
        }
      }
      .show()
    return true
  }

}
