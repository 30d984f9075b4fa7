package net.talvelix.pushv3.bean

import com.google.gson.Gson

/** The Gson that reads the push server's WebSocket messages. */
val gsonInstance: Gson = Gson()
