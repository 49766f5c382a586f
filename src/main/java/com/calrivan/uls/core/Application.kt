package com.calrivan.uls.core

import android.support.multidex.MultiDexApplication

class Application: MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        setupEverything()
    }
}
