/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordetra.limitd.entitlement;

public class EntitlementXmlParser {
}
