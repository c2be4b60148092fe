package com.ralvirex.premiumapp3.feed;

/**
 * A preference downloaded by its name: the type of Prefs' preference field.
 */
public class AppPreferenceByName
{
}
