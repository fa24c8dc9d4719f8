/*
 * An empty marker class; subscribers react to its type alone.
 */
package com.zaldenix.imooclib.event;

public class ImoocBuyVIPEvent {
}
