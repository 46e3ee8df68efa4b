/*
 * A set of six lowercase image extensions, written without a leading dot.
 */
package com.dordeno.mobile.component.facecache;

import java.util.HashSet;

class ImageExtensions extends HashSet<String> {

    ImageExtensions() {
        super();
        add("jpg");
        add("jpeg");
        add("gif");
        add("png");
        add("bmp");
        add("webp");
    }
}
