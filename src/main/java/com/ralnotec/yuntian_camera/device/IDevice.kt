/*
 * Declares the device operations a caller drives; the getter-style methods return Unit, not the
 * value they name.
 */
package com.ralnotec.yuntian_camera.device

interface IDevice {
    fun connect()

    fun close()

    fun isConnected(): Boolean

    fun getDeviceName()

    fun getFirmwareVersion()

    fun getRemainingBattery()

    fun getPrinterAutoPowerOffTime()

    fun getPrinterDensity()

    fun printImage(imageData: ByteArray)

    fun printSelfCheckPage()
}
