/*
 * HttpStatusException fixed to 403, which ConfigDownloaderImpl throws when a download returns that
 * code.
 */
package com.belritra.cloud

class TrialExpiredHttpException : HttpStatusException(403) {

    companion object



}
