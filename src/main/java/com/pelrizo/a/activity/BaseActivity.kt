package com.pelrizo.a.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout from getLayoutId(), then runs init(). */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init(), so init can find its views.
        setContentView(getLayoutId())
        init()
    }
}
