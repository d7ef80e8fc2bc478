package com.ixsato.lite.ui.onboarding

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.ixsato.lite.databinding.ActivityOnboardingBinding
import com.ixsato.lite.ui.IxsaToBaseActivity

/**
 * The onboarding tutorial: three pages the user swipes or steps through with continue. Skip, or
 * continue on the last page, returns RESULT_OK; the caller records onboarding as done on any
 * return.
 */
class OnboardingActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 3

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> OnboardingManualFragment()
                1 -> OnboardingFallFragment()
                else -> OnboardingMonitoringFragment()
            }
        }
        // The dots follow the pager and a tapped dot selects its page.
        binding.pagerDots.setupWithViewPager(binding.pager)

        binding.continueButton.setOnClickListener {
            if (binding.pager.currentItem < 2) {
                binding.pager.currentItem += 1
            } else {
                finishOnboarding()
            }
        }
        binding.skipButton.setOnClickListener { finishOnboarding() }
    }

    private fun finishOnboarding() {
        setResult(RESULT_OK)
        finish()
    }
}
