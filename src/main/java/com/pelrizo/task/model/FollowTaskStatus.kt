package com.pelrizo.task.model

enum class FollowTaskStatus { PRE, DOING, REVIEW, REWARD, END, ERROR }

/**
 * Both enums declare PRE, so code that imports both must qualify it.
 */
enum class PkgStatus { PRE, DOWNLOADED, INSTALLED }
