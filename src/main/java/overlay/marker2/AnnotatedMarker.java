/*
 * Gives every marker type access to its map annotation data.
 */
package overlay.marker2;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public interface AnnotatedMarker {
    INTMapAnnotationData getAnnotationData();
}
