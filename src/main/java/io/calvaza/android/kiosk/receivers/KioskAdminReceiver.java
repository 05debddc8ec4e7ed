package io.calvaza.android.kiosk.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component (policies in xml/device_admin) that lets a device-owner app lock its task.
 */
public class KioskAdminReceiver extends DeviceAdminReceiver {
}
