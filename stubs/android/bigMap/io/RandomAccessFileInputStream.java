/*
 * Stand-in for the RandomAccessFileInputStream of the bigMap library, which cannot be had here.
 * It is an InputStream over a RandomAccessFile, so skip, mark and reset are plain seeks and cost
 * nothing however big the file is (BitmapRegionDecoder relies on mark/reset).
 */
package bigMap.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessFileInputStream extends InputStream
{
    private final RandomAccessFile file;
    private long markPosition;

    public RandomAccessFileInputStream(String path) throws IOException
    {
        this(new File(path));
    }

    public RandomAccessFileInputStream(File f) throws IOException
    {
        file = new RandomAccessFile(f, "r");
    }

    @Override
    public int read() throws IOException
    {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        return file.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException
    {
        if (n <= 0)
        {
            return 0;
        }
        long position = file.getFilePointer();
        long target = Math.min(file.length(), position + n);
        file.seek(target);
        return target - position;
    }

    @Override
    public int available() throws IOException
    {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, file.length() - file.getFilePointer()));
    }

    @Override
    public boolean markSupported()
    {
        return true;
    }

    /** The read limit is ignored: the mark stays valid until the next mark. */
    @Override
    public synchronized void mark(int readlimit)
    {
        try
        {
            markPosition = file.getFilePointer();
        }
        catch (IOException e)
        {
            markPosition = 0;
        }
    }

    @Override
    public synchronized void reset() throws IOException
    {
        file.seek(markPosition);
    }

    @Override
    public void close() throws IOException
    {
        file.close();
    }
}
