/*
 * An empty marker; subscribers act on its type only.
 */
package com.zaldenix.imooclib.ui.content;

class ShowPurchaseDialogEvent {
}
