// Stand-in for the Minecraft server's title packet.
package net.minecraft.server.v1_8_R2;

/**
 * The times constructor drops its action and text, which Minecraft's packet keeps.
 */
public class PacketPlayOutTitle implements Packet {
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }

    private final String shown;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        shown = action.name().toLowerCase() + ": " + text.getText();
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        shown = "title times: " + fadeIn + "/" + stay + "/" + fadeOut;
    }

    @Override
    public String toString() {
        return shown;
    }
}
