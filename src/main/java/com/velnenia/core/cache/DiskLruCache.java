/*
 * Keeps key to total-length entries in an access-ordered LinkedHashMap, least recently used first,
 * along with a running size. After every change to that map, writeJournal rewrites the whole
 * journal through a temporary file and a rename. open rebuilds the map from the journal, keeping
 * only entries whose files all exist. edit allows one Editor per key. A commit measures the files,
 * adds the entry and evicts the eldest entries until the size fits; a failed or aborted edit
 * deletes its files.
 */
package com.velnenia.core.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of files on disk with a size limit, dropping the least recently used entries first.
 * Each entry has valueCount files, named "key.0", "key.1" and so on; an edit writes them in place,
 * and the entry is listed (and served) once commit() succeeds, so the edited file stays valid after
 * the commit; abort() deletes them. A journal file keeps the entries and their order of use, so
 * the cache survives a restart; a different appVersion discards it.
 */
public final class DiskLruCache {

    private static final String JOURNAL = "journal";
    private static final String MAGIC = "velnenia.DiskLruCache";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * accessOrder true makes get and put move a key to the end, so iteration starts at the entry
     * trimToSize evicts first.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private final Map<String, Editor> editors = new LinkedHashMap<>();
    /**
     * The sum of the lengths stored in entries; every add or removal of an entry adjusts it.
     */
    private long size;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // A missing journal, a header with another magic, version or value count, or an unreadable
        // line deletes everything in the directory, and the cache starts empty.
        if (!cache.readJournal()) {
            cache.deleteContents();
        }
        // Rewriting right away leaves a journal that lists only the entries that survived loading.
        cache.writeJournal();
        return cache;
    }

    /**
     * Returns null when there is no complete entry under the key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        // get() (not containsKey) marks the entry as the most recently used
        if (entries.get(key) == null) {
            return null;
        }
        File[] files = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            // A listed entry with a file deleted from outside is dropped, the journal is updated,
            // and null is returned.
            files[i] = cleanFile(key, i);
            if (!files[i].exists()) {
                removeEntry(key);
                writeJournal();
                return null;
            }
        }
        // Hits rewrite the journal too, recording the new order of use.
        writeJournal();
        return new Snapshot(files);
    }

    /**
     * Returns null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        // An edit may start for a key that has no entry yet; a second edit of the same key gets
        // null until the first one commits or aborts.
        if (editors.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(key);
        editors.put(key, editor);
        return editor;
    }

    public synchronized boolean remove(String key) throws IOException {
        if (!entries.containsKey(key)) {
            return false;
        }
        removeEntry(key);
        writeJournal();
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public File getDirectory() {
        return directory;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        // An Editor that already completed is no longer registered, so a second commit or abort
        // does nothing.
        if (editors.get(editor.key) != editor) {
            return;
        }
        editors.remove(editor.key);
        if (success) {
            // The commit counts as failed if any file is missing, e.g. only key.0 exists when
            // valueCount is 2.
            for (int i = 0; i < valueCount; i++) {
                if (!cleanFile(editor.key, i).exists()) {
                    success = false;
                    break;
                }
            }
        }
        // The key's old entry is dropped either way; on failure its files are deleted too, so the
        // key is left with no entry.
        Long previous = entries.remove(editor.key);
        if (previous != null) {
            size -= previous;
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                deleteIfExists(cleanFile(editor.key, i));
            }
            // The journal changes only if an old entry was dropped; a failed first edit of a key
            // leaves it as it is.
            if (previous != null) {
                writeJournal();
            }
            return;
        }
        // The entry's length is the sum of its files, e.g. 300 and 200 bytes give 500, which is
        // added to size before trimming.
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += cleanFile(editor.key, i).length();
        }
        entries.put(editor.key, length);
        size += length;
        trimToSize();
        writeJournal();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> iterator = entries.entrySet().iterator();
        ArrayList<String> evicted = new ArrayList<>();
        long remaining = size;
        // Collects keys from the eldest entry until the remaining size fits, e.g. with maxSize
        // 1000 and size 1300, eldest entries of 200 and 150 bytes are both evicted, leaving 950.
        // An entry bigger than maxSize evicts everything, itself included. Removal happens
        // afterwards because removeEntry changes the map during iteration.
        while (remaining > maxSize && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            evicted.add(eldest.getKey());
            remaining -= eldest.getValue();
        }
        for (String key : evicted) {
            removeEntry(key);
        }
    }

    private void removeEntry(String key) {
        Long length = entries.remove(key);
        if (length != null) {
            size -= length;
        }
        for (int i = 0; i < valueCount; i++) {
            deleteIfExists(cleanFile(key, i));
        }
    }

    /**
     * Journal: magic, app version, value count, then one "key length" line per entry, least
     * recently used first.
     */
    private boolean readJournal() {
        File journal = new File(directory, JOURNAL);
        if (!journal.exists()) {
            return false;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(journal), UTF8));
            if (!MAGIC.equals(reader.readLine())
                    || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                return false;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting at the last space lets keys that contain spaces read back; a line with
                // no space, or with a space first, is skipped.
                int space = line.lastIndexOf(' ');
                if (space <= 0) {
                    continue;
                }
                String key = line.substring(0, space);
                long length = Long.parseLong(line.substring(space + 1));
                boolean complete = true;
                for (int i = 0; i < valueCount; i++) {
                    // Entries with missing files are left out, and the rewrite in open then drops
                    // them from the journal.
                    complete &= cleanFile(key, i).exists();
                }
                if (complete) {
                    entries.put(key, length);
                    size += length;
                }
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            entries.clear();
            size = 0;
            return false;
        } finally {
            closeQuietly(reader);
        }
    }

    private void writeJournal() throws IOException {
        File tmp = new File(directory, JOURNAL + ".tmp");
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), UTF8));
        try {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Map.Entry<String, Long> entry : entries.entrySet()) {
                writer.write(entry.getKey() + " " + entry.getValue() + "\n");
            }
        } finally {
            writer.close();
        }
        File journal = new File(directory, JOURNAL);
        // If the rename fails after this delete, no journal remains and the next open starts
        // empty.
        deleteIfExists(journal);
        if (!tmp.renameTo(journal)) {
            throw new IOException("cannot write " + journal);
        }
    }

    private void deleteContents() {
        // Deletes every file in the directory, not just the cache's own; listFiles gives null when
        // the directory cannot be listed.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteIfExists(file);
            }
        }
        entries.clear();
        size = 0;
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * The files of one complete entry.
     */
    public final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = files;
        }

        public File getFile(int index) {
            return files[index];
        }
    }

    /**
     * An open edit of one entry: write to getFile(i), then commit() or abort().
     */
    public final class Editor {
        private final String key;
        private boolean committed;

        private Editor(String key) {
            this.key = key;
        }

        public File getFile(int index) {
            return cleanFile(key, index);
        }

        public void commit() throws IOException {
            completeEdit(this, true);
            // committed is set only after completeEdit returns, so if it throws,
            // abortUnlessCommitted still aborts.
            committed = true;
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }

        public void abortUnlessCommitted() {
            // Does nothing after a commit; otherwise it deletes the files and drops any
            // IOException from the journal write, which suits a finally block.
            if (!committed) {
                try {
                    abort();
                } catch (IOException ignored) {
                    // the edit is dropped either way
                }
            }
        }
    }
}
