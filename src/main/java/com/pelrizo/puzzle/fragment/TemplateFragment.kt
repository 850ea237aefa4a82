/*
 * Shows a five-column grid of every puzzle layout returned by PuzzleUtils, plus an edit button.
 * The button opens an EasyPhotos album limited to one photo; once a photo with a URI is picked,
 * EditImageActivity starts with that URI as "path" and type 2. Tapping any grid item calls
 * onItemClick, which opens a second album allowing up to nine photos and hands the selection to
 * the EasyPhotos puzzle screen. Both albums use GlideEngine and a file provider authority built
 * from the application's package name.
 */
package com.pelrizo.puzzle.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.PuzzleCallback
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.models.puzzle.PuzzleUtils
import com.pelrizo.core.CustomApplication
import com.pelrizo.puzzle.R
import com.pelrizo.puzzle.adapter.TemplateAdapter
import com.pelrizo.puzzle.photoeditor.EditImageActivity
import com.pelrizo.puzzle.util.GlideEngine

class TemplateFragment : Fragment(), TemplateAdapter.OnItemClickListener {

    /**
     * Set in initView during onCreateView, so reading it before the view exists throws because it
     * is lateinit.
     */
    lateinit var rcy: RecyclerView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_template_item, container,false)
        initView(view)
        return view
    }

    private fun initView(rootView: View) {
        val btnEdit = rootView.findViewById<View>(R.id.btn_edit)
        btnEdit.setOnClickListener {
            // Built before the album opens so the selection callback can fill in its extras and
            // start it later.
            val intent = Intent(context,EditImageActivity::class.java)
            EasyPhotos.createAlbum(this, false, false,GlideEngine.getInstance())
                .setCount(1)
                .setPuzzleMenu(false)
                .setFileProviderAuthority("${CustomApplication.context?.packageName}.fileprovider")
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                        // Nothing starts when the list is null or the first photo has no URI.
                        if(photos?.get(0)?.uri != null){
                            intent.putExtra("path",photos[0]?.uri.toString())
                            intent.putExtra("type", 2)
                            startActivity(intent)
                        }
                    }
                    override fun onCancel() {
                    }
                })
        }
        rcy = rootView.findViewById(R.id.rcy)
        // Lays the templates out five per row.
        rcy.layoutManager = GridLayoutManager(context,5)
        val adapter = TemplateAdapter()
        adapter.setOnItemClickListener(this)
        rcy.adapter = adapter
        //毫无意外，这里取出的是所有的拼图模板
        val allPuzzleLayouts = PuzzleUtils.getAllPuzzleLayouts()
        adapter.refreshData(allPuzzleLayouts)
    }

    /**
     * The puzzle screen gets the whole selection from this album, up to nine photos, along with an
     * output folder and the name AlbumBuilder.
     */
    private fun initData(){
        EasyPhotos.createAlbum(this, false, false,GlideEngine.getInstance())
            .setCount(9)
            .setFileProviderAuthority("${CustomApplication.context?.packageName}.fileprovider")
            .setPuzzleMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // The output folder is AlbumBuilder directly under the external storage root.
                    val path = Environment.getExternalStorageDirectory().absolutePath + "/AlbumBuilder"
                    EasyPhotos.startPuzzleWithPhotos(this@TemplateFragment.activity,photos,path,"AlbumBuilder",false,GlideEngine.getInstance(), object : PuzzleCallback() {
                        override fun onResult(photo: Photo?) {
                        }
                        override fun onCancel() {
                        }
                    })
                }
                override fun onCancel() {
                }
            })
    }

    /**
     * The tapped template is not passed in, so every item click opens the same nine-photo flow.
     */
    override fun onItemClick() {
        initData()
    }
}
