// Stand-in for the host: Minecraft's ResourceLocationException (bad resource id).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
