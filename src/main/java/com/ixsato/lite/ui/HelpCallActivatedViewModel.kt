/*
 * Holds help-call screen state: whether caregivers are paired, whether monitoring is active, and
 * observable event updates.
 */
package com.ixsato.lite.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsato.lite.data.model.Event

class HelpCallActivatedViewModel : ViewModel() {
    var hasPairedCareGivers = false
    var isMonitoringActive = false
    var eventUpdatedLiveData: MutableLiveData<Event> = MutableLiveData()
}
