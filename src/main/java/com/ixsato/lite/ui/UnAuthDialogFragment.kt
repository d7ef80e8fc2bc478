/*
 * Shows a dialog saying the auth token is no longer valid. Its only button logs out, resets
 * preferences and local data, then opens RootActivity and finishes the hosting activity.
 */
package com.ixsato.lite.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.PreferenceUtil

class UnAuthDialogFragment : DialogFragment() {

    companion object {
        val TAG: String = UnAuthDialogFragment::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).setTitle(R.string.auth_token_invalid_title)
                .setMessage(R.string.auth_token_invalid_description)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    // Log out, clear preferences and local data, then restart from RootActivity.
                    ServerManager.fullLogout(requireContext())
                    PreferenceUtil.reset(requireContext())
                    // The activity start and finish sit inside the callback given to
                    // DataManager.reset, so they run only when that call invokes it.
                    DataManager.reset(requireContext()) {
                        startActivity(RootActivity.createIntent(requireContext()))
                        activity?.finish()
                    }
                }.create()
    }
}
