package Sense4;

/**
 * Holds two int fields, dwS4OpenInfoSize and dwShareMode, both starting at 0.
 */
public class S4OPENINFO {
    
    public int dwS4OpenInfoSize;
    public int dwShareMode;
}
