package com.ralvirex.premiumapp3.feed;

/**
 * The popular addresses (GetPopularAddresses' payload), kept by Prefs: the same shape as an
 * address query's answer.
 */
public class AppGetPopularAddressesResult extends GetAddressByQueryResult
{
}
