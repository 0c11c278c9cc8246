/*
 * Stand-in for the Baidu map SDK's MapPoi (the SDK is not served): the plain map view has no
 * points of interest of its own, so none is ever handed out.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
