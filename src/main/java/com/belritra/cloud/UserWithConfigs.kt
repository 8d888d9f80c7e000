/*
 * Download response body: a User whose JSON field config Gson parses into configs, with an empty
 * list as the default.
 */
package com.belritra.cloud

import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config
import com.belritra.users.User

class UserWithConfigs : User() {
    @SerializedName("config")
    private val configs: List<Config> = listOf()

    fun getConfigs(): List<Config> {
        return configs
    }
}
