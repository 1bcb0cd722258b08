package com.pelvilia.bustrack.base

import android.support.v7.app.AppCompatActivity

abstract class BaseActivity<P> : AppCompatActivity() {

    /**
     * Only this class can assign presenter; subclasses and callers just read it.
     */
    var presenter: P? = null
        private set
}
