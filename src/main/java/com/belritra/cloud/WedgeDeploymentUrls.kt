/*
 * Builds deployment URLs from a host and falls back to the built-in host when baseUrl is null.
 * With host h and uuid u, buildDeploymentUrl gives h/api/public/wedge_deployments/u, and
 * buildInputConfigUrl adds /input_config to that.
 */
package com.belritra.cloud

object WedgeDeploymentUrls {

    private const val input_config_suffix = "/input_config"
    private const val deployment_suffix = "/api/public/wedge_deployments/"
    private const val baseUrl = "https://cloud.vendor.example"

    fun buildInputConfigUrl(baseUrl: String?, uuid: String): String {
        val hostUrl = baseUrl ?: this.baseUrl
        return "$hostUrl$deployment_suffix$uuid$input_config_suffix"
    }

    fun buildDeploymentUrl(baseUrl: String?, uuid: String): String {
        val hostUrl = baseUrl ?: this.baseUrl
        return "$hostUrl$deployment_suffix$uuid"
    }
}
