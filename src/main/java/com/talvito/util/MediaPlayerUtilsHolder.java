/*
 * Holds the single MediaPlayerUtils, created when this class is first initialized.
 */
package com.talvito.util;

final class MediaPlayerUtilsHolder {
    static MediaPlayerUtils instance = new MediaPlayerUtils();
}
