package com.elvero.remember

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the navigation graph; each screen is a fragment inside it.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's NavHostFragment opens the nav graph at the home screen.
        setContentView(R.layout.activity_main)
    }
}
