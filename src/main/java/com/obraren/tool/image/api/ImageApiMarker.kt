/*
 * Declares an empty marker interface for image API types.
 */
package com.obraren.tool.image.api

interface ImageApiMarker
