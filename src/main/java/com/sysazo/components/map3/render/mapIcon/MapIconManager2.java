/*
 * Keeps spot labels on the map in step with the mesh tiles in view, caching spot data per mesh and
 * fetching missing data through an asynchronous icon loader. refreshIcons records the latest
 * meshes and zoom in pendingRequest, builds SpotLabel overlays from cached tables of entry tag to
 * spot list, and removes overlays of meshes no longer in view. It then calls requestIcons, which
 * posts uncached meshes in batches and marks them in requestedMeshes. The loader's onSuccess fills
 * spotCache under the ReentrantLock and starts another refresh, while onCancel and onFailure only
 * unmark meshes so they can be asked for again.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import app.map.view.DeprecatedMapSpotListener;
import map.regulation.RoadRegulation.Alignment;
import map.regulation.RoadRegulation.FuelType;
import app.map.host.MapRenderData;
import app.map.overlay.SpotLabel;

import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.render.mapIcon.data.NTGasPrice;
import com.sysazo.components.map3.render.mapIcon.data.NTMileage;
import com.sysazo.components.map3.render.mapIcon.data.NTSpeedCamera;

import map.layer2.FloatRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MapIconManager2 extends MapIconBase implements 
        INTMapIconLoader.NTMapIconRequestListener, SpotLabel.SpotClickListener {
    /**
     * This is a shared placeholder whose items are null; it is stored for tags the loader reported
     * as empty so that isMeshLoaded sees them as present, while refreshIcons builds no overlay
     * from it.
     */
    private static final NTMapSpotList emptySpotList = new NTMapSpotList();

    private DeprecatedMapSpotListener listener;
    private boolean showSpeedCameras = false;
    private boolean visibleOnly = false;
    /**
     * Maps icon keys (spot tags joined by '_', optionally followed by real-time info) to icon
     * resource ids; createOverlay reads it.
     */
    private Map<String, Integer> tagIconIndexes;
    /**
     * Maps entry keys to IconEntry; each entry's tags decide which spots match and its area gives
     * the zoom range used by isMeshLoaded and the overlays.
     */
    private Map<String, IconEntry> iconEntries;
    /**
     * Holds meshes posted to the loader and not yet answered, so the same mesh is not posted
     * twice.
     */
    private List<String> requestedMeshes;
    /**
     * Holds, per mesh, the tags whose overlays are currently built; refreshIcons compares these
     * with the cached table to decide whether to rebuild.
     */
    private Map<String, List<String>> tagsByMesh;
    private List<SpotLabel> overlays;
    private List<String> unloadedMeshes;
    /**
     * Cache from mesh to a table of entry key to spot list. It is replaced or resized only under
     * lock, with a capacity of at least 64.
     */
    private LruCache<String, LinkedHashMap<String, NTMapSpotList>> spotCache;
    protected final INTMapIconLoader loader;
    /**
     * This is set while a refresh pass runs, so an overlapping refreshIcons call returns at once.
     */
    private boolean isRequesting = false;
    private Lock lock = new ReentrantLock();
    private boolean needsClear = false;
    private boolean needsOverlayClear = false;
    private boolean iconsEnabled = true;
    private FuelType gasType;
    private int mileageStyle = Integer.MIN_VALUE;

    /**
     * Holds the meshes and tile zoom from the last refreshIcons call that had render data; the
     * zoom goes to the loader and the meshes are reused after onSuccess.
     */
    private static class IconRequest {
        float zoomLevel;
        String[] meshes;
    }

    private IconRequest pendingRequest = new IconRequest();


    public MapIconManager2(Context context, MapIconSource source, INTMapIconLoader loader) {
        super(context, source);
        this.loader = loader;
        this.tagIconIndexes = new LinkedHashMap<String, Integer>();
        this.iconEntries = new LinkedHashMap<String, IconEntry>();
        this.requestedMeshes = new LinkedList<String>();
        this.tagsByMesh = new LinkedHashMap<String, List<String>>();
        this.overlays = new LinkedList<SpotLabel>();
        this.unloadedMeshes = new LinkedList<String>();
        this.spotCache = new LruCache<String, LinkedHashMap<String, NTMapSpotList>>(64);
        // The placeholder is static, so every construction resets the same object.
        emptySpotList.setItems(null);
        this.gasType = FuelType.REGULAR;
        if (loader != null) {
            loader.setMapIconRequestListener(this);
        }
    }

    private void clearOverlays() {
        lock.lock();
        // The lock is taken before the overlays monitor, the same order refreshIcons uses while it
        // holds the lock, so the two cannot wait on each other.
        synchronized (overlays) {
            for (SpotLabel overlay : overlays) {
                mapItem.getIconStyle().removeItem(overlay);
            }
            overlays.clear();
        }
        lock.unlock();
    }

    private void clearAll() {
        lock.lock();
        spotCache.clear();
        lock.unlock();
        synchronized (tagsByMesh) {
            tagsByMesh.clear();
        }
        synchronized (requestedMeshes) {
            requestedMeshes.clear();
        }
        clearOverlays();
    }

    /**
     * A mesh counts as loaded when its table has a key for every entry whose area is in range of
     * mapItem.getAlpha(). With entry A in range and B out of range, the table {A} is loaded but
     * the table {B} is not.
     */
    private boolean isMeshLoaded(String mesh) {
        if (spotCache.containsKey(mesh)) {
            HashMap<String, NTMapSpotList> mstable = spotCache.get(mesh);
            if (mstable != null) {
                synchronized (iconEntries) {
                    for (Map.Entry<String, IconEntry> ie : iconEntries.entrySet()) {
                        String tag = ie.getKey();
                        IconEntry entry = ie.getValue();
                        if (! mstable.containsKey(tag)) {
                            if (isInZoomRange(entry.area, mapItem.getAlpha())) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            } else {
                // A key that maps to null counts as loaded only when no entry is in range.
                return !hasEntryInRange();
            }
        } else {
            return false;
        }
    }

    private SpotLabel createOverlay(String mesh, String tag, NTMapSpot spot, boolean graying) {
        NTGasPrice gasPrice = spot.getGasPrice();
        // isGasPrice marks a spot that carries price data, and hasGasPrice marks one that has a
        // price for the selected fuel type; the label text is that price as a string.
        boolean isGasPrice = false; boolean hasGasPrice = false;
        String gasPricePostfix = null;
        if (gasPrice != null) {
            isGasPrice = true;
            hasGasPrice = hasGasPrice(gasPrice);
            if (hasGasPrice) {
                switch (gasType) {
                case REGULAR:
                    gasPricePostfix = String.valueOf(gasPrice.getRegularPrice());
                    break;
                case PREMIUM:
                    gasPricePostfix = String.valueOf(gasPrice.getPremiumPrice());
                    break;
                case DIESEL:
                    gasPricePostfix = String.valueOf(gasPrice.getDieselPrice());
                    break;
                }
            }
        }

        SpotLabel overlay = new SpotLabel(context, mesh, tag, gasPricePostfix, spot);
        synchronized (iconEntries) {
            IconEntry entry = iconEntries.get(tag);
            if (entry != null) {
                overlay.setRange(entry.area);
            }
        }
        overlay.setHighlighted(graying);

        StringBuilder key = new StringBuilder();
        for (String t : spot.getTags()) {
            if (key.length() > 0) {
                key.append('_').append(t);
            } else {
                key.append(t);
            }
        }

        // With tags [a, b] and real-time info "x", the key becomes "a_b_x" and keyBase becomes
        // "a_b".
        String keyBase = null;
        if (spot.getRealTimeInfo() != null && spot.getRealTimeInfo().length() > 0) {
            keyBase = key.toString();
            key.append("_").append(spot.getRealTimeInfo());
        }

        synchronized (tagIconIndexes) {
            Integer resId = null;
            Integer keyResId = tagIconIndexes.get(key.toString());
            // The full key is used only for spots without price data or with a price for the
            // selected fuel; otherwise resId stays null and only the keyBase fallback can apply,
            // which needs real-time info.
            if (! isGasPrice || hasGasPrice) {
                resId = keyResId;
            }
            // Fall back to the icon of the tags without the real-time info
            if (resId == null && keyBase != null) {
                resId = tagIconIndexes.get(keyBase.toString());
            }
            if (resId != null) {
                overlay.setIconResId(resId);
            }
        }

        NTMileage mileage = spot.getMileage();
        // Spots whose mileage info equals 1 get the mileageStyle texture.
        if (mileage != null && mileage.getInfo() == 1) {
            overlay.setTextureId(mileageStyle);
        }

        // Speed-camera spots get a heading arrow child at the camera's angle, but only while
        // showSpeedCameras is set.
        if (showSpeedCameras) {
            NTSpeedCamera camera = spot.speedCamera;
            if (camera != null) {
                HeadingArrowRenderer arrow = new HeadingArrowRenderer(spot.getLocation(), camera.getAngle());
                overlay.addChild(arrow);
            }
        }
        overlay.setSpotLocation(spot.getLocation());
        overlay.setPriority(Alignment.CENTER);
        return overlay;
    }

    private boolean hasEntryInRange() {
        synchronized (iconEntries) {
            for (Map.Entry<String, IconEntry> e : iconEntries.entrySet()) {
                IconEntry entry = e.getValue();
                if (isInZoomRange(entry.area, mapItem.getAlpha())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This returns the keys of entries whose tag set holds a spot tag or, for a compound tag, its
     * first or second '_' part; for example "p_q" matches an entry tagged q. A key may appear once
     * per matching spot tag.
     */
    private final List<String> findEntriesByTags(List<String> tags) {
        ArrayList<String> list = new ArrayList<String>();
        synchronized (iconEntries) {
            for (Map.Entry<String, IconEntry> ie : iconEntries.entrySet()) {
                String tag0 = ie.getKey();
                IconEntry entry = ie.getValue();
                for (String tag : tags) {
                    String[] subtags = tag.split("_");
                    if (entry.tags.contains(tag)) {
                        list.add(tag0);
                    } else if (subtags.length >= 2) {
                        if (entry.tags.contains(subtags[0])
                                || entry.tags.contains(subtags[1])) {
                            list.add(tag0);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * This uses the same matching as findEntriesByTags, but maps each matching entry key to its
     * current list in mstable, or to null when the key has none yet, which onSuccess treats as
     * "create".
     */
    private Map<String, NTMapSpotList> groupSpotsByTag(HashMap<String, NTMapSpotList> mstable, List<String> tags) {
        Map<String, NTMapSpotList> map = new HashMap<String, NTMapSpotList>();
        synchronized (iconEntries) {
            for (Map.Entry<String, IconEntry> ie : iconEntries.entrySet()) {
                String tag0 = ie.getKey();
                IconEntry entry = ie.getValue();
                for (String tag : tags) {
                    String[] subtags = tag.split("_");
                    if (entry.tags.contains(tag)) {
                        map.put(tag0, mstable.get(tag0));
                    } else if (subtags.length >= 2) {
                        if (entry.tags.contains(subtags[0])
                                || entry.tags.contains(subtags[1])) {
                            map.put(tag0, mstable.get(tag0));
                        }
                    }
                }
            }
        }
        return map;
    }

    private boolean hasGasPrice(NTGasPrice gasPrice) {
        if (gasPrice == null) return false;
        // Any fuel type other than the three handled here counts as having no price.
        switch (gasType) {
        case REGULAR:
            return gasPrice.hasRegularPrice();
        case PREMIUM:
            return gasPrice.hasPremiumPrice();
        case DIESEL:
            return gasPrice.hasDieselPrice();
        }
        return false;
    }

    private void removeOverlaysForMesh(String mesh) {
        synchronized (overlays) {
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being iterated.
            List<SpotLabel> deadones = new ArrayList<SpotLabel>();
            for (SpotLabel overlay : overlays) {
                if (overlay.getSpotKey().compareTo(mesh) == 0) {
                    mapItem.getIconStyle().removeItem(overlay);
                    deadones.add(overlay);
                }
            }
            for (SpotLabel overlay : deadones) {
                overlays.remove(overlay);
            }
        }
    }

    private void ensureCacheCapacity(int requestedMeshes) {
        lock.lock();
        // The capacity is twice the mesh count with a floor of 64, and it only grows: 40 meshes
        // give 80, while 20 meshes keep 64.
        int capacity = requestedMeshes * 2;
        if (capacity < 64) {
            capacity = 64;
        }
        if (spotCache == null) {
            spotCache = new LruCache<String, LinkedHashMap<String, NTMapSpotList>>(capacity);
        } else if (spotCache.getCapacity() < capacity) {
            spotCache.setCapacity(capacity);
        }
        lock.unlock();
    }

    @Override
    public void onClick(SpotLabel overlay) {
        if (listener != null) {
            listener.onMapSpot(overlay.getSpot());
        }
    }

    public void destroy() {
        if (loader != null) {
            loader.onDestroy();
        }
    }

    public void pause() {
        if (loader != null) {
            loader.onPause();
        }
    }

    public void onResume() {
    }

    @Override
    public void onCancel(List<String> meshes) {
        synchronized (requestedMeshes) {
            for (String mesh : meshes) {
                requestedMeshes.remove(mesh);
            }
        }
    }

    @Override
    public void onFailure(List<String> meshes) {
        synchronized (requestedMeshes) {
            for (String mesh : meshes) {
                requestedMeshes.remove(mesh);
            }
        }
    }

    @Override
    public void onSuccess(List<String> meshes, NTMapSpotList spotList, List<String> emptyTags) {
        lock.lock();
        for (String mesh : meshes) {
            // When a reply has no spots, the mesh's table is replaced by one holding only the
            // empty tags mapped to the placeholder.
            if (spotList == null || spotList.getItems() == null || spotList.getItems().size() <= 0) {
                LinkedHashMap<String, NTMapSpotList> mstable = new LinkedHashMap<String, NTMapSpotList>();
                for (String tag : emptyTags) {
                    if (! mstable.containsKey(tag)) {
                        mstable.put(tag, emptySpotList);
                    }
                }
                spotCache.put(mesh, mstable);
                continue;
            }
            LinkedHashMap<String, NTMapSpotList> mstable;
            if (spotCache.containsKey(mesh)) {
                mstable = spotCache.get(mesh);
                mstable.clear();
            } else {
                mstable = new LinkedHashMap<String, NTMapSpotList>();
            }
            for (NTMapSpot spot : spotList.getItems()) {
                // One reply can cover several meshes, so each pass keeps only the spots that
                // belong to the current mesh.
                if (mesh.compareTo(spot.getMesh()) != 0) {
                    continue;
                }
                Map<String, NTMapSpotList> found = groupSpotsByTag(mstable, spot.getTags());
                for (Map.Entry<String, NTMapSpotList> fv : found.entrySet()) {
                    if (fv.getValue() != null) {
                        fv.getValue().getItems().add(spot);
                        continue;
                    }
                    // The first matching key without a list creates a list holding the spot and
                    // stores it under every matching key that still has none, so keys matched by
                    // one spot share a single list object.
                    List<NTMapSpot> newspots = new ArrayList<NTMapSpot>();
                    newspots.add(spot);
                    NTMapSpotList newspotList = new NTMapSpotList();
                    newspotList.setItems(newspots);
                    // マッチするタグをエントリから取得
                    List<String> matching = findEntriesByTags(spot.getTags());
                    for (String ik : matching) {
                        if (ik != null && mstable.get(ik) == null) {
                            mstable.put(ik, newspotList);
                        }
                    }
                }
            }
            // Tags reported empty get the placeholder, so isMeshLoaded treats them as loaded and
            // they are not requested again.
            for (String tag : emptyTags) {
                if (! mstable.containsKey(tag)) {
                    mstable.put(tag, emptySpotList);
                }
            }
            spotCache.put(mesh, mstable);
        }

        synchronized (requestedMeshes) {
            for (String mesh : meshes) {
                requestedMeshes.remove(mesh);
            }
        }
        lock.unlock();
        // A null render data argument leaves pendingRequest unchanged, so the refresh runs on the
        // meshes from the last frame.
        refreshIcons(null, pendingRequest.meshes);
    }

    public void requestIcons(String[] meshes) {
        if (loader == null) {
            return;
        }
        if (meshes == null) {
            return;
        }
        // With no entries, no tag is wanted, so the cache, mesh tracking and overlays are all
        // dropped.
        if (iconEntries == null || iconEntries.isEmpty()) {
            clearAll();
            return;
        }
        ensureCacheCapacity(meshes.length);
        List<String> requests;
        lock.lock();
        if (needsClear) {
            spotCache.clear();
            synchronized (tagsByMesh) {
                tagsByMesh.clear();
            }
            synchronized (requestedMeshes) {
                requestedMeshes.clear();
            }
            needsClear = false;
            // The overlays are cleared on the next refresh pass, not here.
            needsOverlayClear = true;
        }
        requests = new LinkedList<String>();
        synchronized (requestedMeshes) {
            for (String mesh : meshes) {
                // Only meshes that are neither loaded nor in flight are posted.
                if (! isMeshLoaded(mesh) && ! requestedMeshes.contains(mesh)) {
                    requests.add(mesh);
                }
            }
        }
        lock.unlock();

        // Request at most 10 meshes per call
        while (requests.size() > 0) {
            List<String> part = new ArrayList<String>();
            // For example, 23 meshes are posted as batches of 10, 10 and 3.
            for (int k = 0; k < 10; k++) {
                if (requests.isEmpty()) break;
                part.add(requests.remove(0));
            }
            boolean success = false;
            synchronized (iconEntries) {
                synchronized (pendingRequest) {
                    success = loader.postMapIcon(part, iconEntries, pendingRequest.zoomLevel);
                }
            }
            // A batch the loader refuses is not marked as requested, so a later refresh can post
            // it again.
            if (success) {
                synchronized (this.requestedMeshes) {
                    this.requestedMeshes.addAll(part);
                }
            }
        }
    }

    public void refreshIcons(MapRenderData mrd, String[] meshes) {
        if (loader == null) {
            return;
        }
        // スレッドセーフ
        if (mrd != null) {
            synchronized (pendingRequest) {
                pendingRequest.meshes = meshes;
                pendingRequest.zoomLevel = mrd.getCamera().getTileZoomLevel();
            }
        }
        if (iconEntries == null || iconEntries.isEmpty()) {
            clearAll();
            return;
        }
        ensureCacheCapacity(meshes.length);
        // A cheap early exit; tryLock below also makes a refresh skip this frame instead of
        // blocking while onSuccess or requestIcons holds the lock.
        if (isRequesting) {
            return;
        }
        boolean reloadRequired = false;
        if (! lock.tryLock()) {
            return;
        }
        if (needsOverlayClear) {
            clearOverlays();
            needsOverlayClear = false;
        }
        isRequesting = true;
        List<String> targets = Arrays.asList(meshes);
        synchronized (unloadedMeshes) {
            unloadedMeshes.clear();
        }
        for (String mesh : meshes) {
            if (mesh == null) {
                continue;
            }
            HashMap<String, NTMapSpotList> mstable = spotCache.get(mesh);
            if (mstable == null) {
                synchronized (unloadedMeshes) {
                    unloadedMeshes.add(mesh);
                }
                continue;
            }
            synchronized (requestedMeshes) {
                // A cached mesh that lacks an in-range tag and is not in flight ends the loop, so
                // later meshes are left as they are this pass and a request follows at the end.
                if (! isMeshLoaded(mesh) && ! requestedMeshes.contains(mesh)) {
                    reloadRequired = true;
                    break;
                }
            }
            // An empty table builds nothing and is not recorded in tagsByMesh.
            if (mstable.isEmpty()) continue;
            // 保持しているタグが現在のタグと違う場合はオーバーレイをクリアする。
            List<String> currentTags;
            synchronized (tagsByMesh) {
                currentTags = tagsByMesh.get(mesh);
            }
            if (currentTags != null) {
                boolean clear = false;
                // If overlays were built for [A, B] and the table now holds {A, B, C}, the sizes
                // differ and the mesh is rebuilt; identical key sets skip the mesh.
                if (currentTags.size() != mstable.size()) {
                    clear = true;
                } else {
                    for (String t : currentTags) {
                        if (! mstable.containsKey(t)) {
                            clear = true;
                            break;
                        }
                    }
                }
                if (clear) {
                    removeOverlaysForMesh(mesh);
                    synchronized (tagsByMesh) {
                        tagsByMesh.remove(mesh);
                    }
                } else {
                    continue;
                }
            }
            List<String> addedTags = new ArrayList<String>();
            for (Map.Entry<String, NTMapSpotList> ie : mstable.entrySet()) {
                String tag = ie.getKey();
                // Placeholder tags are recorded too, so later comparisons with the table match.
                addedTags.add(tag);
                NTMapSpotList spotList = mstable.get(tag);
                if (spotList.getItems() == null) continue;
                for (NTMapSpot spot : spotList.getItems()) {
                    // When icons are disabled, the tags are still recorded but no labels are
                    // created.
                    if (iconsEnabled) {
                        SpotLabel overlay = createOverlay(mesh, tag, spot, visibleOnly);
                        overlay.setClickListener(this);
                        synchronized (overlays) {
                            overlays.add(overlay);
                            mapItem.getIconStyle().addItem(overlay);
                        }
                    }
                }
            }
            synchronized (tagsByMesh) {
                tagsByMesh.put(mesh, addedTags);
            }
        }
        // Meshes outside the current targets lose their overlays and tracking; the cache keeps
        // their data.
        List<String> deadones = new ArrayList<String>();
        synchronized (tagsByMesh) {
            for (String mesh : tagsByMesh.keySet()) {
                if (! targets.contains(mesh)) {
                    removeOverlaysForMesh(mesh);
                    deadones.add(mesh);
                }
            }
            for (String mesh : deadones) {
                tagsByMesh.remove(mesh);
            }
        }
        lock.unlock();
        // isRequesting is cleared only after the lock is released, so an overlapping call can
        // still return early between the two steps.
        isRequesting = false;

        if (unloadedMeshes.size() > 0 || reloadRequired) {
            // ラストリクエストをプールから取り出す
            requestIcons(pendingRequest.meshes);
        }
    }
}
