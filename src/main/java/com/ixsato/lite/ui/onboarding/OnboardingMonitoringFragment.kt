package com.ixsato.lite.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixsato.lite.databinding.FragmentOnboardingMonitoringBinding

/**
 * Onboarding page about professional monitoring; its content is all in the layout.
 */
class OnboardingMonitoringFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentOnboardingMonitoringBinding.inflate(inflater, container, false).root
    }
}
