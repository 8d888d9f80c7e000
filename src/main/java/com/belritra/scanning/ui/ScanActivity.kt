/*
 * Hosts the main scan fragment and passes it the launching intent's extras. On back press it
 * broadcasts an empty barcode result locally, then finishes every activity in the task affinity.
 */
package com.belritra.scanning.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.R
import com.belritra.scanning.databinding.ActivityScanBinding
import com.belritra.scanning.ui.control.MainScanFragment

class ScanActivity : BaseActivity() {
    private lateinit var binding: ActivityScanBinding

    /**
     * Overrides the BaseActivity back handling completely, so the fragment readiness check there
     * never runs for this screen.
     */
    override fun onBackPressed() {
        val intent = Intent("com.belritra.ScanActivity.SCAN_BROADCAST").apply {
            putExtra("resultBundle", BarcodeBuffer())
        }

        LocalBroadcastManager.getInstance(this@ScanActivity).sendBroadcast(intent)
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider instance is created but not kept
        DefaultBindingProvider()
        binding = ActivityScanBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val fragment = MainScanFragment()
        // The fragment gets its own Bundle built from the intent extras instead of sharing the
        // intent's bundle.
        fragment.arguments = Bundle(intent.extras)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, fragment, null)
            commit()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations means no transition is played when the activity pauses.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    companion object
}
