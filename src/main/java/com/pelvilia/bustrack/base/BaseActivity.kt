package com.pelvilia.bustrack.base

import android.support.v7.app.AppCompatActivity

abstract class BaseActivity<P> : AppCompatActivity() {

    /**
     * Set by the subclass once it has made its presenter.
     */
    var presenter: P? = null
}
