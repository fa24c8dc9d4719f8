package com.zaldenix.sdk.nativeads;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Several named renderers for one stream. Each has a view type of its own, its place in the order
 * given counted from 1 (0 is the stream's content).
 */
public class NativeMultiAdRenderer {
    private final LinkedHashMap<String, IAdRenderer> mRenders;
    private final List<IAdRenderer> mOrder;
    private final AdPositionRenderNameMapper mMapper;

    /**
     * @param mapper picks the render name by ad position; null lets each ad's render name decide
     */
    public NativeMultiAdRenderer(LinkedHashMap<String, IAdRenderer> renders, AdPositionRenderNameMapper mapper) {
        // The map is held, not copied: later changes show in getRender(name) but not in the
        // view-type order.
        mRenders = renders;
        // The map's insertion order fixes each renderer's view type.
        mOrder = new ArrayList<>(renders.values());
        mMapper = mapper;
    }

    public IAdRenderer getRender(String renderName) {
        return mRenders.get(renderName);
    }

    public IAdRenderer getRender(int viewType) {
        // View type 0 or any value out of range gives null; view type 1 gives the first renderer.
        return viewType >= 1 && viewType <= mOrder.size() ? mOrder.get(viewType - 1) : null;
    }

    public int getRenderCount() {
        return mOrder.size();
    }

    public int getRenderPosition(IAdRenderer renderer) {
        // A renderer not in the list gives 0, the content type, because indexOf returns -1.
        return mOrder.indexOf(renderer) + 1;
    }

    public AdPositionRenderNameMapper getAdPositionRenderNameMapper() {
        return mMapper;
    }

    public interface AdPositionRenderNameMapper {
        String mapRenderName(int adPosition);
    }
}
