/*
 * A FileInputStream that calls a listener before each buffered read.
 */
package com.brivario.taopingmaster.modules.network.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ProgressFileInputStream extends FileInputStream {

    private ProgressListener listener;

    public ProgressFileInputStream(File file, ProgressListener listener)
            throws FileNotFoundException {
        super(file);
        this.listener = listener;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        // The listener runs before super.read, so it gets the requested count rather than the
        // number of bytes read, and the buffer still holds its earlier contents.
        if (listener != null)
            listener.onBytesRead(buffer, byteOffset, byteCount);
        return super.read(buffer, byteOffset, byteCount);
    }

    public interface ProgressListener {
        void onBytesRead(byte[] buffer, int byteOffset, int byteCount);
    }

}
