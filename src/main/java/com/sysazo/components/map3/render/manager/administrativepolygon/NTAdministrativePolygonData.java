package com.sysazo.components.map3.render.manager.administrativepolygon;

/**
 * One administrative polygon, handed with its name to MapViewController's polygon listener.
 */
public class NTAdministrativePolygonData {
}
