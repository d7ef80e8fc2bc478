package com.ixsato.lite.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixsato.lite.databinding.FragmentOnboardingFallBinding

/**
 * Onboarding page about the pendants that detect falls, and the Kwikset lock; its content is all
 * in the layout.
 */
class OnboardingFallFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentOnboardingFallBinding.inflate(inflater, container, false).root
    }
}
