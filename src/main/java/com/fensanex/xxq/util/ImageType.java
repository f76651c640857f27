/*
 * Picks the image folder; portrait and workpaper share one folder.
 */
package com.fensanex.xxq.util;

public enum ImageType {
    ImagePortrait, ImageMessage, ImageWorkpaper
}
