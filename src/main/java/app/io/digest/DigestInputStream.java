/*
 * An input stream wrapper that feeds each byte it returns into an MD5 digest. read(byte[]) from
 * FilterInputStream goes through the overridden array read, so it is hashed too. mark copies the
 * digest and reset restores that copy, so bytes that are read again after a rewind are not hashed
 * twice.
 */
package app.io.digest;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestInputStream extends FilterInputStream
{
    /**
     * digest is the running hash. markDigest is the copy taken at the last mark and stays null
     * until mark is called on a stream that supports marks.
     */
    public MessageDigest digest, markDigest;

    public final int read() throws IOException {
        int value = super.read();
        if(value != -1)
            digest.update((byte)value);
        return value;
    }

    public final int read(byte buffer[], int offset, int length)
            throws IOException
    {
        length = super.read(buffer, offset, length);
        // A result of -1 means end of stream, and there are no bytes to hash. Only the count
        // actually read is passed, not the requested length.
        if(length != -1)
            digest.update(buffer, offset, length);
        return length;
    }

    public DigestInputStream(InputStream in)
    {
        super(in);
        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("unexpected", e);
        }
    }

    public final void mark(int readLimit)
    {
        super.mark(readLimit);
        // The digest is copied only when the wrapped stream can really rewind.
        if(markSupported())
            try
            {
                markDigest = (MessageDigest)digest.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException("unexpected", e);
            }
    }

    public final void reset()
            throws IOException
    {
        super.reset();
        // If reset is called before any successful mark, the digest is left as it is.
        if(markDigest != null)
            try
            {
                digest = (MessageDigest)markDigest.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException("unexpected", e);
            }
    }
}
