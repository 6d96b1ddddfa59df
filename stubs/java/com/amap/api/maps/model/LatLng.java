// Stand-in for AMap's com.amap.api.maps.model.LatLng: only its type is used.
package com.amap.api.maps.model;

public class LatLng {
}
