package com.valbevia.valbevia.CardView;

/**
 * Row click listener type that AddressAdapter's view holder keeps. The adapter declares no calls on
 * it, so it has no members.
 */
public interface ItemClickListener {
}
