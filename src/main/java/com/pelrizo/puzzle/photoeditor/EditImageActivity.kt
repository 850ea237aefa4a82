package com.pelrizo.puzzle.photoeditor

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

/** Shows the image that extra "path" (a URI) names. */
class EditImageActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var imageView: ImageView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageView = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        setContentView(imageView)
        // Without a "path" extra the view stays blank.
        intent.getStringExtra("path")?.let { imageView.setImageURI(Uri.parse(it)) }
    }
}
