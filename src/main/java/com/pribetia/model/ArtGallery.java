/*
 * Gallery entry with an id, a name and a map position as an AMap LatLng, plus distance and address
 * text.
 */
package com.pribetia.model;

import com.amap.api.maps.model.LatLng;

public class ArtGallery {
    public String id;
    public String name;
    public LatLng latLng;
    public String distance;
    public String address;
    public ArtGallery(){}
    /**
     * The short constructor leaves distance and address null.
     */
    public ArtGallery(String id, String name, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
    }

    public ArtGallery(String id, String name, LatLng latLng, String distance, String address) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
        this.distance = distance;
        this.address = address;
    }
}
