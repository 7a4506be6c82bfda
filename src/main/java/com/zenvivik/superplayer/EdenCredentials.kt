package com.zenvivik.superplayer

data class EdenCredentials(val server: String, val username: String, val password: String)
