package com.pelrizo.task.model

/** One page of feedback; pos is the cursor of the next page. */
class FeedbackPage(val pos: String?, val list: List<FeedbackItem>?)

/** imageUrl holds comma-separated image URLs. */
class FeedbackItem(val nickName: String?, val content: String?, val create_time: String?, val imageUrl: String?)
