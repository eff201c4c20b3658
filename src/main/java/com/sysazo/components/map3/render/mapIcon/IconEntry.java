/*
 * Plain mutable data with public fields and no defaults, so area and tags start out null.
 */
package com.sysazo.components.map3.render.mapIcon;

import map.layer2.FloatRange;

import java.util.List;

/**
 * A map icon category: the zoom range in which it is requested and the tags it covers.
 */
public class IconEntry {
    public FloatRange area;
    public List<String> tags;
}
