/*
 * Contract that supplies a maximum view width and the origin text as a String.
 */
package com.gallaren.afm;

public interface ViewTextSource {

    int getViewMaxWidth();

    String getOriginText();
}
