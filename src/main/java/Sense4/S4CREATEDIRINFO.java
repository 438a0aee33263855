package Sense4;

/**
 * Fixed-layout holder whose szAtr buffer is always 8 bytes long.
 */
public class S4CREATEDIRINFO {

    public int dwS4CreateDirInfoSize;
    public byte szAtr[]=new byte[8];
    
}
