/*
 * Shows the user's feedback history as a list fetched page by page from MainApi with a
 * server-supplied cursor. init sets up the toolbar and RecyclerView and fetches the first page,
 * and scrolling until the last item is fully visible fetches the next. The pos, loading and
 * reachedEnd fields are shared by the scroll listener and the Retrofit callback to keep one
 * request in flight and to stop after the last page.
 */
package com.pelrizo.a.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kxqpt.tutu.R
import com.pelrizo.app.activity.feedback.FeedbackHistoryAdapter
import com.pelrizo.app.api.MainApi
import com.pelrizo.task.model.ApiResponse
import com.pelrizo.task.model.FeedbackPage
import com.pelrizo.app.utils.ToolbarHelper
import com.pelrizo.support.utils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.adp.core.net.ApiClient

class FeedbackHisActivity : BaseActivity() {
    /**
     * Cursor for the next page: null on the first request, then replaced by the pos that each
     * accepted response returns.
     */
    private var pos: String? = null
    private var loading = false
    /**
     * Set once a response brings a blank cursor; nothing resets it while the activity lives.
     */
    private var reachedEnd = false
    private lateinit var adapter: FeedbackHistoryAdapter
    private lateinit var navigationBar: Toolbar
    private lateinit var recView: RecyclerView

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, FeedbackHisActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_his
    }

    /**
     * View.setOnScrollChangeListener needs API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun init() {
        navigationBar = findViewById(R.id.navigationBar)
        navigationBar.setTitle("反馈历史")
        ToolbarHelper.setup(this, navigationBar)
        recView = findViewById(R.id.rec_list)
        recView.layoutManager = LinearLayoutManager(this)
        adapter = FeedbackHistoryAdapter()
        recView.adapter = adapter
        // Loads the next page once the last item is fully visible. This can fire on several scroll
        // changes in a row; loadHistory starts no request while one runs or after the last page.
        recView.setOnScrollChangeListener { _, _, _, _, _ ->
            val layoutManager = recView.layoutManager as LinearLayoutManager
            // With an empty list both sides are -1, so a scroll change then also triggers a load.
            if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.itemCount - 1) {
                loadHistory()
            }
        }
        loadHistory()
    }

    private fun loadHistory() {
        if (loading || reachedEnd) {
            return
        }
        loading = true
        // Fetches the page after pos; both callbacks clear loading, so a later scroll can retry
        // whatever the outcome.
        ApiClient.create(MainApi::class.java).fetchFeedbackList(pos).enqueue(object : Callback<ApiResponse<FeedbackPage>> {
            override fun onFailure(call: Call<ApiResponse<FeedbackPage>>, throwable: Throwable) {
                // A failure leaves pos and reachedEnd unchanged, so the next scroll to the bottom
                // asks for the same page again.
                loading = false
                if (ActivityUtils.isDestroyed(this@FeedbackHisActivity)) {
                    return
                }
                Toast.makeText(this@FeedbackHisActivity, "请检查网络后再试", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<ApiResponse<FeedbackPage>>,
                response: Response<ApiResponse<FeedbackPage>>
            ) {
                loading = false
                // A missing body or a code other than 0 drops the page without moving the cursor,
                // so the same page is requested again on the next scroll.
                if (ActivityUtils.isDestroyed(this@FeedbackHisActivity) || response.body() == null || response.body()!!.code != 0) {
                    return
                }
                // The cursor only moves forward when a non-blank one comes back; a blank one ends
                // the history.
                if (!response.body()!!.data?.pos.isNullOrBlank()) {
                    pos = response.body()!!.data?.pos
                } else {
                    reachedEnd = true
                }
                // Items are added even on the last page: a response with list [a, b] and a blank
                // pos shows a and b and then stops paging.
                adapter.addItems(response.body()!!.data?.list)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume; tapping the navigation icon closes the screen.
        navigationBar.setNavigationOnClickListener {
            finish()
        }
    }
}
