package com.pelrizo.puzzle.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huantansheng.easyphotos.models.puzzle.PuzzleLayout

/** A cell per puzzle template (a plain tile with its photo count); a click goes to the listener. */
class TemplateAdapter : RecyclerView.Adapter<TemplateAdapter.Holder>() {
    interface OnItemClickListener {
        fun onItemClick()
    }

    private val layouts = ArrayList<PuzzleLayout>()
    /**
     * Null until set, and clicks before that do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun refreshData(layouts: List<PuzzleLayout>) {
        // Copies into the adapter's own list, so later changes to the caller's list show only
        // after another refresh.
        this.layouts.clear()
        this.layouts.addAll(layouts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 64 dp in pixels: at density 3.0 the tile is 192 px tall.
        val size = parent.resources.displayMetrics.density * 64
        val tile = TextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.toInt())
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#E0E0E0"))
            setTextColor(Color.parseColor("#222222"))
        }
        return Holder(tile)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tile.text = layouts[position].pieceCount.toString()
        // The listener gets no position, so every tile reports the same click.
        holder.tile.setOnClickListener { listener?.onItemClick() }
    }

    override fun getItemCount(): Int = layouts.size

    class Holder(val tile: TextView) : RecyclerView.ViewHolder(tile)
}
