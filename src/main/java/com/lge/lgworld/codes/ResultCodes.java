/*
 * Classifies a result code string by exact, case-insensitive comparison against fixed sets of
 * numeric strings. Every method is static and stateless. Each method returns false for null,
 * because the literal is the receiver of equalsIgnoreCase. The primary set is a subset of the core
 * set, and the core and extended sets share no code.
 */
package com.lge.lgworld.codes;

public class ResultCodes
{
	/**
	 * True for exactly nine codes. Input is not trimmed, so " 112" returns false.
	 */
	public static boolean isCoreCode(String resultCode)
	{
		if ("112".equalsIgnoreCase(resultCode))
			return true;
		if ("116".equalsIgnoreCase(resultCode))
			return true;
		if ("134".equalsIgnoreCase(resultCode))
			return true;
		if ("135".equalsIgnoreCase(resultCode))
			return true;
		if ("137".equalsIgnoreCase(resultCode))
			return true;
		if ("138".equalsIgnoreCase(resultCode))
			return true;
		if ("139".equalsIgnoreCase(resultCode))
			return true;
		if ("144".equalsIgnoreCase(resultCode))
			return true;
		if ("145".equalsIgnoreCase(resultCode))
			return true;
		return false;
	}

	/**
	 * None of these eight codes appears in isCoreCode, so a code passes at most one of the two
	 * checks.
	 */
	public static boolean isExtendedCode(String resultCode)
	{
		if ("141".equalsIgnoreCase(resultCode))
			return true;
		if ("142".equalsIgnoreCase(resultCode))
			return true;
		if ("143".equalsIgnoreCase(resultCode))
			return true;
		if ("148".equalsIgnoreCase(resultCode))
			return true;
		if ("149".equalsIgnoreCase(resultCode))
			return true;
		if ("150".equalsIgnoreCase(resultCode))
			return true;
        if ("151".equalsIgnoreCase(resultCode))
            return true;
        if ("152".equalsIgnoreCase(resultCode))
            return true;

		return false;
	}

	/**
	 * Single-code check; 145 is also accepted by isCoreCode and isPrimaryCode.
	 */
	public static boolean isCode145(String resultCode)
	{
		if ("145".equalsIgnoreCase(resultCode))
			return true;
		return false;
	}
	public static boolean isCode139(String resultCode)
	{
		if ("139".equalsIgnoreCase(resultCode))
			return true;
		return false;
	}

    /**
     * All three codes are also core codes, so a true result here implies isCoreCode is true as
     * well.
     */
    public static boolean isPrimaryCode(String resultCode) {
        if ("112".equalsIgnoreCase(resultCode))
            return true;
        if ("134".equalsIgnoreCase(resultCode))
            return true;
        if ("145".equalsIgnoreCase(resultCode))
            return true;
        return false;
    }
}
