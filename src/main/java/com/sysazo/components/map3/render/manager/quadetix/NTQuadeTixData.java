package com.sysazo.components.map3.render.manager.quadetix;

/**
 * メッシュクラスタのデータ.<br>
 * One segment of a quad-tile figure carries one instance; a click on the segment hands it back
 * to the listener.
 */
public class NTQuadeTixData {
}
