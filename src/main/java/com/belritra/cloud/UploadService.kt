/*
 * Config uploader contract; ConfigUploader publishes these Status values after each upload
 * attempt.
 */
package com.belritra.cloud

import com.belritra.configs.repository.ConfigRepository

interface UploadService : ConfigRepository.Uploader {

    enum class Status {
        NO_ERRORS,
        CONNECTION_ISSUE,
        SERVER_ISSUE
    }

}
