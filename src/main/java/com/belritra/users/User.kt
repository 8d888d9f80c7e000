/*
 * Models a user that Gson reads and writes under the SerializedName keys, plus an observable
 * active flag that is kept out of the JSON. The nested UserFactory wraps a Gson instance to parse
 * JSON into a User and to copy a user with a different deployment URL.
 */
package com.belritra.users

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

open class User(@SerializedName("uuid")
                val id: String = "0", @SerializedName("name")
                val name: ObservableField<String> = ObservableField(), @SerializedName("pin")
                val pin: String = "", @SerializedName("customer")
                val customer: Customer = Customer(), @SerializedName("licenseKey")
                val licenseKey: String = "",
                enabled: Boolean = false,
                usage: UsageTracker = UsageTracker(),
                trackable: Boolean = false, @SerializedName("baseDeploymentUrl")
                val baseDeploymentUrl: String? = null) {

    // Not serialized; restored from the "active" column of the users table
    @Transient
    val activeState: ObservableBoolean =
            ObservableBoolean(false)

    /**
     * The default id "0" marks a user without a uuid; any other id counts as real.
     */
    fun hasRealId(): Boolean {
        return id != "0"
    }

    class UserFactory(private val gson: Gson) {

        fun parse(json: String): User {
            // The returned activeState is not read from JSON; UserStore sets it from the active
            // column after parsing.
            return gson.fromJson(json, User::class.java)
        }

        fun copyWith(user: User, baseDeploymentUrl: String?): User {
            // Keeps id, name, pin, customer and licenseKey, and passes the same name
            // ObservableField instance along; every other argument takes its default.
            return User(user.id,
                        user.name,
                        user.pin,
                        user.customer,
                        user.licenseKey,
                        baseDeploymentUrl = baseDeploymentUrl)
        }

    }

    companion object

}
