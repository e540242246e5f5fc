/*
 * Specializes ProductItem for InterstitialItem entries, adding no members of its own.
 */
package com.garleno.sdk.net.model;

public class InterstitialsList extends ProductItem<InterstitialItem> {

}
