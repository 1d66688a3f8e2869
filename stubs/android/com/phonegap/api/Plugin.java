package com.phonegap.api;

/**
 * Stand-in for Cordova 2.x's older plugin name, the same as org.apache.cordova.api.Plugin.
 */
public abstract class Plugin extends org.apache.cordova.api.Plugin {
}
