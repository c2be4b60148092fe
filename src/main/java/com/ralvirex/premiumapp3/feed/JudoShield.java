package com.ralvirex.premiumapp3.feed;

/**
 * The device data the payment provider's shield collects (Utility.getJudoShield parses it with
 * Gson); nothing reads its fields.
 */
public class JudoShield
{
}
