package camerahost

/** Marks the activity that hosts the camera preview of the modes. */
interface CameraHost
