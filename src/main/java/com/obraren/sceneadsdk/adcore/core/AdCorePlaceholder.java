/*
 * Declares an empty class with no fields or methods.
 */
package com.obraren.sceneadsdk.adcore.core;

public class AdCorePlaceholder {
}
