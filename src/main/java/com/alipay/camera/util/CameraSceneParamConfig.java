/*
 * Holds the camera's current scene mode. updateScene maps a short mode name to a scene string, and
 * getCurCameraScene reads it back. The field starts as null and changes only through updateScene.
 */
package com.alipay.camera.util;

/**
 * 摄影模式配置类
 * 
 */
public class CameraSceneParamConfig {
    private String              scene = null;

    public CameraSceneParamConfig() {

    }

    /** 获取当前摄影模式 */
    public String getCurCameraScene() {
        // Returns null until updateScene receives a recognised name, and again after it receives
        // an unrecognised one.
        return scene;
    }

    /**
     * Matching ignores case. Most names map to their own lower-case form, e.g. "Beach" gives
     * "beach". A few short names expand: "NIGHT_P" gives "night-portrait", "st_photo" gives
     * "steadyphoto" and "candle" gives "candlelight".
     */
    public void updateScene(String cameraMode) {
        if ("auto".equalsIgnoreCase(cameraMode)) {
            scene = "auto";
        } else if ("action".equalsIgnoreCase(cameraMode)) {
            scene = "action";
        } else if ("portrait".equalsIgnoreCase(cameraMode)) {
            scene = "portrait";
        } else if ("landscape".equalsIgnoreCase(cameraMode)) {
            scene = "landscape";
        } else if ("night".equalsIgnoreCase(cameraMode)) {
            scene = "night";
        } else if ("night_p".equalsIgnoreCase(cameraMode)) {
            scene = "night-portrait";
        } else if ("theatre".equalsIgnoreCase(cameraMode)) {
            scene = "theatre";
        } else if ("beach".equalsIgnoreCase(cameraMode)) {
            scene = "beach";
        } else if ("snow".equalsIgnoreCase(cameraMode)) {
            scene = "snow";
        } else if ("sunset".equalsIgnoreCase(cameraMode)) {
            scene = "sunset";
        } else if ("st_photo".equalsIgnoreCase(cameraMode)) {
            scene = "steadyphoto";
        } else if ("fireworks".equalsIgnoreCase(cameraMode)) {
            scene = "fireworks";
        } else if ("sports".equalsIgnoreCase(cameraMode)) {
            scene = "sports";
        } else if ("party".equalsIgnoreCase(cameraMode)) {
            scene = "party";
        } else if ("candle".equalsIgnoreCase(cameraMode)) {
            scene = "candlelight";
        } else if ("barcode".equalsIgnoreCase(cameraMode)) {
            scene = "barcode";
        } else {
            // Unknown names reset the scene to null. So does a null argument, because
            // equalsIgnoreCase returns false for null.
            scene = null;
        }
    }

}
