/*
 * Plain mutable file record; strings start empty, lastModified at -1, both flags false.
 */
package com.selleria.SpeakAndTranslateFree;

public final class FileEntry {
    public String name = "";
    public String path = "";
    public long lastModified = -1L;
    public int count = 0;
    public boolean selected = false;
    public boolean pending = false;
}
