package Sense4;

/**
 * Fixed-size context whose byte buffers are allocated at 12, 56 and 8 bytes.
 */
public class SENSE4_CONTEXT {

    public int dwIndex;
    public int dwVersion;
    public int hLock;
    public byte reserve[]=new byte[12];
    public byte bAtr[]=new byte[56];
    public byte bID[]=new byte[8];
    public int dwAtrLen;
}
