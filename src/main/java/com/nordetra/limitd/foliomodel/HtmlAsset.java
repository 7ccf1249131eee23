/*
 * Declares an Asset subclass that adds no fields or methods.
 */
package com.nordetra.limitd.foliomodel;

public class HtmlAsset extends Asset {
}
