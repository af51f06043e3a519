/*
 * Holds one file entry read by Gson from JSON with snake_case keys; any field whose key is missing
 * stays null.
 */
package com.ralnotec.yuntian_camera.device

import com.google.gson.annotations.SerializedName

class DeviceDetail {

    @SerializedName("file_name")
    var fileName: String? = null

    @SerializedName("thumb_path")
    var thumbPath: String? = null

    @SerializedName("origin_path")
    var originPath: String? = null

    @SerializedName("file_size")
    var fileSize: Long? = null
}
