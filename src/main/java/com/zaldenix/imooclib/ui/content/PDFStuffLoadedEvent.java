/*
 * Immutable message with a pack id and whether that pack was purchased.
 */
package com.zaldenix.imooclib.ui.content;

class PDFStuffLoadedEvent {
    final int packId;
    final boolean purchased;

    PDFStuffLoadedEvent(int packId, boolean purchased) {
        this.packId = packId;
        this.purchased = purchased;
    }
}
