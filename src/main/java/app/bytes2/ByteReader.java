/*
 * Reads little-endian values and zero-terminated strings from a byte buffer through a shared
 * cursor. loadData fills the buffer made by the constructor and resets the cursor to 0. readByte,
 * readShort, readBytes and readString then each read at the cursor and move it past what they
 * consumed, and seek sets it directly. Any read past the buffer's end throws
 * ArrayIndexOutOfBoundsException.
 */
package app.bytes2;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 字节读取类
 */
public final class ByteReader {

    /**
     * Sized once in the constructor; loadData copies into it, so its length must be at least the
     * length passed to loadData.
     */
    public byte[] buffer = null;
    int position;

    public ByteReader(int size)
    {
        buffer=new byte[size];
    }

    /**
     * Copies length bytes starting at position into a new array; the caller must keep position +
     * length within bytes.
     */
    static byte[] copyRange(byte[] bytes, int position, int length)
    {
        int i = 0;
        byte[] bytesDesc = new byte[length];
        for(i = 0;i< bytesDesc.length;i++)
        {
            bytesDesc[i] = bytes[position + i];
        }

        return bytesDesc;
    }


    /**
     * <p>
     * convert the first two bytes of a little endian byte array to short type value </p>
     *
     * @param bytes
     *            the byte array which need convert
     * @return short value
     */
    public static short readShortLittleEndian(byte[] bytes) {
        // Builds the value from bytes[1] down to bytes[0], so {0x34, 0x12} gives 0x1234; masking
        // with 0xff stops a negative byte from filling the high bits, and bytes after index 1 are
        // ignored.
        short value = 0;
        for (int i = 1; i >= 0; i--) {
            value <<= 8;
            value |= (bytes[i] & 0xff);
        }
        return value;
    }

    public int loadData(byte[] data,int length)
    {
        int i=0;
        for(i=0;i<length;i++)
        {
            buffer[i]=data[i];
        }

        // Only the first length bytes are replaced; the rest of the buffer keeps its earlier
        // contents, and the method returns 0 in every case.
        this.position=0;

        return 0;
    }

    public byte[] readBytes(int length)
    {
        byte[] data=ByteReader.copyRange(buffer,position,length);
        position+=length;

        return data;
    }

    public short readShort()
    {
        short value;
        byte[] data=ByteReader.copyRange(buffer,position,2);

        value=ByteReader.readShortLittleEndian(data);
        position+=2;

        return value;
    }
    public String readString(int maxLen)
    {
        return readString(buffer,maxLen);
    }
    /**
     * Reads at this reader's cursor even when dataBytes is another array. With maxLen > 0 the
     * cursor moves by maxLen whatever the string's length, as for a fixed-width field: "ab" then a
     * zero with maxLen 8 returns "ab" and advances 8. Otherwise the cursor moves by len + 1 to
     * step over the zero.
     */
    public String readString(byte[] dataBytes,int maxLen)
    {
        String strRet=null;
        int len=0;

        ByteArrayOutputStream baos=new ByteArrayOutputStream();


        // reads up to a zero byte; a positive maxLen also caps the length
        for(;;)
        {
            // With maxLen <= 0, a zero byte must occur before the end of dataBytes.
            if(dataBytes[position+len]==0)
            {
                break;
            }

            baos.write(dataBytes[position+len]);
            len++;

            if(maxLen>0)
            {
                if(len>=maxLen)
                {
                    break;
                }
            }
        }
        try {
            strRet=baos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On a decoding failure the cursor still advances as on success, so the next read
            // starts after this field; the method returns null.
            if(maxLen>0)
                position+=maxLen;
            else
                position+=len+1;

            return null;
        }catch (Throwable e){
            if(maxLen>0)
                position+=maxLen;
            else
                position+=len+1;

            return null;
        }

        if(maxLen>0)
        {
            position+=maxLen;
        }else {
            position+=len+1;
        }

        return strRet;
    }

    public byte readByte()
    {
        byte data=buffer[position];
        position++;

        return data;
    }

    public void seek(int position)
    {
        this.position=position;
    }


}
