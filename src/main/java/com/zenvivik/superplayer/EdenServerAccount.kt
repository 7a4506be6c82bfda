package com.zenvivik.superplayer

data class EdenServerAccount(val id: String, val name: String, val server: String, val username: String, val password: String)
