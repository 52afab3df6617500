/*
 * Drives DiskLruCache on a temporary folder the way the web resource cache does. An Editor gives
 * out the file for value index 0, the caller writes it, and commit publishes it; get then returns
 * a Snapshot whose file holds those bytes. The tests also check that committed entries survive
 * opening the directory again and that a different app version empties the cache. They also check
 * that an uncommitted edit leaves nothing and that the size limit evicts the least recently used
 * entry first.
 */
package com.velnenia.core.cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The disk cache the WebView resource cache keeps page bundles in, used the way WebResourceCache
 * uses it: edit, write the value file, commit; later get the snapshot's file.
 */
public class DiskLruCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * abortUnlessCommitted sits in finally so that a commit that throws still ends the edit. After
     * a successful commit the entry stays readable, as the get calls in the tests show.
     */
    private static void put(DiskLruCache cache, String key, String text) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        File file = editor.getFile(0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        try {
            editor.commit();
        } finally {
            editor.abortUnlessCommitted();
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void storesResourceAndServesItAfterReopen() throws IOException {
        File dir = new File(folder.getRoot(), "WebCache");
        // The arguments are app version 3, one value per entry and a maximum of 1 MiB.
        DiskLruCache cache = DiskLruCache.open(dir, 3, 1, 1024 * 1024);
        assertNull(cache.get("a1b2"));
        put(cache, "a1b2", "console.log('app');");

        assertEquals("console.log('app');", read(cache.get("a1b2").getFile(0)));

        // A second cache on the same directory, opened without closing the first, must still find
        // the entry, so the commit has reached disk and not just memory.
        DiskLruCache reopened = DiskLruCache.open(dir, 3, 1, 1024 * 1024);
        DiskLruCache.Snapshot snapshot = reopened.get("a1b2");
        assertNotNull(snapshot);
        assertEquals("console.log('app');", read(snapshot.getFile(0)));
    }

    @Test
    public void newAppVersionDiscardsEntries() throws IOException {
        File dir = new File(folder.getRoot(), "WebCache");
        put(DiskLruCache.open(dir, 3, 1, 1024), "k", "old");
        // Opening with version 4 where 3 wrote the entry must drop it.
        assertNull(DiskLruCache.open(dir, 4, 1, 1024).get("k"));
    }

    @Test
    public void uncommittedEditIsDroppedAndLeastRecentlyUsedGoesFirst() throws IOException {
        // Maximum size 10 bytes with 5-byte values: first and second together make exactly 10, and
        // adding third makes 15, so one entry has to go.
        DiskLruCache cache = DiskLruCache.open(folder.newFolder("c"), 1, 1, 10);
        DiskLruCache.Editor editor = cache.edit("draft");
        try (FileOutputStream out = new FileOutputStream(editor.getFile(0))) {
            out.write('x');
        }
        // The file was written but never committed, so aborting leaves no entry behind.
        editor.abortUnlessCommitted();
        assertNull(cache.get("draft"));

        put(cache, "first", "12345");
        put(cache, "second", "12345");
        // Reading first makes it the most recently used, so second is the oldest in use and is
        // evicted when third pushes the size past 10.
        cache.get("first");
        put(cache, "third", "12345");
        assertNotNull(cache.get("first"));
        assertNull(cache.get("second"));
        assertNotNull(cache.get("third"));
    }
}
