/*
 * Applies effects to encoded image bytes and answers a Flutter MethodChannel result with PNG
 * bytes. changeFilter sends "oil" and "cartoon" through GPUImage on the calling thread and replies
 * at once. Any other name is looked up in filters and run by ProcessImageTask, which does the work
 * in the background and replies from onPostExecute. sharpness is separate: it decodes the bytes,
 * runs doSharpen repeatedly and returns PNG bytes directly.
 */
package com.ralnotec.yuntian_camera.image_filter

import HaoRan.ImageFilter.BigBrotherFilter
import HaoRan.ImageFilter.Distort.TwistFilter
import HaoRan.ImageFilter.EdgeFilter
import HaoRan.ImageFilter.IImageFilter
import HaoRan.ImageFilter.Image
import HaoRan.ImageFilter.SepiaFilter
import HaoRan.ImageFilter.ThresholdFilter
import HaoRan.ImageFilter.XRadiationFilter
import HaoRan.ImageFilter.ZoomBlurFilter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicConvolve3x3
import android.util.Log

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter

object ImageFilter {
    /**
     * Keys are the names callers pass to changeFilter. Each filter instance is created once and
     * reused by every call. An unknown name gives null, which ProcessImageTask treats as no
     * filter.
     */
    val filters: Map<String, IImageFilter> = mapOf(
        "sketch" to EdgeFilter(),
        "old" to SepiaFilter(),
        "point" to BigBrotherFilter(),
        "dogleg" to TwistFilter(15, 50),
        "spread" to ZoomBlurFilter(30),
        "between" to ThresholdFilter(),
        "negative" to XRadiationFilter()

    )

    fun sharpness(context:Context,sharpness: Int, bitmap: ByteArray): ByteArray {
        var bm = BitmapFactory.decodeByteArray(bitmap, 0,bitmap.size)

        //  图像锐化
        if (sharpness>=0){
            // The range is inclusive, so sharpness 0 sharpens once and 2 sharpens three times. A
            // negative value skips sharpening and only re-encodes the image as PNG.
            for (i in 0..sharpness) {
                bm = doSharpen(bm,context)
            }
        }

        val outputStream = ByteArrayOutputStream()
        bm!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return outputStream.toByteArray()
    }

    /**
     * Returns a new bitmap and leaves the input untouched. Each call creates and destroys its own
     * RenderScript context, so every pass of the loop in sharpness pays that setup again.
     */
    fun doSharpen(original: Bitmap, context: Context): Bitmap {
        // 创建输出位图
        val bitmap = Bitmap.createBitmap(original.width, original.height,
            Bitmap.Config.ARGB_8888)

        // 初始化Renderscript,该类提供了RenderScript context，创建其他RS类之前必须先创建这个类
        val rs = RenderScript.create(context)

        // 创建输入输出分配内存
        val allIn = Allocation.createFromBitmap(
            rs, original)
        val allOut = Allocation.createFromBitmap(rs, bitmap)

        // 创建3x3卷积的RS内置脚本
        val blurScript = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs))
        // 设置输入
        blurScript.setInput(allIn)
        // 锐化卷积核
        val f = floatArrayOf(
            -0.15f,
            -0.15f,
            -0.15f,
            -0.15f,
            2.2f,
            -0.15f,
            -0.15f,
            -0.15f,
            -0.15f
        )
        // The weights sum to 1.0 (8 × -0.15 = -1.2, plus 2.2), so flat areas keep their brightness
        // while differences from neighbours are amplified.
        blurScript.setCoefficients(f)
        // 开始操作
        blurScript.forEach(allOut)

        // Copy script result into bitmap
        allOut.copyTo(bitmap)

        // Release 不在使用RS上下文的时候必须销毁或者释放
        rs.destroy()
        return bitmap
    }

    fun changeFilter(
        result: MethodChannel.Result,
        image: ByteArray,
        filterRes: String,
        context: Context
    ) {
        // Both names are served by GPUImage on the calling thread: "oil" uses the smooth toon
        // filter and "cartoon" uses the sketch filter.
        if (filterRes == "oil" || filterRes == "cartoon") {

            val filter = when (filterRes) {
                "oil" -> GPUImageSmoothToonFilter()
                else -> GPUImageSketchFilter()
            }

            val gpuImage = GPUImage(context)
            val origin = BitmapFactory.decodeByteArray(image, 0, image.size)
            gpuImage.setFilter(filter)
            val backBitmap = gpuImage.getBitmapWithFilterApplied(origin)
            val outputStream = ByteArrayOutputStream()
            backBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

            // The reply is sent synchronously, before changeFilter returns.
            result.success(outputStream.toByteArray())
        } else {
            // execute returns at once, and the reply comes later from onPostExecute. An unknown
            // filterRes passes null here.
            ProcessImageTask(result, image, filters[filterRes]).execute()

        }
    }

    /**
     * Decodes and filters in doInBackground, then sends PNG bytes or an error from onPostExecute.
     */
    class ProcessImageTask(
        private val result: MethodChannel.Result,
        private val image: ByteArray,
        private val filter: IImageFilter?
    ) : AsyncTask<Void, Void, Bitmap?>() {

        override fun doInBackground(vararg params: Void?): Bitmap? {
            var bitmap: Bitmap? = null
            var img: Image? = null
            try {
                // An undecodable input fails here; the exception is caught, bitmap stays null, and
                // an error is sent.
                img = Image(BitmapFactory.decodeByteArray(image, 0, image.size))
                // With no filter, the decoded image is returned without changes.
                if (filter != null) {
                    img = filter.process(img)
                    // This runs only after a filter has processed the image and before getImage
                    // reads it.
                    img!!.copyPixelsFromBuffer()
                }
                bitmap = img!!.getImage()
            } catch (ex: Exception) {
                // Only reached on failure; it recycles the destination bitmap if the Image was
                // built.
                if (img != null) {
                    if (!img.destImage.isRecycled) {
                        img.destImage.recycle()
                        img.destImage = null
                        System.gc() // 提醒系统及时回收
                    }
                }
            } finally {
                // Runs whether the try succeeded or failed. The null check covers a failure before
                // img was assigned.
                if (img != null) {
                    if (!img.image.isRecycled) {
                        img.image.recycle()
                        img.image = null
                        System.gc() // 提醒系统及时回收
                    }
                }
            }
            // The value is null whenever anything in the try threw.
            return bitmap
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            // A null bitmap from any failure becomes a single error reply with the code
            // "changeFilter".
            if (bitmap == null) {
                result.error("changeFilter", "the image could not be filtered", null)
                return
            }
            super.onPostExecute(bitmap)
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

            Log.e("changeImagefilter", "success")
            result.success(outputStream.toByteArray())
        }

    }
}
