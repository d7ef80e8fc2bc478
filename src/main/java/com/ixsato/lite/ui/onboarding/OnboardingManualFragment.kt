package com.ixsato.lite.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixsato.lite.databinding.FragmentOnboardingManualBinding

/**
 * Onboarding page about calling for help by hand; its content is all in the layout.
 */
class OnboardingManualFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentOnboardingManualBinding.inflate(inflater, container, false).root
    }
}
